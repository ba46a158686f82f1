/*
 * Payment parameters for a film, fixed at construction; its fields are package-private and it
 * extends raw TokenParam.
 */
package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PayParam extends TokenParam {

    int filmId;
    int filmUserId;
    int userId;
    /**
     * A float, so a price like 0.1 is not stored exactly.
     */
    float price;

    public PayParam(int filmId, int filmUserId, int userId, float price) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.userId = userId;
        this.price = price;
    }
}
