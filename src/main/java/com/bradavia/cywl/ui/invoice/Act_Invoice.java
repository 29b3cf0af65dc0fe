/*
 * Lets the user pick an invoice kind, enter its title and tax number, and return them to the
 * caller. The three type views sit in an array whose index minus one is chooseType, so one number
 * links selection, field visibility and the result. showType redraws from chooseType at start and
 * after each tap.
 */
package com.bradavia.cywl.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.utils.view.ToastUtils;

/**
 * 选择发票：不开发票、个人（抬头）或增值税普通发票（抬头与税号），结果 101 带 chooseType、name、number
 */
public class Act_Invoice extends BaseMvpActivity<Object, BasePresenter<Object>> implements View.OnClickListener {
    private int chooseType;//-1 不开发票，0 个人，1 增值税
    /**
     * Order matters here: indexes 0, 1 and 2 map to chooseType -1, 0 and 1.
     */
    private TextView[] tv_types;
    private EditText et_name;
    private EditText et_number;

    @Override
    protected int initViewId() {
        return R.layout.act_invoice;
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("发票信息");
        tv_types = new TextView[]{(TextView) findViewById(R.id.tv_noInvoice), (TextView) findViewById(R.id.tv_personal), (TextView) findViewById(R.id.tv_vat)};
        for (TextView tv_type : tv_types) {
            tv_type.setOnClickListener(this);
        }
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // The caller's previous choice is restored. Without the extra, the screen starts at -1, no
        // invoice.
        chooseType = getIntent().getIntExtra("invoiceType", -1);
        showType();
    }

    private void showType() {
        for (int i = 0; i < tv_types.length; i++) {
            // Example: chooseType 0 selects index 1 (tv_personal) and deselects the other two.
            tv_types[i].setSelected(i - 1 == chooseType);
        }
        // The title row shows for personal and VAT. The tax number row shows only for VAT.
        findViewById(R.id.ll_name).setVisibility(chooseType == -1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_number).setVisibility(chooseType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_sure) {
            // Any clicked view other than tv_sure is one of tv_types, so indexOf gives 0 to 2 and
            // chooseType becomes -1 to 1.
            chooseType = java.util.Arrays.asList(tv_types).indexOf(v) - 1;
            showType();
            return;
        }
        String name = et_name.getText().toString().trim();
        String number = et_number.getText().toString().trim();
        // What must be filled depends on the type: no invoice needs nothing, personal needs a
        // title, and VAT needs a title and a tax number. Typed text is still returned when it is
        // not needed, for example a title with chooseType -1.
        if (chooseType != -1 && name.isEmpty()) {
            ToastUtils.showToast("请填写发票抬头");
        } else if (chooseType == 1 && number.isEmpty()) {
            ToastUtils.showToast("请填写纳税人识别号");
        } else {
            setResult(101, new Intent().putExtra("chooseType", chooseType).putExtra("name", name).putExtra("number", number));
            finish();
        }
    }
}
