/*
 * Order entry tab. Each of six labelled rows opens the order list screen and passes the row's
 * position as the "supplyFlag" string, which tells the list which status to show.
 */
package com.bradavia.cywl.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMVPFragment;
import com.bradavia.cywl.base.BasePresenter;

/**
 * 订单入口（MainAct 第 4 页）：每行按 supplyFlag 打开 Act_Order
 */
public class OrderEntryFragment extends BaseMVPFragment<Object, BasePresenter<Object>> {

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_order_entry, null);
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 0：全部  1:待付款 2：待收货 3：已完成 4：已取消 5:退货单
        int[] ids = {R.id.tv_allOrder, R.id.tv_waitPay, R.id.tv_waitReceive, R.id.tv_finished, R.id.tv_cancelled, R.id.tv_returnOrder};
        // The loop index doubles as the flag, so the order of ids must match the status codes
        // above. For example, the third id, tv_waitReceive, sends "2".
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local on each pass so that each listener keeps its own value
            // instead of reading the loop counter.
            final String supplyFlag = "" + i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("supplyFlag", supplyFlag);
                    openActivity(Act_Order.class, bundle);
                }
            });
        }
    }
}
