/*
 * Lets the user pick how many of each bought product to take through a points exchange. Each Goods
 * with an Exchange of the same item number gets a row whose counter runs from zero up to the
 * smaller of the exchange quantity and the bought quantity. Counts live in a local array and are
 * written into the Goods only on confirm, so cancel leaves every Goods as it was; confirm then
 * passes the same list back to the listener.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.Exchange;
import com.bradavia.cywl.bean.Goods;

import java.util.List;

/**
 * 选择积分兑换的件数：每种商品最多兑换活动的件数，且不超过购买的件数
 */
public class Dialog_SelectExchangeGoods extends Dialog {

    public interface ISelectExchangeGoods {
        void onSelectExchangeGoods(List<Goods> goodses);
    }

    public Dialog_SelectExchangeGoods(Context context, final ISelectExchangeGoods listener, final List<Goods> goodses, List<Exchange> exchanges) {
        super(context);
        setContentView(R.layout.dialog_select);
        ((TextView) findViewById(R.id.tv_dialogTitle)).setText("积分兑换");
        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // counts[i] belongs to goodses.get(i) and starts from its current exchange count, so
        // reopening the dialog shows the earlier choice.
        final int[] counts = new int[goodses.size()];
        for (int i = 0; i < goodses.size(); i++) {
            final Goods goods = goodses.get(i);
            counts[i] = goods.getExchangeCount();
            // Goods without a matching Exchange get no row, but their count is still written back
            // unchanged on confirm.
            for (Exchange exchange : exchanges) {
                if (exchange.getItemNo().equals(goods.getItemNo())) {
                    final int index = i;
                    // For example, exchangeQty 3 with a real quantity of 2 gives a maximum of 2.
                    final int max = Math.min(exchange.getExchangeQty(), goods.getRealQty());
                    View row = getLayoutInflater().inflate(R.layout.item_exchange, ll_content, false);
                    ((TextView) row.findViewById(R.id.tv_name)).setText(goods.getItemName() + "（最多" + max + "件）");
                    final TextView tv_count = (TextView) row.findViewById(R.id.tv_count);
                    tv_count.setText(counts[i] + "");
                    View.OnClickListener change = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One listener serves both buttons; the view id decides whether to add
                            // one or take one away.
                            int count = counts[index] + (v.getId() == R.id.tv_plus ? 1 : -1);
                            // Steps that would go below 0 or above max are ignored, so at 0 a
                            // minus tap does nothing.
                            if (count >= 0 && count <= max) {
                                counts[index] = count;
                                tv_count.setText(count + "");
                            }
                        }
                    };
                    row.findViewById(R.id.tv_minus).setOnClickListener(change);
                    row.findViewById(R.id.tv_plus).setOnClickListener(change);
                    ll_content.addView(row);
                }
            }
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < goodses.size(); i++) {
                    goodses.get(i).setExchangeCount(counts[i]);
                }
                dismiss();
                // The listener receives the caller's own list, now carrying the new exchange
                // counts.
                listener.onSelectExchangeGoods(goodses);
            }
        });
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
