/*
 * Request carrying comicId, sort and a roles string. It is bound to the same
 * CaricaturePreViewModel response as the plain preview request, and roles is kept as one String
 * rather than a list.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CaricaturePreViewRolesParam extends TokenParam<CaricaturePreViewModel> {
    private int comicId;
    private int sort;
    private String roles;

    public CaricaturePreViewRolesParam(int comicId, int sort, String roles) {
        super();
        this.comicId = comicId;
        this.sort = sort;
        this.roles = roles;
    }

}
