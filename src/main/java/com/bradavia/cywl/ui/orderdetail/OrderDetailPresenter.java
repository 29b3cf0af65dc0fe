/*
 * Fetches one order by number and replenish flag and passes it to the detail view. The response
 * data holds the order header fields and a "details" array, and both are parsed from the same JSON
 * object. Every outcome hides the loading indicator. Failures show either the server message or a
 * fixed text and do not update the view.
 */
package com.bradavia.cywl.ui.orderdetail;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.Order;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {
    /**
     * Passed to OpickLoader.onPost, which ties the request to this activity.
     */
    private RxAppCompatActivity activity;

    public OrderDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getOrderDetail(String orderNo, String replenishFlag) {
        mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("orderNo", orderNo);
        map.put("replenishFlag", replenishFlag);
        OpickLoader.onPost(activity, RequestsURL.getOrderDetail(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // 订单头和它的商品明细 details
                JsonObject data = Tools.getGson().toJsonTree(baseBean.getData()).getAsJsonObject();
                // The details array is parsed into Goods, and then the whole object, details
                // included, is read again as the Order header.
                List<Goods> goodses = Tools.getGson().fromJson(data.get("details"), new TypeToken<List<Goods>>() {}.getType());
                mView.setOrder(Tools.getGson().fromJson(data, Order.class), goodses);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                mView.hideLoading();
                ToastUtils.showToast("获取订单详情失败");
            }
        });
    }
}
