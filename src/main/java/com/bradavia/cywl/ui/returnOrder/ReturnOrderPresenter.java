/*
 * Holds the activity passed in by the return-order screen and adds no methods to the base
 * presenter.
 */
package com.bradavia.cywl.ui.returnOrder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.bradavia.cywl.base.BasePresenter;

public class ReturnOrderPresenter extends BasePresenter<IReturnOrderView> {
    private RxAppCompatActivity activity;

    public ReturnOrderPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }
}
