/*
 * Lets the user type a purchase quantity for one Goods, prefilled with its current real quantity.
 * On confirm the text becomes a number, is checked by ChangeCountUtils.refuse and applied with
 * ChangeCountUtils.set, and only then is it reported through onChange before the dialog closes;
 * cancel closes without changes.
 */
package com.bradavia.cywl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bradavia.cywl.R;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.utils.system.ChangeCountUtils;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.ToastUtils;

/**
 * 输入采购数量
 */
public class Dialog_InputBuyCount extends Dialog {

    public interface ChangeGoodsBuyCount {
        void onChange(int realQty);
    }

    public Dialog_InputBuyCount(final Goods goods, Context context, final ChangeGoodsBuyCount changeGoodsBuyCount) {
        super(context);
        setContentView(R.layout.dialog_input_buy_count);
        final EditText et_count = findViewById(R.id.et_count);
        et_count.setText(goods.getRealQty() + "");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_count.getText().toString();
                // An empty field counts as zero, so clearing the box and confirming asks for a
                // quantity of 0.
                int count = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
                String refuse = ChangeCountUtils.refuse(goods, count);
                // A non-null refusal is a message for the user; the dialog stays open so the value
                // can be corrected.
                if (refuse != null) {
                    ToastUtils.showToast(refuse);
                } else if (ChangeCountUtils.set(goods, count)) {
                    changeGoodsBuyCount.onChange(count);
                    dismiss();
                }
            }
        });
    }

    public void showDialog() {
        show();
    }
}
