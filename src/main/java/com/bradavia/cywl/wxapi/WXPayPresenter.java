/*
 * Fetches WeChat pay parameters for an order and forwards them to the view. The server's data is
 * converted to a PayReq through a JSON tree. Any failure message, or a network error, is passed to
 * payFail.
 */
package com.bradavia.cywl.wxapi;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

public class WXPayPresenter extends BasePresenter<IWXPayView> {
    private RxAppCompatActivity activity;

    public WXPayPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    //服务器为订单生成的微信支付参数
    public void getWxPayInfo(String sheetNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("sheetNo", sheetNo);
        // Requires the view to be attached, since the callbacks use mView.
        OpickLoader.onPost(activity, RequestsURL.getWxPayInfo(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // data is serialized to a JSON tree and read back as PayReq, so its field names
                // must match PayReq's.
                mView.pay(Tools.getGson().fromJson(Tools.getGson().toJsonTree(baseBean.getData()), PayReq.class));
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.payFail(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                // The error code and message are ignored in favour of a fixed text.
                mView.payFail("网络异常");
            }
        });
    }
}
