/*
 * Result screen opened after checkout. It reads payWay, sheetNo, realPayAmt and poundage from the
 * launch bundle and shows the order state, number, total and payment method. Closing it also
 * closes the checkout screen.
 */
package com.bradavia.cywl.ui.orderok;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.ui.pay.Act_Pay;
import com.bradavia.cywl.utils.system.AppManager;
import com.bradavia.cywl.utils.text.MathUtil;

/**
 * 订单提交后的结果：单号、金额（含手续费）、支付方式
 */
public class Act_OrderOk extends BaseMvpActivity<Object, BasePresenter<Object>> {
    //下标为 Act_Pay 的 payWay
    private static final String[] PAY_WAYS = {"", "储值支付", "微信支付", "支付宝", "快捷支付", "货到付款", "预付款", "建行支付", "银联支付", "建行SFT支付",
            "银联云闪付", "银联支付宝", "银联微信", "银联全民付", "银联网银支付"};

    @Override
    protected int initViewId() {
        return R.layout.act_orderok;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("下单成功");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // payWay picks both the status line and the PAY_WAYS label: 1 reads as paid from stored
        // value, 5 as cash on delivery, anything else as awaiting payment. The amount shown is
        // realPayAmt plus poundage passed through MathUtil.getDouble2, so 100.0 and 0.6 show as
        // "¥100.6".
        int payWay = bundle.getInt("payWay");
        ((TextView) findViewById(R.id.tv_orderState)).setText(payWay == 1 ? "订单已用储值支付" : payWay == 5 ? "订单已提交，货到付款" : "订单已提交，待付款");
        ((TextView) findViewById(R.id.tv_sheetNo)).setText(bundle.getString("sheetNo"));
        ((TextView) findViewById(R.id.tv_payMoney)).setText("¥" + MathUtil.getDouble2(bundle.getDouble("realPayAmt") + bundle.getDouble("poundage")));
        ((TextView) findViewById(R.id.tv_payWay)).setText(PAY_WAYS[payWay]);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish below, so Act_Pay closes as well.
                finish();
            }
        });
    }

    // 结算页面一起关闭，订单不会再提交一次
    @Override
    public void finish() {
        AppManager.instance().finishActivity(Act_Pay.class);
        super.finish();
    }
}
