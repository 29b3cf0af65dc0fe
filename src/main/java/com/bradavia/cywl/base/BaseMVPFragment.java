/*
 * Base fragment that builds its layout, binds views and attaches a presenter in onCreateView, then
 * hands over to the subclass's init. It forwards loading-dialog calls to its host activity on the
 * UI thread.
 */
package com.bradavia.cywl.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;

public abstract class BaseMVPFragment<V, P extends BasePresenter<V>> extends RxFragment {
    protected View view;
    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the view must exist before ButterKnife binds fields to it, and the
        // presenter must be attached before init so subclasses can use both there.
        view = initView(inflater);
        ButterKnife.bind(this, view);
        presenter = initPresenter();
        // Unchecked cast: the subclass must also implement V; the type is erased, so a mismatch
        // shows up only when the presenter calls a view method.
        presenter.attachView((V) this);
        init(savedInstanceState);
        return view;
    }

    protected abstract View initView(LayoutInflater inflater);

    public abstract P initPresenter();

    protected abstract void init(Bundle savedInstanceState);

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            // Extras are nested under the key "bundle", so the opened screen must read them with
            // that key.
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    // 网页的 JS 接口在其它线程调用, 切回主线程
    public void bShowLoading(final boolean isClickable, final String msg) {
        // The host activity must be a BaseMvpActivity, or the cast inside run throws
        // ClassCastException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseMvpActivity<?, ?>) getActivity()).bShowLoading(isClickable, msg);
            }
        });
    }

    public void bHideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseMvpActivity<?, ?>) getActivity()).bHideLoading();
            }
        });
    }
}
