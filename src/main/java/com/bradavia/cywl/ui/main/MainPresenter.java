package com.bradavia.cywl.ui.main;

import com.bradavia.cywl.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class MainPresenter extends BasePresenter<IMainView> {
    private RxAppCompatActivity activity;

    public MainPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }
}
