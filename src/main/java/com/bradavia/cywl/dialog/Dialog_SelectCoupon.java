/*
 * Lists the given coupons as tappable rows plus a final row for using no coupon. A coupon whose
 * minimum spend is above payMoney is shown but disabled. Tapping an enabled row closes the dialog
 * and hands that coupon, or null for the last row, to onSelectCoupon; cancel closes without
 * calling back.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：未达到使用金额的不能选，最后一行不使用优惠券
 */
public class Dialog_SelectCoupon extends Dialog {

    public interface ISelectCoupon {
        void onSelectCoupon(Coupon coupon);
    }

    public Dialog_SelectCoupon(Context context, final ISelectCoupon listener, double payMoney, List<Coupon> coupons) {
        super(context);
        setContentView(R.layout.dialog_select);
        ((TextView) findViewById(R.id.tv_dialogTitle)).setText("选择优惠券");
        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Copied so the null row can be appended without changing the caller's list.
        List<Coupon> rows = new ArrayList<>(coupons);
        // Null stands for the no-coupon row and is what the listener receives for it.
        rows.add(null);
        for (final Coupon coupon : rows) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_select, ll_content, false);
            row.setText(coupon == null ? "不使用优惠券" : "满¥" + coupon.getLimitAmt() + "减¥" + coupon.getSubAmt());
            // For example, a coupon with limit 100 is disabled when payMoney is 99.5 and enabled
            // at exactly 100.
            row.setEnabled(coupon == null || coupon.getLimitAmt() <= payMoney);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onSelectCoupon(coupon);
                }
            });
            ll_content.addView(row);
        }
        // There is no confirm step; choosing a row is the selection.
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
