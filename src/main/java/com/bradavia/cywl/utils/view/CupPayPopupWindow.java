/*
 * Bottom popup for choosing a UnionPay channel. It builds one row per channel name, and tapping a
 * row reports that channel's code to the listener. The confirm button is hidden, and cancel only
 * dismisses.
 */
package com.bradavia.cywl.utils.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavia.cywl.R;

/**
 * 银联支付的方式：答 10 闪付，11 支付宝，12 微信，13 全民付，14 网银
 */
public class CupPayPopupWindow extends PopupWindow {

    public interface BtnClickListener {
        void onBtnClickListener(int payWay);
    }

    private BtnClickListener btnClickListener;

    public CupPayPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_select, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_dialogTitle)).setText("选择银联支付方式");
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        String[] names = {"银联云闪付", "银联支付宝", "银联微信", "银联全民付", "银联网银支付"};
        for (int i = 0; i < names.length; i++) {
            // Codes follow the array order from 10. For example, i = 2 gives code 12, for 银联微信.
            final int payWay = 10 + i;
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_select, ll_content, false);
            row.setText(names[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap does not dismiss the popup. The listener must do that.
                    btnClickListener.onBtnClickListener(payWay);
                }
            });
            ll_content.addView(row);
        }
        // Picking a row is the choice, so no confirm button is needed.
        view.findViewById(R.id.tv_sure).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and sends no callback.
                dismiss();
            }
        });
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
