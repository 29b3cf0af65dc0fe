/*
 * Posts a password change built on the common request fields and routes the outcome: success goes
 * to the view with the new password, a refusal shows the server's message, and any connection or
 * parsing error shows a fixed retry message.
 */
package com.bradavia.cywl.ui.changepass;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

public class ChangePassPresenter extends BasePresenter<IChangePassView> {
    private RxAppCompatActivity activity;

    /**
     * The activity is the lifecycle provider for requests, so replies stop once it is destroyed.
     */
    public ChangePassPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void changePass(String oldPass, final String password) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("oldPassword", oldPass);
        map.put("password", password);
        OpickLoader.onPost(activity, RequestsURL.updatePassword(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Passes the same password that was sent, so the view stores exactly what the
                // server accepted.
                mView.changeSuccess(password);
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
