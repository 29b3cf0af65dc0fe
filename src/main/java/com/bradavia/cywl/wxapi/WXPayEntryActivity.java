/*
 * WeChat payment result screen. It shows the order number and amount, asks the presenter for
 * server-made pay parameters, and sends them to WeChat. When WeChat returns, onNewIntent passes
 * the intent to the SDK, which calls onResp to show the outcome. Closing the screen also closes
 * Act_Pay.
 */
package com.bradavia.cywl.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.ui.pay.Act_Pay;
import com.bradavia.cywl.utils.system.AppManager;
import com.bradavia.cywl.utils.text.MathUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：取服务器生成的支付参数，交给微信；微信回来的结果由 onResp 显示。
 * 没有微信时支付不会完成，订单仍待付款。
 */
public class WXPayEntryActivity extends BaseMvpActivity<IWXPayView, WXPayPresenter> implements IWXPayView, IWXAPIEventHandler {
    private IWXAPI api;
    private TextView tv_orderState;

    @Override
    protected int initViewId() {
        return R.layout.act_orderok;
    }

    @Override
    public WXPayPresenter initPresenter() {
        return new WXPayPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("微信支付");
        // The intent must carry a "bundle" extra with sheetNo, realPayAmt and poundage.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tv_orderState = (TextView) findViewById(R.id.tv_orderState);
        tv_orderState.setText("正在打开微信...");
        ((TextView) findViewById(R.id.tv_sheetNo)).setText(bundle.getString("sheetNo"));
        ((TextView) findViewById(R.id.tv_payMoney)).setText("¥" + MathUtil.getDouble2(bundle.getDouble("realPayAmt") + bundle.getDouble("poundage")));
        ((TextView) findViewById(R.id.tv_payWay)).setText("微信支付");
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter.getWxPayInfo(bundle.getString("sheetNo"));
    }

    @Override
    public void pay(PayReq req) {
        // The API is built from the appId returned by the server, so it exists only after pay()
        // has run.
        api = WXAPIFactory.createWXAPI(this, req.appId);
        api.registerApp(req.appId);
        // sendReq returns false when WeChat could not be launched, for example when it is not
        // installed.
        if (!api.sendReq(req)) {
            tv_orderState.setText("未能打开微信，订单未支付");
        }
    }

    @Override
    public void payFail(String msg) {
        tv_orderState.setText(msg + "，订单未支付");
    }

    //微信支付完成后回到这里
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the intent WeChat sent back.
        setIntent(intent);
        // handleIntent parses the result and calls onResp on this activity.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only errCode 0 counts as paid. Cancel or error leaves the order unpaid.
        tv_orderState.setText(baseResp.errCode == 0 ? "支付成功" : "支付未完成，订单未支付");
    }

    @Override
    public void finish() {
        // Also closes the payment screen, so the user does not go back to it.
        AppManager.instance().finishActivity(Act_Pay.class);
        super.finish();
    }
}
