/*
 * Mutable record of one exchange offer, exposed through plain getters and setters. gold_count is
 * held as a String and price as a float, so callers must parse gold_count before doing arithmetic
 * with it. Its fields are package-private, so classes in the pay package can also reach them
 * directly.
 */
package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.DataModel;

public class ExchangeItem extends DataModel {

    String product_id;
    int gold_type;
    String gold_count;
    /**
     * A float, so prices such as 0.1 are stored only approximately.
     */
    float price;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getGold_type() {
        return gold_type;
    }

    public void setGold_type(int gold_type) {
        this.gold_type = gold_type;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

}
