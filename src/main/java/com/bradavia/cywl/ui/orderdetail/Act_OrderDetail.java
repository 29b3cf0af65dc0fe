/*
 * Order detail screen. It reads the order number and replenish flag from the launch bundle, asks
 * the presenter to load that order, and renders the result. Goods lines go into a recycler list
 * whose adapter is built before the request starts, because the presenter fills it through
 * setOrder. The presenter shows and hides the loading state through the view callbacks.
 */
package com.bradavia.cywl.ui.orderdetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.Order;
import com.bradavia.cywl.utils.view.BaseRecyclerAdapter;
import com.bradavia.cywl.utils.view.BaseRecyclerHolder;
import com.bradavia.cywl.utils.view.RecyManager;

import java.util.List;

/**
 * 订单详情：由 Act_Order 带 "orderNo"、"replenishFlag" 打开，向服务器取订单头和商品明细
 */
public class Act_OrderDetail extends BaseMvpActivity<IOrderDetailView, OrderDetailPresenter> implements IOrderDetailView {

    /**
     * Created in init and filled only in setOrder, so setOrder must not run before init has
     * finished.
     */
    private BaseRecyclerAdapter<Goods> adapter;

    @Override
    protected int initViewId() {
        return R.layout.act_order_detail;
    }

    @Override
    public OrderDetailPresenter initPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("订单详情");
        // getBundleExtra returns null when no "bundle" extra was passed, so the opening screen
        // must always supply it with "orderNo" and "replenishFlag".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        RecyclerView rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        RecyManager.setBase(this, rcv_goods, 10);
        adapter = new BaseRecyclerAdapter<Goods>(this, R.layout.item_order_detail) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                holder.setText(R.id.tv_goodsName, goods.getItemName());
                holder.setText(R.id.tv_goodsNo, goods.getItemNo());
                holder.setText(R.id.tv_goodsSize, goods.getItemSize());
                // Values are joined without formatting, so a quantity of 3 shows as "x3" and a
                // price of 12.5 as "￥12.5".
                holder.setText(R.id.tv_goodsNum, "x" + goods.getRealQty());
                holder.setText(R.id.tv_goodsPrice, "￥" + goods.getPrice());
            }
        };
        rcv_goods.setAdapter(adapter);
        // Started last, after the adapter is attached, so the response always has a list to fill.
        presenter.getOrderDetail(bundle.getString("orderNo"), bundle.getString("replenishFlag"));
    }

    @Override
    public void showLoading() {
        bShowLoading(false, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void setOrder(Order order, List<Goods> goodses) {
        ((TextView) findViewById(R.id.tv_orderNo)).setText(order.getSheetNo());
        ((TextView) findViewById(R.id.tv_createDate)).setText(order.getCreateDate());
        ((TextView) findViewById(R.id.tv_goodsCount)).setText("共" + order.getSheetQty() + "件商品");
        ((TextView) findViewById(R.id.tv_money)).setText("¥" + order.getRealPayAmt());
        // Replaces the whole list with the loaded order's goods lines.
        adapter.setData(goodses);
    }
}
