/*
 * Draws the cart held in Constant's cart map as one card per key, rebuilt from scratch on every
 * resume. Each card lists the goods with a positive quantity, their price and count, and a total
 * from CountUtil. Keys starting with ZC get checkboxes, and their total and settlement cover only
 * the ticked goods; unticked lines are kept in the unchecked set across rebuilds. Settling packs
 * the chosen lines into JSON and an item-number string and opens Act_Pay.
 */
package com.bradavia.cywl.ui.fragment.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMVPFragment;
import com.bradavia.cywl.base.BasePresenter;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.constant.CountUtil;
import com.bradavia.cywl.ui.pay.Act_Pay;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 购物车（主页第 4 个标签）：按购物车的键分组（供应商；包销为 "ZC"+供应商），每组去结算。
 * 包销组可勾选要结算的商品。
 */
public class CartFragment extends BaseMVPFragment<Object, BasePresenter<Object>> {
    private LinearLayout ll_cart;
    private TextView tv_noGoods;
    private TextView tv_cartCount;
    private final Set<String> unchecked = new HashSet<>();//包销组中不结算的商品：键+商品编号

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_cart, null);
    }

    @Override
    public BasePresenter<Object> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
        tv_noGoods = (TextView) view.findViewById(R.id.tv_noGoods);
        tv_cartCount = (TextView) view.findViewById(R.id.tv_cartCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up cart changes made on other screens while this one was
        // hidden.
        refresh();
    }

    private void refresh() {
        ll_cart.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Keys are copied into a sorted set so cards keep a stable string order, e.g. a key 1001
        // comes before ZC1001.
        for (final String key : new TreeSet<>(Constant.getCartGoodsesMap().keySet())) {
            final boolean isZC = key.startsWith("ZC");
            final List<Goods> lines = new ArrayList<>();
            // Only lines with a quantity above zero are shown; a key whose lines are all zero gets
            // no card.
            for (Goods goods : Constant.getCartGoodsesMap().get(key)) {
                if (goods.getRealQty() > 0) {
                    lines.add(goods);
                }
            }
            if (lines.isEmpty()) {
                continue;
            }
            View group = inflater.inflate(R.layout.adapter_cart, ll_cart, false);
            ((TextView) group.findViewById(R.id.tv_source)).setText(isZC ? "包销 " + key.substring(2) : "供应商 " + key);
            LinearLayout ll_cartGoods = (LinearLayout) group.findViewById(R.id.ll_cartGoods);
            final TextView tv_groupMoney = (TextView) group.findViewById(R.id.tv_groupMoney);
            for (final Goods goods : lines) {
                View line = inflater.inflate(R.layout.item_cart_goods, ll_cartGoods, false);
                ((TextView) line.findViewById(R.id.tv_name)).setText(goods.getItemName());
                //特价、首单价按促销价（与 CountUtil 一致）
                boolean isPromotion = "SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType());
                ((TextView) line.findViewById(R.id.tv_price)).setText("¥" + (isPromotion ? goods.getPromotionPrice() : goods.getPrice()));
                ((TextView) line.findViewById(R.id.tv_count)).setText("×" + goods.getRealQty() + (StringUtil.isEmpty(goods.getUnit()) ? "" : goods.getUnit()));
                // Only ZC groups show the checkbox, so lines of other groups never enter unchecked
                // and always settle.
                CheckBox cb_choose = (CheckBox) line.findViewById(R.id.cb_choose);
                cb_choose.setVisibility(isZC ? View.VISIBLE : View.GONE);
                // The entry is key plus item number, so the same item in two groups is ticked
                // separately and a box keeps its state when the cart is rebuilt.
                cb_choose.setChecked(!unchecked.contains(key + goods.getItemNo()));
                // Set after setChecked so the initial state does not fire the listener.
                cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            unchecked.remove(key + goods.getItemNo());
                        } else {
                            unchecked.add(key + goods.getItemNo());
                        }
                        setGroupMoney(tv_groupMoney, key, lines);
                    }
                });
                ll_cartGoods.addView(line);
            }
            setGroupMoney(tv_groupMoney, key, lines);
            group.findViewById(R.id.tv_settle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen lines are worked out at tap time, so the latest ticks apply.
                    settle(key, chosen(key, lines));
                }
            });
            ll_cart.addView(group);
        }
        // The empty notice shows when no key produced a card.
        tv_noGoods.setVisibility(ll_cart.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        tv_cartCount.setText(CountUtil.getBuyCount() + "");
    }

    //包销组只结算勾选的商品，其它组结算全部
    private List<Goods> chosen(String key, List<Goods> lines) {
        List<Goods> chosen = new ArrayList<>();
        for (Goods goods : lines) {
            if (!unchecked.contains(key + goods.getItemNo())) {
                chosen.add(goods);
            }
        }
        return chosen;
    }

    private static String itemNos(List<Goods> goodses) {
        StringBuilder itemNos = new StringBuilder();
        for (Goods goods : goodses) {
            // A comma goes before every number but the first: A and B give A,B; an empty list
            // gives an empty string.
            itemNos.append(itemNos.length() > 0 ? "," : "").append(goods.getItemNo());
        }
        return itemNos.toString();
    }

    private void setGroupMoney(TextView tv_groupMoney, String key, List<Goods> lines) {
        if (key.startsWith("ZC")) {
            String itemNos = itemNos(chosen(key, lines));
            // ZC totals use CountUtil's supplier figures for the key without its prefix, limited
            // to the ticked item numbers; other keys use the group's overall count and money.
            tv_groupMoney.setText("共" + CountUtil.getSupplierBuyCount(key.substring(2), itemNos) + "件  ¥" + CountUtil.getSupplierBuyMoney(key.substring(2), itemNos));
        } else {
            tv_groupMoney.setText("共" + CountUtil.getBuyCount(key) + "件  ¥" + CountUtil.getBuyMoney(key));
        }
    }

    // items：所选的行（商品编号、供应商、数量）；itemNos：商品编号，逗号分隔
    private void settle(String key, List<Goods> goodses) {
        // Nothing ticked means nothing to pay for, so the pay screen is not opened.
        if (goodses.isEmpty()) {
            ToastUtils.showToast("请选择要结算的商品");
            return;
        }
        JsonArray items = new JsonArray();
        for (Goods goods : goodses) {
            JsonObject item = new JsonObject();
            item.addProperty("itemNo", goods.getItemNo());
            item.addProperty("sourceNo", goods.getSourceNo());
            item.addProperty("realQty", goods.getRealQty());
            items.add(item);
        }
        // The stock type of the first chosen line stands for the whole group.
        String stockType = goodses.get(0).getStockType();
        Bundle bundle = new Bundle();
        bundle.putString("items", items.toString());
        bundle.putString("itemNos", itemNos(goodses));
        // ZC groups always send 2; other groups send the first line's stock type, or 0 when it is
        // empty, so a line with type 1 sends 1.
        bundle.putString("stockType", key.startsWith("ZC") ? "2" : StringUtil.isEmpty(stockType) ? "0" : stockType);
        bundle.putString("couldReplenishment", "1");
        openActivity(Act_Pay.class, bundle);
    }
}
