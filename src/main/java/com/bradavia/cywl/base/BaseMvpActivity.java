/*
 * Base activity that registers itself with AppManager, sets its layout, binds views, wires an
 * optional back button and attaches a presenter before calling the subclass's init. It also offers
 * header helpers for title and top-right text, and a single reusable progress dialog. onDestroy
 * closes that dialog and unregisters the activity.
 */
package com.bradavia.cywl.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.utils.system.AppManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends RxAppCompatActivity {
    protected P presenter;
    protected Activity activity;
    private ProgressDialog loading;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Paired with removeActivity in onDestroy, so AppManager holds this activity only while it
        // is alive.
        AppManager.instance().addActivity(this);
        // The content must be set before ButterKnife.bind and findViewById, which look up views in
        // this layout.
        setContentView(initViewId());
        ButterKnife.bind(this);
        // Layouts without ll_back skip this; if the view is present, tapping it closes the screen.
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        presenter = initPresenter();
        presenter.attachView((V) this);
        init(savedInstanceState);
    }

    protected abstract int initViewId();

    public abstract P initPresenter();

    protected abstract void init(Bundle savedInstanceState);

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    public void setTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
        super.setTitle(title);
    }

    /**
     * Unlike setTitle, this requires both tv_topRight and ll_topRight in the layout; without them
     * findViewById returns null and this throws.
     */
    public void initTopRightText(String text) {
        TextView tv_topRight = findViewById(R.id.tv_topRight);
        tv_topRight.setText(text);
        findViewById(R.id.ll_topRight).setVisibility(View.VISIBLE);
    }

    public void hideBack() {
        // INVISIBLE rather than GONE keeps the back area's space, so the header does not shift.
        findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
    }

    public void bShowLoading(boolean isClickable, String msg) {
        // One dialog is reused; a call while it is showing only updates its message and
        // cancelability.
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setMessage(msg);
        // isClickable decides whether the back key can cancel the dialog.
        loading.setCancelable(isClickable);
        loading.show();
    }

    public void bHideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction avoids a leaked-window error from a dialog that is still
        // showing.
        bHideLoading();
        AppManager.instance().removeActivity(this);
        super.onDestroy();
    }
}
