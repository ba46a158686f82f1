package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.DataModel;

public class PayResult extends DataModel {
    private String result;
    private String resultStatus;

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
