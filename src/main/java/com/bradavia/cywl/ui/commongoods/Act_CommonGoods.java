/*
 * Frequently bought goods screen; it only sets its title on a plain layout, with a presenter that
 * carries no logic.
 */
package com.bradavia.cywl.ui.commongoods;

import android.os.Bundle;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 常购商品
 */
public class Act_CommonGoods extends BaseMvpActivity<Object, BasePresenter<Object>> {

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
        setTitle("常购商品");
    }
}
