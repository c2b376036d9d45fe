/*
 * Holds the sort key, sort direction and a tpid filter for a goods search. A new instance sorts by
 * sale, descending, with an empty tpid, and the two-argument constructor replaces only the sort
 * key and direction.
 */
package com.belderen.huigame.htgame.model;

public class GoodsSearchInfo {

    /**
     * Values meant for orderbykey; the setters accept any string, so callers pass these constants
     * to stay in this set.
     */
    public static final String SALE_KEY = "sale";
    public static final String GOLD_KEY = "gold";
    public static final String PRICE_KEY = "price";

    /**
     * Values meant for orderbyval.
     */
    public static final String ASC_VAL = "asc";
    public static final String DESC_VAL = "desc";

    String tpid = "";
    String orderbykey = SALE_KEY;
    String orderbyval = DESC_VAL;

    public GoodsSearchInfo(){

    }

    public GoodsSearchInfo(String key, String val){
        orderbykey = key;
        orderbyval = val;
    }


    public String getTpid() {
        return tpid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public String getOrderbykey() {
        return orderbykey;
    }

    public void setOrderbykey(String orderbykey) {
        this.orderbykey = orderbykey;
    }

    public String getOrderbyval() {
        return orderbyval;
    }

    public void setOrderbyval(String orderbyval) {
        this.orderbyval = orderbyval;
    }

    @Override
    public String toString() {
        // tpid is left out of this text, so two instances that differ only in tpid print the same.
        return "GoodsSearchInfo{" +
                "orderbykey='" + orderbykey + '\'' +
                ", orderbyval='" + orderbyval + '\'' +
                '}';
    }
}
