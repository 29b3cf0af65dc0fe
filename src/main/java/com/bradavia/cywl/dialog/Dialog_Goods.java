/*
 * Shows one row per size of a product, each with its size, price and a counter that the minus and
 * add buttons change through ChangeCountUtils, which works on the Goods objects themselves. The
 * title is the item name passed in. Every way of closing ends in the dismiss listener, which calls
 * onFinish so the caller can redraw from the changed Goods.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.utils.system.ChangeCountUtils;

import java.util.List;

/**
 * 多规格商品: 每个规格一行, 各自加减数量; 关闭时通知 onFinish
 */
public class Dialog_Goods extends Dialog {

    public interface ISelectMoreSizeGoods {
        void onFinish();
    }

    public Dialog_Goods(Context context, final ISelectMoreSizeGoods selectMoreSizeGoods, List<Goods> goodses, String itemName) {
        super(context);
        setContentView(R.layout.dialog_goods);
        ((TextView) findViewById(R.id.tv_name)).setText(itemName);
        LinearLayout ll_sizes = findViewById(R.id.ll_sizes);
        for (final Goods goods : goodses) {
            // Inflated with the list as parent for its layout params but not attached; addView
            // below attaches the row once it is filled in.
            View row = LayoutInflater.from(context).inflate(R.layout.item_dialog_goods, ll_sizes, false);
            ((TextView) row.findViewById(R.id.tv_size)).setText(goods.getItemSize() + "  ¥" + goods.getPrice());
            final TextView tv_count = row.findViewById(R.id.tv_count);
            tv_count.setText(goods.getRealQty() + "");
            row.findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows whatever count minus returns as the new quantity.
                    tv_count.setText(ChangeCountUtils.minus(goods) + "");
                }
            });
            row.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is refreshed only when add returns a positive value; otherwise the
                    // shown count stays as it was.
                    if (ChangeCountUtils.add(goods) > 0) {
                        tv_count.setText(goods.getRealQty() + "");
                    }
                }
            });
            ll_sizes.addView(row);
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Cancel and the confirm button both end in dismiss, so onFinish runs once per close
        // whichever way the user leaves.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectMoreSizeGoods.onFinish();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
