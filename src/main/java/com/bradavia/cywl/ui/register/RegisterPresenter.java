/*
 * Posts the phone number and password, added to the base request fields, to the register endpoint.
 * Only success reaches the view. A server refusal toasts the server's message and a connection
 * error toasts a fixed text, and neither touches the view.
 */
package com.bradavia.cywl.ui.register;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    private RxAppCompatActivity activity;

    public RegisterPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void register(String tel, String password) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("tel", tel);
        map.put("password", password);
        // onPost ties the request to the activity passed in at construction.
        OpickLoader.onPost(activity, RequestsURL.register(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.registerSuccess();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMsg) {
                ToastUtils.showToast("连接服务器失败，请稍后重试");
            }
        });
    }
}
