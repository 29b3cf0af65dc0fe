/*
 * Fetches goods for the goods detail screen and hands them to an IGoodsDetailView. Three public
 * lookups share one private search: by item number for the main detail, by number and name for the
 * sizes of a multi-size item, and by a comma list for the items of a combined purchase. A type
 * code fixed at the call decides which view callback gets the result and how failure is shown.
 * Results pass through MatchGoods to attach promotions and cart quantities before display. Other
 * methods report sales volume, toggle favourites, and filter the buy-gift promotions held in
 * Promotion down to those running now.
 */
package com.bradavia.cywl.ui.goodsdetail;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.BGGoods;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJGoods;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.constant.MatchGoods;
import com.bradavia.cywl.constant.Promotion;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.DateUtils;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {
    /**
     * These type codes are passed to search. They pick the success callback, and they decide
     * whether failure shows noFind (DETAIL) or a toast (the other two).
     */
    private static final int DETAIL = 0, SIZES = 1, BUY_GIFT = 2;
    private RxAppCompatActivity activity;

    public GoodsDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 按编号查商品, 找到后 initData, 否则 noFind
    public void itemSearch(String itemNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("itemNo", itemNo);
        search(map, DETAIL, null);
    }

    // 多规格商品的各规格
    public void itemSearch(String itemNo, String itemName) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("itemNo", itemNo);
        map.put("itemName", itemName);
        search(map, SIZES, itemName);
    }

    // 合购的各商品 (编号用逗号分隔)
    public void buyGiftItemSearch(String itemNos) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("itemNos", itemNos);
        search(map, BUY_GIFT, null);
    }

    /**
     * Loading is shown first, and every outcome below hides it again: success, empty list, server
     * failure and exception. Any new path must do the same.
     */
    private void search(Map<String, String> map, final int type, final String itemName) {
        mView.showLoading();
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                // data arrives as an untyped parsed object, and a round trip through Gson JSON
                // turns it into typed Goods.
                List<Goods> goodses = Tools.getGson().fromJson(Tools.getGson().toJson(baseBean.getData()), new TypeToken<List<Goods>>() {
                }.getType());
                // An empty result counts as a failure, so DETAIL shows noFind and the other types
                // show a toast.
                if (goodses.isEmpty()) {
                    fail("没有找到商品");
                    return;
                }
                // 先组合促销再算其它促销, 再带上购物车中的数量
                MatchGoods.setBDGoods(goodses);
                MatchGoods.setPromotion(goodses);
                for (Goods goods : goodses) {
                    MatchGoods.matchBuyGift(goods);
                }
                // The first item's source number is passed for the whole list when cart quantities
                // are attached.
                MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
                if (type == DETAIL) {
                    // DETAIL shows only the first match, even when the search returned several.
                    mView.initData(goodses.get(0));
                } else if (type == SIZES) {
                    mView.showGoodsDialog(goodses, itemName);
                } else {
                    mView.buyGiftData(goodses);
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                fail(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                fail("网络异常，请稍后重试");
            }

            // All three failure paths share this method. msg is ignored for DETAIL, which shows
            // noFind instead.
            private void fail(String msg) {
                mView.hideLoading();
                if (type == DETAIL) {
                    mView.noFind();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    // 多规格商品的数量: 购物车中它各规格数量之和
    public void setMoreSizeGoodsBuyCount(Goods goods) {
        int count = 0;
        // Cart lists are keyed by source number, with "ZC" put in front when sourceType is "1". If
        // no list is found, the count stays 0.
        List<Goods> cartGoodses = Constant.getCartGoodsesMap().get(("1".equals(goods.getSourceType()) ? "ZC" : "") + goods.getSourceNo());
        if (cartGoodses != null) {
            for (Goods size : cartGoodses) {
                // Example: for item A with name N, cart entries A01 (qty 2) and A02 (qty 3) named
                // N give 5. An entry whose number equals A itself is not counted, and neither is
                // an entry with another name.
                if (goods.getItemName().equals(size.getItemName()) && size.getItemNo().startsWith(goods.getItemNo()) && !size.getItemNo().equals(goods.getItemNo())) {
                    count += size.getRealQty();
                }
            }
        }
        // The sum replaces the goods' own realQty, even when the sum is 0.
        goods.setRealQty(count);
    }

    // 分店销量
    public void searchSalesVolume(String sourceNo, String itemNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("sourceNo", sourceNo);
        map.put("itemNo", itemNo);
        OpickLoader.onPost(activity, RequestsURL.searchSalesVolume(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only success reaches the view. Failures and exceptions are logged and nothing is
                // shown.
                mView.showSalesVolume(String.valueOf(baseBean.getData()));
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取销量出错");
            }

            @Override
            public void onException(int error, String errorMsg) {
                LogUtils.i("获取销量失败");
            }
        });
    }

    // collectState 1 收藏, 0 取消收藏
    public void supplyCollect(final int collectState, String itemNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        // state is sent as text, "1" or "0".
        map.put("state", collectState + "");
        map.put("itemNo", itemNo);
        OpickLoader.onPost(activity, RequestsURL.supplyCollect(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The view is told the requested state only after the server accepts it. On
                // failure the view's state is left as it was.
                mView.collect(collectState);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                ToastUtils.showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Full-reduction promotions are read from the goods object itself. The three buy-gift getters
     * below instead look up Promotion maps by item number, category number and brand number.
     */
    public List<MJGoods> getMjPromotionGoodses(Goods goods) {
        return goods.getMjGoodsList();
    }

    public List<BGGoods> getMzPromotionGoodses(Goods goods) {
        return active(Promotion.getMzMap().get(goods.getItemNo()));
    }

    public List<BGGoods> getClsPromotionGoodses(Goods goods) {
        return active(Promotion.getClsMap().get(goods.getItemClsno()));
    }

    public List<BGGoods> getBrandPromotionGoodses(Goods goods) {
        return active(Promotion.getPpMap().get(goods.getItemBrandno()));
    }

    // 正在进行中的买赠
    private List<BGGoods> active(List<BGGoods> bgGoodses) {
        // Returns a new list, which is empty when no promotion is mapped (null) or none is
        // running. The mapped list itself is not changed.
        List<BGGoods> active = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (bgGoodses != null) {
            for (BGGoods bg : bgGoodses) {
                // Both ends are inclusive, so a promotion is kept from its exact start timestamp
                // through its exact end timestamp.
                if (now >= DateUtils.getDateTimestamp(bg.getStartDate()) && now <= DateUtils.getDateTimestamp(bg.getEndDate())) {
                    active.add(bg);
                }
            }
        }
        return active;
    }
}
