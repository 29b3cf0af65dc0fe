/*
 * Bottom popup that lists the spend-and-save offers that apply. It uses the shared select layout,
 * with the confirm button hidden and cancel dismissing it.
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
import com.bradavia.cywl.bean.MJ;

import java.util.List;

/**
 * 参加的满减活动
 */
public class MjPopWindow extends PopupWindow {
    private final LinearLayout ll_content;

    public MjPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_select, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.tv_dialogTitle)).setText("满减优惠");
        ll_content = (LinearLayout) getContentView().findViewById(R.id.ll_content);
        getContentView().findViewById(R.id.tv_sure).setVisibility(View.GONE);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows are appended, so repeated calls add duplicates.
     */
    public void setDatas(List<MJ> mjs) {
        for (MJ mj : mjs) {
            TextView row = (TextView) LayoutInflater.from(ll_content.getContext()).inflate(R.layout.item_select, ll_content, false);
            // Example: reach 100, bonus 10 and flag "1" give "满¥100减¥10（仅限在线支付）".
            row.setText("满¥" + mj.getReachAmt() + "减¥" + mj.getBonousAmt() + ("1".equals(mj.getOnlinePayFlag()) ? "（仅限在线支付）" : ""));
            ll_content.addView(row);
        }
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
