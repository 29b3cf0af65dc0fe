/*
 * Shows the notice screen as a titled placeholder. It inflates the shared plain layout, sets only
 * the title, and uses a base presenter with no view callbacks.
 */
package com.bradavia.cywl.ui.notice;

import android.os.Bundle;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 消息通知
 */
public class Act_Notice extends BaseMvpActivity<Object, BasePresenter<Object>> {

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
        setTitle("消息通知");
    }
}
