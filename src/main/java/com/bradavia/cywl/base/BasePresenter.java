/*
 * Holds the view a presenter reports to; mView is null until attachView, and nothing here clears
 * it.
 */
package com.bradavia.cywl.base;

public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }
}
