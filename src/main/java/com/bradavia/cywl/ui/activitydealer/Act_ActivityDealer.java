/*
 * Shows a supplier activity's title, activity number and supplier number, all read from the Bundle
 * extra named bundle, on a plain text screen whose presenter carries no logic.
 */
package com.bradavia.cywl.ui.activitydealer;

import android.os.Bundle;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 供应商活动
 */
public class Act_ActivityDealer extends BaseMvpActivity<Object, BasePresenter<Object>> {

    @Override
    protected int initViewId() {
        return R.layout.act_plain;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launching Intent must carry this Bundle with title, data and shipperNo strings.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        setTitle(bundle.getString("title"));
        ((TextView) findViewById(R.id.tv_content)).setText("活动编号：" + bundle.getString("data")
                + "\n供应商编号：" + bundle.getString("shipperNo"));
    }
}
