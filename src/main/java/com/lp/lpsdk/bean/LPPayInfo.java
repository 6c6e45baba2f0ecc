/*
 * Shared holder of the current payment, created on the first getInstance call. LPPayActivity sets
 * the param, its 888 and 887 steps read the item, price and order id from here, and the Google
 * Play screen then takes over. Values from an earlier payment remain until they are overwritten.
 */
package com.lp.lpsdk.bean;

/**
 * The payment being made: the item, the SDK's order id, the game's param and the price.
 */
public class LPPayInfo {
    private static LPPayInfo instance;
    private String itemCode;
    private String LPOrderId;
    private String param;
    /**
     * Kept as text and passed unchanged, with the currency, to createOrder.
     */
    private String amount;
    private String currency;

    public static LPPayInfo getInstance() {
        if (instance == null) {
            instance = new LPPayInfo();
        }
        return instance;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getLPOrderId() {
        return LPOrderId;
    }

    public void setLPOrderId(String LPOrderId) {
        this.LPOrderId = LPOrderId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "LPPayInfo{itemCode=" + itemCode + ", LPOrderId=" + LPOrderId + ", param=" + param
                + ", amount=" + amount + ", currency=" + currency + "}";
    }
}
