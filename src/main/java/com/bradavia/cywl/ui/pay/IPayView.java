/*
 * Checkout view contract. The presenter pushes balances, goods, gifts, coupons, exchanges and
 * totals into it. It calls initGoods after every settlement load, whether it succeeds or fails,
 * and onRefreshPromotion after gift data arrives. It calls toOrderOK or orderFail once a
 * submission ends.
 */
package com.bradavia.cywl.ui.pay;

import com.bradavia.cywl.bean.BFSheet;
import com.bradavia.cywl.bean.Coupon;
import com.bradavia.cywl.bean.Exchange;
import com.bradavia.cywl.bean.Goods;

import java.util.List;

/**
 * Callbacks the presenter uses to drive the checkout screen.
 */
public interface IPayView {
    void showLoading(String content);
    void hideLoading();
    void setBalance(double balance);
    void setPrepayMoney(double prepayMoney);
    void setGoodses(List<Goods> goodses);
    void setBuyGifts(List<Goods> buyGifts);
    void initCoupon(List<Coupon> coupons);
    void initExchange(List<Exchange> exchanges);
    void initBFSheets(List<BFSheet> bfSheets);
    void setSheetAmt(double sheetAmt);
    void initGoods();
    void onRefreshPromotion();
    void toOrderOK(String sheetNo);
    void orderFail(String errorMsg);
}
