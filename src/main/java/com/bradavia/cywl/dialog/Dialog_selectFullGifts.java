/*
 * Lists the gift packages of full-spend promotions, each row showing its spend threshold and its
 * gifts with quantities, with packages out of reach of payMoney disabled. Tapping a row marks it
 * as the only selected one and remembers its package. Confirm reports a copy of that package's
 * gifts with type sure; cancel, by button or back key, reports the caller's list with type cancel.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.BFSheet;
import com.bradavia.cywl.bean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择满赠（首赠）的赠品套餐：确定答 "sure" 和所选套餐的赠品，取消答 "cancel" 和原来的选择
 */
public class Dialog_selectFullGifts extends Dialog {

    public interface ISelectGifts {
        void onSelectGifts(List<Goods> selectGifts, String type);
    }

    /**
     * The last tapped package; it stays null until a row is tapped, and confirm checks it to
     * decide whether to close.
     */
    private BFSheet chosen;

    public Dialog_selectFullGifts(Context context, final ISelectGifts listener, double payMoney, List<BFSheet> bfSheets, final List<Goods> selectFullGifts) {
        super(context);
        setContentView(R.layout.dialog_select);
        ((TextView) findViewById(R.id.tv_dialogTitle)).setText("选择赠品套餐");
        final LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        for (final BFSheet sheet : bfSheets) {
            StringBuilder text = new StringBuilder("满¥" + sheet.getReachAmt() + " 赠:");
            for (Goods gift : sheet.getGifts()) {
                text.append("\n").append(gift.getItemName()).append(" ×").append(gift.getRealQty());
            }
            final TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_select, ll_content, false);
            row.setText(text);
            // A package needs its reach amount to be at most payMoney, e.g. reach 200 with
            // payMoney 180 is disabled.
            row.setEnabled(sheet.getReachAmt() <= payMoney);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every row first so only one row ever looks selected.
                    for (int i = 0; i < ll_content.getChildCount(); i++) {
                        ll_content.getChildAt(i).setSelected(false);
                    }
                    row.setSelected(true);
                    chosen = sheet;
                }
            });
            ll_content.addView(row);
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没选时留在对话框，由界面提示选择
                listener.onSelectGifts(chosen == null ? new ArrayList<Goods>() : new ArrayList<>(chosen.getGifts()), "sure");
                if (chosen != null) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener below runs and reports the
                // earlier selection.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Hands back the list the caller passed in, so cancelling keeps what was chosen
                // before.
                listener.onSelectGifts(selectFullGifts, "cancel");
            }
        });
    }

    public void showDialog() {
        show();
    }
}
