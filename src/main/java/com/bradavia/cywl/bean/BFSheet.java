/*
 * Plain holder of a promotion type, a reachAmt and a list of gift Goods; unlike Goods, it is not
 * Serializable.
 */
package com.bradavia.cywl.bean;

import java.util.List;

public class BFSheet {
    private String promotionType;
    private double reachAmt;
    private List<Goods> gifts;

    public String getPromotionType() {
        return promotionType;
    }

    public double getReachAmt() {
        return reachAmt;
    }

    public List<Goods> getGifts() {
        return gifts;
    }
}
