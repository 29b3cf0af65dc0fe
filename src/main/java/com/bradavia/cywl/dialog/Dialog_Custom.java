/*
 * Title-less dialog that shows an optional title, a message and up to two buttons; a null text
 * hides that view. Either button closes the dialog and then reports a label to the listener.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bradavia.cywl.R;

/**
 * 提示框: 一个按钮, 或 取消 + 确定; 点按钮回调 onDismiss(label), 取消回调 onDismiss(0)
 */
public class Dialog_Custom extends Dialog {

    public interface ICustomDialog {
        void onDismiss(int label);
    }

    private ICustomDialog listener;

    /**
     * One-button form with no title or cancel button; the listener comes from the context if it
     * implements ICustomDialog.
     */
    public Dialog_Custom(Context context, String msg, String btnText, int label) {
        this(context, null, null, msg, null, btnText, label);
    }

    public Dialog_Custom(Context context, ICustomDialog listener, String msg, String btnText, int label) {
        this(context, listener, null, msg, null, btnText, label);
    }

    /**
     * Two-button form with a title. Use a non-zero label, because cancel reports 0: with label 3,
     * OK reports 3 and cancel reports 0.
     */
    public Dialog_Custom(Context context, String title, String msg, String cancelText, String okText, int label) {
        this(context, null, title, msg, cancelText, okText, label);
    }

    private Dialog_Custom(Context context, ICustomDialog listener, String title, String msg, String cancelText, String okText, int label) {
        super(context);
        // 没有传监听时回调给界面自己
        this.listener = listener == null && context instanceof ICustomDialog ? (ICustomDialog) context : listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        setText(R.id.tv_dialogTitle, title);
        setText(R.id.tv_dialogMsg, msg);
        setText(R.id.tv_dialogCancel, cancelText).setOnClickListener(click(0));
        setText(R.id.tv_dialogOk, okText).setOnClickListener(click(label));
    }

    private TextView setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        // GONE rather than INVISIBLE, so a missing title or cancel button takes no space.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return textView;
    }

    private View.OnClickListener click(final int label) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener can open
                // another dialog. Closing with the back key or an outside touch calls no listener.
                dismiss();
                if (listener != null) {
                    listener.onDismiss(label);
                }
            }
        };
    }

    public void showDialog() {
        show();
    }
}
