/*
 * Shows one return order passed in through the launching Intent. init reads a serialized
 * ReturnOrderList and fills the header views with its number, creation date and time, quantity,
 * amount and a state label. initRcy then lists the order's detail lines. The order is kept in a
 * field so both steps read the same object, and no data is loaded through the presenter.
 */
package com.bradavia.cywl.ui.returnOrder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.ReturnOrderDetail;
import com.bradavia.cywl.bean.ReturnOrderList;
import com.bradavia.cywl.utils.text.MathUtil;
import com.bradavia.cywl.utils.view.BaseRecyclerAdapter;
import com.bradavia.cywl.utils.view.BaseRecyclerHolder;
import com.bradavia.cywl.utils.view.RecyManager;

public class Act_ReturnOrder extends BaseMvpActivity<IReturnOrderView,ReturnOrderPresenter> {

    private TextView tv_orderNo;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_returnNum;
    private TextView tv_returnMoney;
    private TextView tv_returnState;
    private RecyclerView rcy_returnOrder;

    private BaseRecyclerAdapter<ReturnOrderDetail> adapter;
    /**
     * Set once in init and read again by initRcy; it is null when the bundle has no "data" entry,
     * and both methods check for that.
     */
    private ReturnOrderList returnOrderList;

    @Override
    protected int initViewId() {
        return R.layout.act_return_order;
    }

    @Override
    public ReturnOrderPresenter initPresenter() {
        return new ReturnOrderPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The caller must put a Bundle under "bundle" that holds a ReturnOrderList under "data";
        // without the outer Bundle this line throws a NullPointerException before any view is
        // found.
        returnOrderList = (ReturnOrderList)getIntent().getBundleExtra("bundle").getSerializable("data");
        setTitle("退货单详情");
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        tv_returnNum = findViewById(R.id.tv_returnNum);
        tv_returnMoney = findViewById(R.id.tv_returnMoney);
        tv_returnState = findViewById(R.id.tv_returnState);
        rcy_returnOrder = findViewById(R.id.rcy_returnOrder);
        if(returnOrderList!=null){
            tv_orderNo.setText(returnOrderList.getSheetNo());
            // The indices expect createDate in "yyyy-MM-dd HH:mm:ss" form: characters 0–9 give the
            // date and 11–18 the time, skipping the separator at 10. Any string shorter than 19
            // characters throws StringIndexOutOfBoundsException.
            tv_date.setText(returnOrderList.getCreateDate().substring(0,10));
            tv_time.setText(returnOrderList.getCreateDate().substring(11,19));
            tv_returnNum.setText(""+returnOrderList.getSheetQty());
            tv_returnMoney.setText(""+returnOrderList.getSheetAmt());
            tv_returnState.setText(getTHState(returnOrderList.getOperType()));
        }
        // Runs outside the null check, so the list is attached even with no order. It must follow
        // the findViewById calls because it uses rcy_returnOrder.
        initRcy();
    }

    /**
     * Maps the operType code to a label. "2" through "9" each have their own text; for example,
     * "6" gives the driver-assigned label, and any other code gives the unknown-state text. A null
     * code throws, as any switch on a String does.
     */
    private String getTHState(String state) {
        String stateStr;
        switch (state) {
            case "2":
                stateStr = "保存";
                break;
            case "3":
                stateStr = "已提交申请";
                break;
            case "4":
                stateStr = "退货申请打回";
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

    private void initRcy() {
        RecyManager.setBase(this, rcy_returnOrder,10);
        adapter = new BaseRecyclerAdapter<ReturnOrderDetail>(this, R.layout.item_return_order) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ReturnOrderDetail returnOrderDetail, int position, boolean isScrolling) {
                holder.setText(R.id.tv_goodsName,returnOrderDetail.getItemName());
                holder.setText(R.id.tv_goodsNo,returnOrderDetail.getItemNo());
                holder.setText(R.id.tv_goodsSize,returnOrderDetail.getItemSize());
                holder.setText(R.id.tv_goodsReturnNum,""+returnOrderDetail.getRealQty());
                holder.setText(R.id.tv_goodsAvgPrice,"￥"+returnOrderDetail.getAvgPrice());
                // The line total is computed per row, not read from the data, and rounded to two
                // decimals: 2.5 and 4 give "￥10.0", 1.1 and 3 give "￥3.3".
                holder.setText(R.id.tv_goodsPrice,"￥"+MathUtil.getDouble2(returnOrderDetail.getAvgPrice()*returnOrderDetail.getRealQty()));
            }
        };

        rcy_returnOrder.setAdapter(adapter);
        // setData is skipped when there is no order or no detail list, so no rows from this order
        // are shown.
        if(returnOrderList!=null&&returnOrderList.getReturnOrderDetails()!=null){
            adapter.setData(returnOrderList.getReturnOrderDetails());
        }
    }
}
