/*
 * Parameters for an exchange request naming a product and an optional message code.
 */
package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExchangeGoldParam extends TokenParam {

    /**
     * Both fields are package-private, so classes in the pay package can read or change them
     * directly.
     */
    String productId;
    String msgCode;

    public ExchangeGoldParam(String productId, String msgCode) {
        this.productId = productId;
        this.msgCode = msgCode;
    }

    /**
     * Leaves msgCode null for requests that need no code.
     */
    public ExchangeGoldParam(String productId) {
        this.productId = productId;
    }
}
