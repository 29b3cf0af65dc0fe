/*
 * Shows an activity's title and number, both read from the Bundle extra named bundle, on a plain
 * text screen whose presenter carries no logic.
 */
package com.bradavia.cywl.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 活动
 */
public class Act_Activity extends BaseMvpActivity<Object, BasePresenter<Object>> {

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
        // Expects the launching Intent to carry this Bundle; without it the next line cannot read
        // the title.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        setTitle(bundle.getString("title"));
        ((TextView) findViewById(R.id.tv_content)).setText("活动编号：" + bundle.getString("data"));
    }
}
