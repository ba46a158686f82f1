/*
 * Holds an optional space user id for a TokenParam typed to PersonalLevelModel.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PersonalLevelParam extends TokenParam<PersonalLevelModel> {
    private int spaceUserId;
    /**
     * This form leaves spaceUserId at 0, the int default.
     */
    public PersonalLevelParam() {
    }

    public PersonalLevelParam(int spaceUserId) {
        this.spaceUserId = spaceUserId;
    }
}
