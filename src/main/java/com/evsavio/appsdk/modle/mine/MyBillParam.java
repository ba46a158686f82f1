/*
 * Holds one page number and types TokenParam with MyBillModel.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MyBillParam extends TokenParam<MyBillModel> {
    private int pg;

    public MyBillParam(int pg) {
        this.pg = pg;
    }

}
