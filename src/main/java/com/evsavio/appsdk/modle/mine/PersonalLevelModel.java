/*
 * Types ApiModel's payload as a single PersonalLevelItem, not a list.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

public class PersonalLevelModel extends ApiModel<PersonalLevelItem> {
}
