/*
 * Splits the replies of a request stream into callbacks for subclasses: onSuccess or onFail by the
 * bean's success flag, and onException for any error raised in the stream.
 */
package com.bradavia.cywl.request;

import com.bradavia.cywl.base.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果: 成功 onSuccess, 服务器拒绝 onFail, 请求或解析出错 onException
 */
public abstract class DefaultObserver implements Observer<BaseBean> {

    public abstract void onSuccess(BaseBean baseBean);

    public abstract void onFail(BaseBean baseBean);

    public abstract void onException(int error, String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseBean baseBean) {
        if (baseBean.isSuccess()) {
            onSuccess(baseBean);
        } else {
            onFail(baseBean);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The code is always -1, and String.valueOf turns a missing message into the text null
        // rather than throwing.
        onException(-1, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
