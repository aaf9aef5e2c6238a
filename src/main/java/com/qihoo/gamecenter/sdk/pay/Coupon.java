package com.qihoo.gamecenter.sdk.pay;

/**
 * A coupon: its id, its value and the least order amount it applies to (both in fen, as text).
 */
public class Coupon {
    private String id;
    private String amount;
    private String limit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
