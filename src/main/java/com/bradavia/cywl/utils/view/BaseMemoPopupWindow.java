/*
 * Bottom popup for writing an order memo. Opening it snapshots the current text. Cancel restores
 * that snapshot before notifying the listener, so only Sure keeps the edits, and getMemoStr reads
 * the trimmed text at any time.
 */
package com.bradavia.cywl.utils.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bradavia.cywl.R;

/**
 * 填写订单备注：0 取消（恢复打开时的内容），1 确定
 */
public class BaseMemoPopupWindow extends PopupWindow {

    public interface BtnClickListener {
        void onBtnClickListener(int type);
    }

    private final Activity activity;
    private final EditText et_memo;
    /**
     * Text at the moment the popup was last shown, restored on cancel.
     */
    private String shownMemo = "";
    private BtnClickListener btnClickListener;

    public BaseMemoPopupWindow(Activity activity) {
        // The last argument makes the popup focusable, so the EditText can take keyboard input.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_memo, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        et_memo = (EditText) getContentView().findViewById(R.id.et_memo);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_memo.setText(shownMemo);
                // setOnClickListener must be called before the buttons are used. Neither button
                // dismisses the popup itself.
                btnClickListener.onBtnClickListener(0);
            }
        });
        getContentView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClickListener.onBtnClickListener(1);
            }
        });
    }

    public void setOnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public String getMemoStr() {
        return et_memo.getText().toString().trim();
    }

    public void showPopupWindow(View parent) {
        // Snapshot taken on every show, so a cancel reverts to what the memo held when this popup
        // opened.
        shownMemo = getMemoStr();
        // Dims the activity. This class never resets the alpha, so whoever dismisses the popup has
        // to set it back to 1.
        WindowUtil.setBackgroundAlpha(activity, 0.6f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
