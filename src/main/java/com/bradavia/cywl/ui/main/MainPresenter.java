/*
 * Loads the session data the main screen needs. loadPromotion fetches all promotion rules into
 * Promotion, and only after they arrive does it load the cart, so each cart item is matched
 * against them. The favourites list is fetched at the same time into Constant. getMsgCount reports
 * the unread count to the view. Every request uses Load, which shows a toast on any failure, and
 * get turns one key of a JSON object into a typed value.
 */
package com.bradavia.cywl.ui.main;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.BFGoods;
import com.bradavia.cywl.bean.BGGoods;
import com.bradavia.cywl.bean.FSGoods;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJGoods;
import com.bradavia.cywl.bean.SDGoods;
import com.bradavia.cywl.bean.ZK;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.constant.MatchGoods;
import com.bradavia.cywl.constant.Promotion;
import com.bradavia.cywl.constant.UpdataCart;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<IMainView> {
    private RxAppCompatActivity activity;

    public MainPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 首页的消息数
    public void getMsgCount() {
        OpickLoader.onPost(activity, RequestsURL.getNoticeCount(), RequestsURL.getBaseMap(), new Load() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Going through Number accepts an integer or a floating value, for example 3.0
                // becomes 3.
                mView.setMsgCount(((Number) baseBean.getData()).intValue());
            }
        });
    }

    // 登录后取促销规则, 再取购物车 (按促销匹配); 收藏的商品
    public void loadPromotion() {
        OpickLoader.onPost(activity, RequestsURL.promotion(), RequestsURL.getBaseMap(), new Load() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Each key holds one rule type in its own shape. mj, bf, zk and bd are lists. sd
                // and fs are maps to single entries. mz, cls and pp map a key to a list of
                // BGGoods.
                JsonElement p = Tools.getGson().toJsonTree(baseBean.getData());
                Promotion.setMjMap(get(p, "mj", new TypeToken<ArrayList<MJGoods>>() {
                }));
                Promotion.setBfMap(get(p, "bf", new TypeToken<ArrayList<BFGoods>>() {
                }));
                Promotion.setSDMap(get(p, "sd", new TypeToken<Map<String, SDGoods>>() {
                }));
                Promotion.setFSMap(get(p, "fs", new TypeToken<Map<String, FSGoods>>() {
                }));
                Promotion.setZks(get(p, "zk", new TypeToken<List<ZK>>() {
                }));
                Promotion.setMzMap(get(p, "mz", new TypeToken<Map<String, List<BGGoods>>>() {
                }));
                Promotion.setClsMap(get(p, "cls", new TypeToken<Map<String, List<BGGoods>>>() {
                }));
                Promotion.setPpMap(get(p, "pp", new TypeToken<Map<String, List<BGGoods>>>() {
                }));
                Promotion.setBDGoodses(get(p, "bd", new TypeToken<List<Goods>>() {
                }));
                // The cart load is chained here so the cart is never matched before the promotions
                // are set. If this request fails, the cart is not loaded.
                loadCart();
            }
        });
        OpickLoader.onPost(activity, RequestsURL.collectList(), RequestsURL.getBaseMap(), new Load() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The list is cleared and refilled in place, so holders of the same list see the
                // new contents.
                Constant.getCollectItemNo().clear();
                // data is read from the whole response tree here, unlike the promotion callback,
                // which converts getData directly.
                Constant.getCollectItemNo().addAll(get(Tools.getGson().toJsonTree(baseBean), "data", new TypeToken<List<String>>() {
                }));
            }
        });
    }

    private void loadCart() {
        OpickLoader.onPost(activity, RequestsURL.cartList(), RequestsURL.getBaseMap(), new Load() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                List<Goods> goodses = get(Tools.getGson().toJsonTree(baseBean), "data", new TypeToken<List<Goods>>() {
                });
                // The combined goods run through setBDGoods first. The cart map is then rebuilt
                // from empty, each goods with its promotions under its source number.
                MatchGoods.setBDGoods(goodses);
                Constant.getCartGoodsesMap().clear();
                for (Goods goods : goodses) {
                    MatchGoods.setBuyGoodses(goods.getSourceNo(), MatchGoods.setPromotion(goods));
                }
                // reset runs only after the cart map has been fully rebuilt.
                UpdataCart.reset();
            }
        });
    }

    /**
     * A missing key gives a null element, and Gson returns null for it, so callers can receive
     * null.
     */
    private static <T> T get(JsonElement json, String key, TypeToken<T> type) {
        return Tools.getGson().fromJson(json.getAsJsonObject().get(key), type.getType());
    }

    /**
     * Load is abstract so each request supplies only onSuccess. Both failure and exception end in
     * a toast, with no view callback.
     */
    private abstract static class Load extends DefaultObserver {
        @Override
        public void onFail(BaseBean baseBean) {
            ToastUtils.showToast(baseBean.getMsg());
        }

        @Override
        public void onException(int error, String errorMsg) {
            ToastUtils.showToast("网络异常，请稍后重试");
        }
    }
}
