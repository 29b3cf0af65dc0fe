/*
 * Drives checkout. getSettlement loads the goods, coupons, exchanges, full-reduction rules and
 * sheet total, and getSettlementPromotion then loads buy gifts and BF sheets for the chosen goods.
 * The view prices the order with the match and sum helpers, fills the save request with the string
 * builders, and submits it through saveOrder. deleteCartGoods then removes the ordered lines from
 * the cart. Each settlement load replaces coupons and mjRules, which matchCoupon and matchMJ read,
 * so those two match nothing until a settlement has succeeded.
 */
package com.bradavia.cywl.ui.pay;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.BFSheet;
import com.bradavia.cywl.bean.Coupon;
import com.bradavia.cywl.bean.Exchange;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJ;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.constant.UpdataCart;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.text.MathUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Loads the settlement from the server and works out coupons, full reductions and exchanges;
 * builds the order's fields and saves it.
 */
public class PayPresenter extends BasePresenter<IPayView> {
    /**
     * Passed to OpickLoader.onPost for every request except the cart deletion, which runs on its
     * own thread.
     */
    private RxAppCompatActivity activity;
    private List<Coupon> coupons = new ArrayList<>();//可用的优惠券
    private List<MJ> mjRules = new ArrayList<>();//结算商品参加的满减活动
    /**
     * Rebuilt by each matchMJ call and exposed as-is through getMjs.
     */
    private List<MJ> mjs = new ArrayList<>();//当前金额达到的满减

    public PayPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Serialises the untyped response data back into a JSON tree so fields can be read by name.
     * The data must be a JSON object.
     */
    private static JsonObject data(BaseBean baseBean) {
        return Tools.getGson().toJsonTree(baseBean.getData()).getAsJsonObject();
    }

    /**
     * Parses the array under key into a List of cls. TypeToken.getParameterized builds the generic
     * type at run time because a class literal cannot carry List<T>. A missing key makes Gson
     * return null.
     */
    private static <T> List<T> list(JsonObject data, String key, Class<T> cls) {
        return Tools.getGson().fromJson(data.get(key), TypeToken.getParameterized(List.class, cls).getType());
    }

    //储值余额与预付款
    public void getAccBranchInfoAmt() {
        // Failures are only logged, so the view keeps whatever balance and prepayment it showed
        // before.
        OpickLoader.onPost(activity, RequestsURL.getAccBranchInfoAmt(), RequestsURL.getBaseMap(), new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Both "balance" and "prepayMoney" are expected in every successful response.
                mView.setBalance(data(baseBean).get("balance").getAsDouble());
                mView.setPrepayMoney(data(baseBean).get("prepayMoney").getAsDouble());
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取余额出错");
            }

            @Override
            public void onException(int error, String errorMsg) {
                LogUtils.i("获取余额失败");
            }
        });
    }

    /**
     * Differs from getSettlementPageInfo only in the URL it posts to.
     */
    public void getAllPromotion(String items, String itemNos, String stockType) {
        getSettlement(RequestsURL.getAllPromotion(), items, itemNos, stockType);
    }

    //包销
    public void getSettlementPageInfo(String items, String itemNos, String stockType) {
        getSettlement(RequestsURL.getSettlementPageInfo(), items, itemNos, stockType);
    }

    // 结算商品、优惠券、兑换、满减和总额；失败时商品为空，initGoods 提示返回购物车
    private void getSettlement(String url, String items, String itemNos, String stockType) {
        mView.showLoading("正在加载...");
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("items", items);
        map.put("itemNos", itemNos);
        map.put("stockType", stockType);
        OpickLoader.onPost(activity, url, map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                JsonObject data = data(baseBean);
                // Kept on the presenter so that later matchCoupon and matchMJ calls price against
                // this settlement's coupons and rules.
                coupons = list(data, "coupons", Coupon.class);
                mjRules = list(data, "mjs", MJ.class);
                mView.setGoodses(list(data, "goods", Goods.class));
                mView.initCoupon(coupons);
                mView.initExchange(list(data, "exchanges", Exchange.class));
                mView.setSheetAmt(data.get("sheetAmt").getAsDouble());
                // initGoods comes after hideLoading in every branch, so the view decides what to
                // show with the indicator already gone. On failure, setGoodses was never called.
                mView.hideLoading();
                mView.initGoods();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                mView.initGoods();
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                mView.initGoods();
            }
        });
    }

    //买赠、满赠，库存不足时服务器拒绝
    public void getSettlementPromotion(List<Goods> goodses) {
        mView.showLoading("正在加载...");
        Map<String, String> map = RequestsURL.getBaseMap();
        // The whole goods list is sent as one JSON string under "data".
        map.put("data", Tools.getGson().toJson(goodses));
        OpickLoader.onPost(activity, RequestsURL.getSettlementPromotion(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                // Gifts and BF sheets are set before onRefreshPromotion so that the refresh sees
                // the new values.
                mView.setBuyGifts(list(data(baseBean), "buyGifts", Goods.class));
                mView.initBFSheets(list(data(baseBean), "bfSheets", BFSheet.class));
                mView.onRefreshPromotion();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                // Failure here goes to orderFail, the same callback a rejected save uses.
                mView.orderFail(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                mView.orderFail("网络异常，请返回购物车重试");
            }
        });
    }

    //达到金额的满减活动，返回第一个，没有时为 null
    public MJ matchMJ(double payMoney) {
        // A fresh list is built on each call, so getMjs reflects only the latest amount. The first
        // reached rule in server order is returned, not the largest. For example, with rules at
        // 100 then 50 and a payMoney of 120, both match and the 100 rule comes back.
        mjs = new ArrayList<>();
        for (MJ mj : mjRules) {
            if (payMoney >= mj.getReachAmt()) {
                mjs.add(mj);
            }
        }
        return mjs.isEmpty() ? null : mjs.get(0);
    }

    public List<MJ> getMjs() {
        return mjs;
    }

    //优惠金额最大的可用优惠券
    public Coupon matchCoupon(double payMoney) {
        Coupon best = null;
        for (Coupon coupon : coupons) {
            // limitAmt is the threshold and subAmt the saving. Ties keep the earlier coupon
            // because the comparison is strict. For example, with coupons of limit 100 / sub 10
            // and limit 50 / sub 10, at 120 both qualify and the first is kept. An empty list
            // gives null.
            if (coupon.getLimitAmt() <= payMoney && (best == null || coupon.getSubAmt() > best.getSubAmt())) {
                best = coupon;
            }
        }
        return best;
    }

    //优惠券加满减；货到付款不用优惠券（除非设置自动用券）
    public double getDiscountsMoney(Coupon coupon, double mjAmt, int payWay) {
        double couponAmt = 0;
        // payWay 5 skips the coupon unless the common setting autoCoupons is "1", while the
        // full-reduction amount always counts. For example, a 10 coupon and a 5 reduction give
        // 15.0, or 5.0 on payWay 5 without automatic coupons.
        if (coupon != null && (payWay != 5 || "1".equals(Constant.getCommonSetting().getAutoCoupons()))) {
            couponAmt = coupon.getSubAmt();
        }
        return MathUtil.getDouble2(couponAmt + mjAmt);
    }

    //积分兑换抵扣的金额
    public double getMeetingCouponsAmt(List<Goods> goodses) {
        double amt = 0;
        for (Goods goods : goodses) {
            // Each line adds price times exchangeCount, so price 2.5 with 3 exchanged adds 7.5.
            // The total is rounded by MathUtil.getDouble2 only at the end.
            amt = amt + goods.getPrice() * goods.getExchangeCount();
        }
        return MathUtil.getDouble2(amt);
    }

    //兑换的商品，作为单独的行显示
    public List<Goods> getExchangeGoodses(List<Goods> goodses) {
        List<Goods> exchangeGoodses = new ArrayList<>();
        for (Goods goods : goodses) {
            if (goods.getExchangeCount() > 0) {
                // Copied through a JSON round trip, so changing the copy leaves the purchased line
                // untouched.
                Goods exchange = Tools.getGson().fromJson(Tools.getGson().toJson(goods), Goods.class);
                // The copy carries giftFlag 4 and takes the exchanged count as its quantity. Its
                // own exchangeCount is cleared, so these copies add nothing if summed by
                // getMeetingCouponsAmt.
                exchange.setGiftFlag(4);
                exchange.setRealQty(goods.getExchangeCount());
                exchange.setExchangeCount(0);
                exchangeGoodses.add(exchange);
            }
        }
        return exchangeGoodses;
    }

    public String getOrderMeetingData(List<Goods> exchangeGoods) {
        // A null list is sent as "[]" rather than "null".
        return Tools.getGson().toJson(exchangeGoods == null ? new ArrayList<Goods>() : exchangeGoods);
    }

    //所有商品编号，逗号分隔
    public String getItems(List<Goods> goodses, List<Goods> selectFullGifts, List<Goods> buyGifts) {
        StringBuilder items = new StringBuilder();
        // Joins item numbers in the order goods, full gifts, buy gifts, skipping null lists. A
        // comma goes in only once something has been written, so A and B plus gift C give "A,B,C".
        // Duplicates are kept.
        for (List<Goods> list : new List[]{goodses, selectFullGifts, buyGifts}) {
            if (list != null) {
                for (Goods goods : list) {
                    items.append(items.length() > 0 ? "," : "").append(goods.getItemNo());
                }
            }
        }
        return items.toString();
    }

    public String getMjData(List<MJ> mjData) {
        // Serialises the list exactly as given, so a null list becomes "null".
        return Tools.getGson().toJson(mjData);
    }

    //订单商品：购买的商品，非包销时再加买赠和满赠
    public String getData(String stockType, List<Goods> goodses, List<Goods> buyGifts, List<Goods> selectFullGifts) {
        // Copies goodses so the additions below leave the caller's list unchanged.
        List<Goods> data = new ArrayList<>(goodses);
        // stockType "2" sends only the purchased goods. Any other value appends buy gifts and then
        // full gifts, skipping null lists.
        if (!"2".equals(stockType)) {
            if (buyGifts != null) {
                data.addAll(buyGifts);
            }
            if (selectFullGifts != null) {
                data.addAll(selectFullGifts);
            }
        }
        return Tools.getGson().toJson(data);
    }

    public void saveOrder(Map<String, String> map) {
        // Shows no loading indicator itself but hides it in every outcome, so callers show it
        // before calling.
        OpickLoader.onPost(activity, RequestsURL.saveOrder(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                // The new order's number, read from data.sheetNo, is what toOrderOK receives.
                mView.toOrderOK(data(baseBean).get("sheetNo").getAsString());
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                mView.orderFail(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                mView.orderFail("网络异常，订单提交失败");
            }
        });
    }

    //下单的商品移出购物车（本地与服务器）
    public void deleteCartGoods(List<Goods> goodses) {
        for (Goods goods : goodses) {
            // Cart lists are keyed by sourceNo, with "ZC" in front when sourceType is "1". A key
            // with no list gives null, and that line is skipped.
            List<Goods> cart = Constant.getCartGoodsesMap().get(("1".equals(goods.getSourceType()) ? "ZC" : "") + goods.getSourceNo());
            for (int i = 0; cart != null && i < cart.size(); i++) {
                if (cart.get(i).getItemNo().equals(goods.getItemNo())) {
                    // Decrementing i after the removal keeps the index on the element that shifted
                    // into this slot, so adjacent lines with the same item number are all removed.
                    cart.remove(i--);
                }
            }
        }
        //服务器也删掉这些行，同步的基准随之更新
        UpdataCart.reset();
        final Map<String, String> map = RequestsURL.getBaseMap();
        map.put("data", Tools.getGson().toJson(goodses));
        // 不随页面的生命周期取消：下单后页面马上被结果页盖住
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    // OpickLoader.post runs synchronously on the io thread. Any exception is only
                    // logged, so the local cart stays cleared even if the server keeps the lines.
                    OpickLoader.post(RequestsURL.deleteCartGoods(), map);
                } catch (Exception e) {
                    LogUtils.i("删除购物车商品失败");
                }
            }
        });
    }
}
