package com.qihoo.gamecenter.sdk.pay;

/**
 * A coupon: its id, its value and the least order amount it applies to (both in fen, as text).
 */
public class Coupon {
    private String id;
    private String amount;
    private String limit;
    private boolean checked;
    private String status;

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

    /** Picked in a list of coupons. */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** "used" or "expired" for a coupon of the history, else null. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The same coupon: the same id. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Coupon && id != null && id.equals(((Coupon) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /** A coupon of the service's list as the pay shows it. */
    public static Coupon parse(org.json.JSONObject json) {
        Coupon coupon = new Coupon();
        coupon.setId(json.optString("id"));
        coupon.setAmount(json.optString("amount"));
        coupon.setLimit(json.optString("limit"));
        coupon.setStatus(json.optString("status", null));
        return coupon;
    }
}
