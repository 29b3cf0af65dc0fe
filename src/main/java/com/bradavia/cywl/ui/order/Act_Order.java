/*
 * Shows a list of orders chosen by the "supplyFlag" string from the launching intent's "bundle"
 * extra, or a list of return sheets when that flag is "5". init and onRestart pick and build the
 * adapter, then ask OrderPresenter to load data. The presenter calls back through IOrderView into
 * setOrder, setReturnOrder or noFind. setEditText attaches a watcher to et_orderNo that re-filters
 * the loaded list by sheet number as the user types. Both kinds of list share one RecyclerView and
 * one empty-result panel, so whichever adapter was set last is the one on screen. Tapping a row
 * opens the order detail screen or the return-sheet screen.
 */
package com.bradavia.cywl.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.Order;
import com.bradavia.cywl.bean.ReturnOrderList;
import com.bradavia.cywl.ui.orderdetail.Act_OrderDetail;
import com.bradavia.cywl.ui.returnOrder.Act_ReturnOrder;
import com.bradavia.cywl.utils.text.ArrayUtil;
import com.bradavia.cywl.utils.view.BaseRecyclerAdapter;
import com.bradavia.cywl.utils.view.BaseRecyclerHolder;
import com.bradavia.cywl.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;

public class Act_Order extends BaseMvpActivity<IOrderView,OrderPresenter> implements IOrderView{

    @BindView(R.id.et_orderNo)
    EditText et_orderNo;
    @BindView(R.id.rcv_order)
    RecyclerView rcv_order;
    @BindView(R.id.ll_noFind)
    LinearLayout ll_noFind;//查询不到订单数据页面

    /**
     * Built by initRcvOrder, and setOrder writes into it, so initRcvOrder must run before any
     * order results arrive.
     */
    private BaseRecyclerAdapter<Order> adapter;
    /**
     * Built only by initRcyYTHOrder, and setReturnOrder writes into it, so the flag "5" path must
     * build it before the return-sheet request completes.
     */
    private BaseRecyclerAdapter<ReturnOrderList> returnAdapter;
    /**
     * The layout managers are cached so RecyManager.setBase runs at most once for each list type,
     * even when the adapters are rebuilt.
     */
    private LinearLayoutManager returnOrderLayoutManager = null;
    LinearLayoutManager orderLayoutManager = null;
    /**
     * Read once in init, it decides the title, which adapter is used, the flag sent with the order
     * request and which list the search box filters.
     */
    private String supplyFlag;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!"5".equals(supplyFlag)) {
            initRcvOrder();
            presenter.getOrderList(supplyFlag);
        }else{
            presenter.searchReturnOrder();
        }
        presenter.setEditText(et_orderNo,supplyFlag);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_order;
    }

    @Override
    public OrderPresenter initPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launcher must supply a Bundle under "bundle"; without one, getBundleExtra gives null
        // and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A flag outside "0" to "5", or a null flag, leaves the title unchanged but still takes
        // the order path, and that value is sent to the server as is.
        supplyFlag = bundle.getString("supplyFlag");

        // 根据supplyFlag判断查看那种状态的订单
//        0：全部  1:待付款 2：待收货 3：已完成 4：已取消 5:退货单
        if ("0".equals(supplyFlag)){
            setTitle("全部订单");
        } else if ("1".equals(supplyFlag)) {
            setTitle("待付款");
        } else if ("2".equals(supplyFlag)) {
            setTitle("待收货");
        } else if ("3".equals(supplyFlag)) {
            setTitle("已完成");
        } else if ("4".equals(supplyFlag)) {
            setTitle("已取消");
        } else if ("5".equals(supplyFlag)) {
            setTitle("退货单");
        }

        // 初始化rcv
        if (!"5".equals(supplyFlag)) {// 判断适配器（订单、退货单）
            initRcvOrder();
            presenter.getOrderList(supplyFlag);
        }else{
            initRcyYTHOrder();
            presenter.searchReturnOrder();

        }
        presenter.setEditText(et_orderNo,supplyFlag);
    }

    /**
     * Unlike the order list, the return-sheet adapter is set on the RecyclerView directly, without
     * the fade-in wrapper.
     */
    private void initRcyYTHOrder() {
        if (returnOrderLayoutManager == null) {
            returnOrderLayoutManager = RecyManager.setBase(activity, rcv_order, 10);
        }
        returnAdapter = new BaseRecyclerAdapter<ReturnOrderList>(this, R.layout.adapter_order_yth) {
            @Override
            public void convert(BaseRecyclerHolder holder, ReturnOrderList returnOrderList, int position, boolean isScrolling) {

                holder.setText(R.id.tv_orderNo,returnOrderList.getSheetNo());// 单号
                // createDate must be at least 19 characters in the form "yyyy-MM-dd HH:mm:ss".
                // Characters 0 to 9 give the date and 11 to 18 give the time, and a shorter string
                // throws StringIndexOutOfBoundsException.
                holder.setText(R.id.tv_date,returnOrderList.getCreateDate().substring(0,10));// 下单日期
                holder.setText(R.id.tv_time,returnOrderList.getCreateDate().substring(11,19));// 下单时间
                holder.setText(R.id.tv_returnNum,""+returnOrderList.getSheetQty());// 退货件数
                holder.setText(R.id.tv_money,"退货金额：￥"+returnOrderList.getSheetAmt());// 退货金额
                holder.setText(R.id.tv_orderState,getTHState(returnOrderList.getOperType()));// 订单状态

                // The listener is set again on every bind, so a recycled row opens the sheet it
                // now shows rather than the one it showed before.
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The whole ReturnOrderList travels to the next screen, including the
                        // detail lines the presenter attached to it, so it must be Serializable.
                        bundle.putSerializable("data",returnOrderList);
                        openActivity(Act_ReturnOrder.class,bundle);
                    }
                });
            }
        };

        rcv_order.setAdapter(returnAdapter);
    }

    /**
     * Maps a return sheet's operType from "2" to "9" to its label, and any other code to the
     * unknown-state label. A null state throws, because a switch on a null String throws
     * NullPointerException.
     */
    private String getTHState(String state) {
        String stateStr = "";

//        2 保存 3 已提交申请 4 退货申请打回 5 同意申请 6 已指配给司机 7 退货回收中 8 退货完成 9 退货取消

        switch (state){
            case "2":
                stateStr = "保存";
                break;
            case "3":
                stateStr = "已提交申请";
                break;
            case "4":
                stateStr ="退货申请打回";
                break;
            case "5":
                stateStr = "同意申请";
                break;
            case "6":
                stateStr = "已指配给司机";
                break;
            case "7":
                stateStr = "退货回收中";
                break;
            case "8":
                stateStr = "退货完成";
                break;
            case "9":
                stateStr = "退货取消";
                break;
            default:
                stateStr = "未知状态";
                break;
        }
        return stateStr;
    }

    /**
     * Builds a new order adapter each time it is called, which is why onRestart can refetch into a
     * clean adapter. The layout manager is created only on the first call.
     */
    private void initRcvOrder() {
        if (orderLayoutManager == null) {
            orderLayoutManager = RecyManager.setBase(activity, rcv_order, 20);
        }

        adapter = new BaseRecyclerAdapter<Order>(activity,R.layout.adapter_order) {
            @Override
            public void convert(BaseRecyclerHolder holder, Order order, int position, boolean isScrolling) {

                holder.setText(R.id.tv_orderNo,order.getSheetNo());// 单号
                holder.setText(R.id.tv_date,order.getCreateDate().substring(0,10));// 下单日期
                holder.setText(R.id.tv_time,order.getCreateDate().substring(11,19));// 下单时间
                holder.setText(R.id.tv_goodsCount,"共"+order.getSheetQty()+"件商品");// 商品数量
                holder.setText(R.id.tv_money,"¥"+order.getRealPayAmt());// 实付款
                // The row label comes from the order's own supplyFlag, which uses more codes than
                // the screen's filter flag. For example, "31" gives 发货中, "51" gives 已完成, and an
                // unknown or null code falls through to 未提交. For "1", approveFlag "0" gives 未提交
                // and any other value, including null, gives 已提交.
                if ("1".equals(order.getSupplyFlag())) {
                    // 待付款,查询approveFlag(0：未提交 1：已提交)是否提交
                    if ("0".equals(order.getApproveFlag())) {
                        holder.setText(R.id.tv_orderState,"未提交");
                    }else {
                        holder.setText(R.id.tv_orderState,"已提交");
                    }
                }else if ("2".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"已拣货");
                }else if ("3".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"配货完成");
                }else if ("4".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"已取消");// 已取消
                }else if ("5".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"已完成");
                }else if ("6".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"拣货中");
                }else if ("7".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"退货中");
                }else if ("8".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"退货完成");
                }else if ("9".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"驳回");
                }else if ("31".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"发货中");
                }else if ("51".equals(order.getSupplyFlag())) {
                    holder.setText(R.id.tv_orderState,"已完成");
                }else{
                    holder.setText(R.id.tv_orderState,"未提交");
                }
                // 订单来源字段
//              @yewuyuan 平台业务员使用
//              @huozhu 货主平台使用
                if ("yewuyuan".equals(order.getSheetSource())) {
                    holder.setViewVisible(R.id.tv_salesman,View.VISIBLE);
                    holder.setText(R.id.tv_salesman,"(平台业务员)");
                }else if ("huozhu".equals(order.getSheetSource())) {
                    holder.setViewVisible(R.id.tv_salesman,View.VISIBLE);
                    holder.setText(R.id.tv_salesman,"(货主业务员)");
                }else {
                    holder.setViewVisible(R.id.tv_salesman,View.GONE);
                }

                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen gets only the sheet number and replenishFlag, not the
                        // Order object, so it has to look the rest up itself.
                        bundle.putString("orderNo", order.getSheetNo());
                        bundle.putString("replenishFlag", order.getReplenishFlag());

                        openActivity(Act_OrderDetail.class, bundle);
                    }
                });

            }
        };
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        // With firstOnly false, the fade replays every time a row is bound, including while
        // scrolling back, and each fade lasts 500 ms.
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(500);
        // The RecyclerView holds the wrapper, while setOrder still feeds data into the inner
        // adapter.
        rcv_order.setAdapter(animationAdapter);
    }

    @Override
    public void showLoading() {
        bShowLoading(false,"正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void noFind() {
        // Hides the list and shows the empty panel. Only a later non-empty result reverses this.
        rcv_order.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOrder(List<Order> orders) {
        // An empty result, including a search that matches nothing, swaps in the empty panel
        // instead of clearing the adapter.
        if (ArrayUtil.isEmpty(orders)) {
            noFind();
        }else{
            ll_noFind.setVisibility(View.GONE);
            rcv_order.setVisibility(View.VISIBLE);
            // The presenter passes the same showOrder list on every filter and clears and refills
            // it in place between calls.
            adapter.setData(orders);
        }
    }

    @Override
    public void setReturnOrder(List<ReturnOrderList> returnOrderLists) {
        if (ArrayUtil.isEmpty(returnOrderLists)) {
            noFind();
        }else{
            ll_noFind.setVisibility(View.GONE);
            rcv_order.setVisibility(View.VISIBLE);
            returnAdapter.setData(returnOrderLists);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a bare BaseBean on the default EventBus as the screen closes, so any subscriber
        // for BaseBean is told this screen went away.
        EventBus.getDefault().post(new BaseBean());
    }
}
