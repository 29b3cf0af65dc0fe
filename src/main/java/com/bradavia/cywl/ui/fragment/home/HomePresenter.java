/*
 * Presenter for the home screen that only holds the fragment it was created with.
 */
package com.bradavia.cywl.ui.fragment.home;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.bradavia.cywl.base.BasePresenter;

public class HomePresenter extends BasePresenter<IHomeView> {

    private RxFragment fragment;

    public HomePresenter(RxFragment fragment) {
        this.fragment = fragment;
    }
}
