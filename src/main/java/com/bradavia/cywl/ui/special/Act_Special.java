/*
 * Special-offer screen: it shows the plain layout titled 特价专区 and runs with an empty base
 * presenter, so it loads no data of its own.
 */
package com.bradavia.cywl.ui.special;

import android.os.Bundle;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 特价专区
 */
public class Act_Special extends BaseMvpActivity<Object, BasePresenter<Object>> {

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
        setTitle("特价专区");
    }
}
