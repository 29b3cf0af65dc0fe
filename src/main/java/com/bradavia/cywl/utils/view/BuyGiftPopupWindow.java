/*
 * Bottom popup that lists goods sold together with the current item. Each row shows the name,
 * price and unit. Tapping a row passes a Bundle holding that Goods under "goods" to the listener,
 * which decides what to open.
 */
package com.bradavia.cywl.utils.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.ui.goodsdetail.GoodsDetailPresenter;

import java.util.List;

/**
 * 合购的其它商品, 点一个打开它的详情
 */
public class BuyGiftPopupWindow extends PopupWindow {

    public interface BuyOnClickListener {
        void onBuyClickListener(Bundle bundle);
    }

    private Activity activity;
    private GoodsDetailPresenter presenter;
    private BuyOnClickListener buyOnClickListener;

    public BuyGiftPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_buy_gift, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setBuyOnClickListener(BuyOnClickListener buyOnClickListener) {
        this.buyOnClickListener = buyOnClickListener;
    }

    /**
     * Rows are appended, so calling this twice shows each item twice.
     */
    public void setGoodsData(List<Goods> data) {
        LinearLayout ll_goods = getContentView().findViewById(R.id.ll_goods);
        for (final Goods goods : data) {
            TextView tv_goods = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_buy_gift, ll_goods, false);
            tv_goods.setText(goods.getItemName() + "  ¥" + goods.getPrice() + "/" + goods.getUnit());
            tv_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Goods goes into the Bundle as Serializable. The listener must be set before
                    // any row is tapped.
                    bundle.putSerializable("goods", goods);
                    buyOnClickListener.onBuyClickListener(bundle);
                }
            });
            ll_goods.addView(tv_goods);
        }
    }

    // 在本界面底部弹出 (传入的布局可能还没有窗口, 所以用界面自己的窗口)
    public void showPopupWindow(View view) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
