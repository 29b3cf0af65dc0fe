package com.bradavia.cywl.ui.main;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.request.DefaultObserver;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class MainPresenter extends BasePresenter<IMainView> {
    private RxAppCompatActivity activity;

    public MainPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 首页的消息数
    public void getMsgCount() {
        OpickLoader.onPost(activity, RequestsURL.getNoticeCount(), RequestsURL.getBaseMap(), new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.setMsgCount(((Number) baseBean.getData()).intValue());
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int error, String errorMeg) {
                ToastUtils.showToast("连接服务器失败，请稍后重试");
            }
        });
    }
}
