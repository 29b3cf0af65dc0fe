/*
 * Callbacks from WXPayPresenter: the prepared WeChat pay request, or a failure message.
 */
package com.bradavia.cywl.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXPayView {
    void pay(PayReq req);
    void payFail(String msg);
}
