/*
 * Drives the order checkout screen. It reads the selected cart items from the launching intent and
 * asks PayPresenter for balance, promotions and settlement goods. It shows them in one
 * RecyclerView whose header holds the invoice, coupon, full-reduction, gift and exchange rows and
 * whose footer holds the memo. Each user choice (pay method, balance toggle, coupon, gifts,
 * exchange goods) updates shared fields such as payMoney, discountsMoney, realPayAmt, payWay,
 * isUseBalance and coupon, then re-runs setMoney, setCount and refreshGoods so totals, counts and
 * list agree. Pressing pay passes the full-gift prompt, the UnionPay sub-method popup and the
 * handling-fee confirmation before pay() builds the request map for presenter.saveOrder.
 */
package com.bradavia.cywl.ui.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.BFSheet;
import com.bradavia.cywl.bean.Coupon;
import com.bradavia.cywl.bean.Exchange;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJ;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.dialog.Dialog_Custom;
import com.bradavia.cywl.dialog.Dialog_SelectCoupon;
import com.bradavia.cywl.dialog.Dialog_SelectExchangeGoods;
import com.bradavia.cywl.dialog.Dialog_selectFullGifts;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.ui.invoice.Act_Invoice;
import com.bradavia.cywl.ui.orderok.Act_OrderOk;
import com.bradavia.cywl.utils.system.Tools;
import com.bradavia.cywl.utils.text.ArrayUtil;
import com.bradavia.cywl.utils.text.MathUtil;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.BaseMemoPopupWindow;
import com.bradavia.cywl.utils.view.BaseRecyclerAdapter;
import com.bradavia.cywl.utils.view.BaseRecyclerHolder;
import com.bradavia.cywl.utils.view.CupPayPopupWindow;
import com.bradavia.cywl.utils.view.MjPopWindow;
import com.bradavia.cywl.utils.view.RecyManager;
import com.bradavia.cywl.utils.view.ToastUtils;
import com.bradavia.cywl.utils.view.WindowUtil;
import com.bradavia.cywl.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IPayView so the presenter can push data back, plus the four dialog callback
 * interfaces, so Dialog_Custom, the coupon picker, the full-gift picker and the exchange picker
 * report their results straight to this activity.
 */
public class Act_Pay extends BaseMvpActivity<IPayView, PayPresenter> implements IPayView, Dialog_Custom.ICustomDialog, Dialog_selectFullGifts.ISelectGifts, Dialog_SelectCoupon.ISelectCoupon, Dialog_SelectExchangeGoods.ISelectExchangeGoods{

    private RelativeLayout rl_top;
    private RelativeLayout rl_pay;
    private RelativeLayout rl_balancePay;//余额支付的按钮
    private RelativeLayout rl_prepay;//预付款支付的按钮
    private RelativeLayout rl_wxpay;//微信支付的按钮
    private RelativeLayout rl_alipay;//支付宝支付的按钮
    private RelativeLayout rl_yeepay;//快捷支付的按钮
    private RelativeLayout rl_ccb;//建行支付的按钮
    private RelativeLayout rl_ccbSft;//建行SFT支付的按钮
    private RelativeLayout rl_cup;//银联支付的按钮
    private RelativeLayout rl_arrivalpay;//到付支付的按钮
    private LinearLayout ll_useBalance;//使用预存余额的按钮
    private RelativeLayout rl_invoice;//发票

    private RelativeLayout rl_coupon;//优惠券优惠
    private RelativeLayout rl_mj;//满减优惠

    private RelativeLayout rl_fullGift;//选择满赠的按钮
    private RelativeLayout rl_exchange;//选择兑换的按钮
    private ImageView iv_useBalance;//选择使用预存余额的控件
    private TextView tv_exchangeMsg,tv_checkExchange;//兑换信息以及选择兑换按钮
    private TextView tv_balance;//余额显示的textview
    private TextView tv_prepayBalance;//预付款余额显示的textview
    private TextView tv_wxpayPoundage;//微信支付的手续费以及提示
    private TextView tv_alipayPoundage;//支付宝支付的手续费以及提示
    private TextView tv_myPrepayBalance;
    private TextView tv_yeepayPoundage;//快捷支付的手续费以及提示
    private TextView tv_discountsMoney;//优惠的金额
    private TextView tv_payMoney;//最终支付的金额
    private TextView tv_payWay;//当前的支付方式
    private TextView tv_fullGift;//满赠（首赠）
    private TextView tv_couponMsg;//优惠信息，比如：满10减5
    private TextView tv_checkCoupon;//去选择优惠券的按钮
    private TextView tv_mjMsg;//满减信息显示
    private TextView tv_mjAmt;//满减优惠金额
    private TextView tv_fullGiftMsg;//满赠首赠信息，比如“您已参与满赠活动” 以及 满赠优惠的金额
    private TextView tv_checkFullGift;
    private TextView tv_payGoodsCount,tv_giftCount;
    private TextView tv_payGoodsMoney;
    private TextView tv_exchangeCount;
    private TextView tv_goodsCount;//商品的件数
    private TextView tv_goodsKind;//商品的种类
    private TextView tv_pay;//确认支付的按钮
    private TextView tv_invoice;//发票的详情
    private LinearLayout ll_invoiceNumber;
    private LinearLayout ll_invoiceName;
    private TextView tv_invoiceName;
    private TextView tv_invoiceNumber;
    private TextView tv_noDiscounts;
    private TextView tv_memo;
    private TextView tv_coupon,tv_couponText;

    /**
     * Selection icons in a fixed order: stored value, WeChat, Alipay, quick pay, cash on delivery,
     * prepayment, CCB, UnionPay, CCB SFT. initIvPay indexes it as payWay minus one, so the add
     * order in init must stay in step with that mapping.
     */
    private List<ImageView> ivPays = new ArrayList<>();
    /**
     * Guard for setDefaultPayWay. It is set before that method calls setMoney, so the re-entrant
     * call that setMoney makes back into setDefaultPayWay returns at once and the default is
     * applied only once per screen.
     */
    private boolean isSetDefaultPayWay = false;//是否设置默认支付方式
    private String couldReplenishment;//是否能补单
    private String stockType;//排单类型（预存，储值，包销）
    private List<Coupon> coupons;//优惠
    private List<Exchange> exchanges;//兑换
    private List<BFSheet> bfSheets;//所有的满赠首赠金额
    private List<Goods> goodses;//兑换例外商品传过来的Goods
    /**
     * True while a full-gift campaign can still be chosen under the current pay method.
     * setFullGiftCodPay recomputes it on each method change, and onDismiss clears it once the user
     * declines the gift prompt so checkout can continue.
     */
    private boolean canSelectBFGoods = false;//能否选择满赠礼品
    private String items = "";//商品批量编号
    private String itemNos = "";//商品单个编号
    private View footView;
    private View headView;
    private RecyclerView lv_goods;
    private LinearLayout ll_goodsTittle;
    private BaseRecyclerAdapter<Goods> adapter;
    private CupPayPopupWindow cupPayPopupWindow;
    private BaseMemoPopupWindow memoPopupWindow;

    /**
     * pay() also accepts 10 to 14; among the assignments here, payWay takes those values only
     * through the UnionPay popup callback, and pay() sends them as UMS with a sub-method message
     * type.
     */
    private int payWay = 0;//判断是什么支付方式的  1 储值 2 微信  3 支付宝 4快捷 5货到付款  6预付款 7建行  8银联  9建行SFT  0还没有选择支付方式
    private boolean isUseBalance = false;//判断是否使用储值金额（默认false）
    private int invoiceType;//发票类型（0是个人，1是增值税,-1是不开发票）
    private double balance = 0;//储值金额
    /**
     * Starts as the sheet amount from setSheetAmt. setMoney(true) rebuilds it from the non-gift
     * goods after a coupon or exchange selection.
     */
    private double payMoney = 0;//商品总额(没有使用优惠的总额)
    private double discountsMoney;//优惠的金额  最小支付单位不能小于0.01
    /**
     * payMoney minus discountsMoney minus the points-exchange amount, then minus balance when
     * isUseBalance is set, raised to 0 if negative. It is the amount left for the chosen method
     * and is what the pay-method clicks check.
     */
    private double realPayAmt;//真实支付的金额（计算好所有优惠的金额）
    /**
     * Handling fee from payClick for WeChat or Alipay. It is reset to 0 at the start of every
     * payClick and is only sent to the server when above 0.
     */
    private double poundage = 0;//手续费金额
    /**
     * Sum of bonousAmt over the list totalled by setMjData. setMoney resets it to 0 first, so it
     * stays 0 whenever the full-reduction row is hidden.
     */
    private double mjAmt;

    private Coupon coupon;//当前选择的优惠券

    /**
     * Rebuilt on each refreshGoods for stockType 0 or 1 in this order: paid goods with units left,
     * buy-gifts, listed full gifts, exchange goods.
     */
    private List<Goods> showGoodses = new ArrayList<>();//商品赠品一起显示
    private List<Goods> selectFullGifts = new ArrayList<>();//满赠选择的礼品
    private List<Goods> buyGifts;//所有的买赠商品
    private String memoStr="";//记事本
    private MJ mj;
    /**
     * Set by setMoney when at least one full-reduction entry survives the filter used for cash on
     * delivery, stored value or balance use.
     */
    private boolean isHaveOnline;
    private MjPopWindow mjPopWindow;
    /**
     * Full-reduction entries whose onlinePayFlag is not "1". They replace mjData for cash on
     * delivery, stored value or balance use, in the popup, in setMjData and in pay(), and the
     * field is null when full reduction is disabled.
     */
    private List<MJ> onlineMjData = new ArrayList<>();
    /**
     * Derived from goodses by presenter.getExchangeGoodses. It is counted in setCount, listed by
     * refreshGoods and sent as orderMeetingData.
     */
    private List<Goods> exchangeGoods;
    /**
     * Full-reduction list from presenter.getMjs, replaced on every setMoney call and used as is
     * for online payment.
     */
    private List<MJ> mjData;

    @Override
    protected int initViewId() {
        return R.layout.act_pay;
    }

    @Override
    public PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // All four values come from the Bundle stored under "bundle" by the caller. getBundleExtra
        // returns null without it, so the screen must be started with that bundle.
        items = (String) getIntent().getBundleExtra("bundle").get("items");
        itemNos = (String) getIntent().getBundleExtra("bundle").get("itemNos");
        stockType = (String) getIntent().getBundleExtra("bundle").get("stockType");
        couldReplenishment = (String) getIntent().getBundleExtra("bundle").get("couldReplenishment");
        // couldReplenishment "0" marks a replenishment order: the title changes here and pay()
        // later adds isReplenishment=1 to the request.
        if ("0".equals(couldReplenishment)) {
            setTitle("补单结算");
        } else {
            setTitle("订单结算");
        }

        // -1 means no invoice. It is what Act_Invoice receives first and stays the value until
        // onActivityResult reports a choice.
        invoiceType = -1;
        isHaveOnline = false;
        // Header and footer are inflated without a parent because initRecyclerView attaches them
        // to the adapter. Their child views are therefore looked up through these roots, not
        // through the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_charge, null);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_paygoods_memo, null);
        View.OnClickListener myOnClickListener = initOnClickListener();
        rl_pay = findViewById(R.id.rl_pay);
        rl_top = findViewById(R.id.rl_top);
        // Top bar and pay bar stay invisible until initGoods runs after the data arrives, so
        // nothing can be chosen or paid on an empty screen.
        rl_top.setVisibility(View.INVISIBLE);
        rl_pay.setVisibility(View.INVISIBLE);
        rl_balancePay = findViewById(R.id.rl_balancePay);
        rl_prepay = findViewById(R.id.rl_prepay);
        rl_wxpay = findViewById(R.id.rl_wxpay);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_yeepay = findViewById(R.id.rl_yeepay);
        rl_ccb = findViewById(R.id.rl_ccb);
        rl_ccbSft = findViewById(R.id.rl_ccbSft);
        rl_cup = findViewById(R.id.rl_cup);
        rl_arrivalpay = findViewById(R.id.rl_arrivalpay);

        ll_useBalance = findViewById(R.id.ll_useBalance);

        tv_balance = findViewById(R.id.tv_balance);
        tv_wxpayPoundage = findViewById(R.id.tv_wxpayPoundage);
        tv_alipayPoundage = findViewById(R.id.tv_alipayPoundage);
        tv_yeepayPoundage = findViewById(R.id.tv_yeepayPoundage);
        tv_noDiscounts = findViewById(R.id.tv_noDiscounts);
        tv_prepayBalance = findViewById(R.id.tv_prepayBalance);
        tv_myPrepayBalance = findViewById(R.id.tv_myPrepayBalance);
        // The order of these adds defines the ivPays indexes used in initIvPay; adding or moving a
        // method means changing both places.
        ivPays.add(findViewById(R.id.iv_balancePay));
        ivPays.add(findViewById(R.id.iv_wxpay));
        ivPays.add(findViewById(R.id.iv_alipay));
        ivPays.add(findViewById(R.id.iv_yeepay));
        ivPays.add(findViewById(R.id.iv_arrivalpay));
        ivPays.add(findViewById(R.id.iv_prepay));
        ivPays.add(findViewById(R.id.iv_ccb));
        ivPays.add(findViewById(R.id.iv_cup));
        ivPays.add(findViewById(R.id.iv_ccbSft));
        iv_useBalance = findViewById(R.id.iv_useBalance);


        //设置发票
        rl_invoice = headView.findViewById(R.id.rl_invoice);
        tv_invoice = headView.findViewById(R.id.tv_invoice);
        ll_invoiceNumber = headView.findViewById(R.id.ll_invoiceNumber);
        ll_invoiceName = headView.findViewById(R.id.ll_invoiceName);
        tv_invoiceName = headView.findViewById(R.id.tv_invoiceName);
        tv_invoiceNumber = headView.findViewById(R.id.tv_invoiceNumber);
        // The invoice row is only made visible when the common setting enables invoices; otherwise
        // it keeps its layout visibility.
        if ("1".equals(Constant.getCommonSetting().getIsInvoice())) {
            rl_invoice.setVisibility(View.VISIBLE);
        }

        rl_coupon = headView.findViewById(R.id.rl_coupon);
        rl_mj = headView.findViewById(R.id.rl_mj);
        rl_fullGift = headView.findViewById(R.id.rl_fullGift);
        rl_exchange = headView.findViewById(R.id.rl_exchange);

        tv_couponMsg = headView.findViewById(R.id.tv_couponMsg);
        tv_checkCoupon = headView.findViewById(R.id.tv_checkCoupon);
        tv_mjMsg = headView.findViewById(R.id.tv_mjMsg);
        tv_mjAmt = headView.findViewById(R.id.tv_mjAmt);
        tv_fullGift = headView.findViewById(R.id.tv_fullGift);
        tv_fullGiftMsg = headView.findViewById(R.id.tv_fullGiftMsg);
        tv_checkFullGift = headView.findViewById(R.id.tv_checkFullGift);
        tv_exchangeMsg = headView.findViewById(R.id.tv_exchangeMsg);
        tv_checkExchange = headView.findViewById(R.id.tv_checkExchange);
        tv_payGoodsCount = headView.findViewById(R.id.tv_payGoodsCount);
        tv_payGoodsMoney = headView.findViewById(R.id.tv_payGoodsMoney);
        tv_giftCount = headView.findViewById(R.id.tv_giftCount);
        tv_exchangeCount = headView.findViewById(R.id.tv_exchangeCount);
        tv_discountsMoney = headView.findViewById(R.id.tv_discountsMoney);

        tv_memo = footView.findViewById(R.id.tv_memo);
        lv_goods = findViewById(R.id.lv_goods);
        tv_couponText = footView.findViewById(R.id.tv_couponText);
        tv_coupon = footView.findViewById(R.id.tv_coupon);
        tv_payWay = findViewById(R.id.tv_payWay);
        tv_payMoney = findViewById(R.id.tv_payMoney);
        tv_goodsKind = findViewById(R.id.tv_goodsKind);
        tv_goodsCount = findViewById(R.id.tv_goodsCount);
        tv_pay = findViewById(R.id.tv_pay);

        tv_invoice.setOnClickListener(myOnClickListener);

        //余额支付
        rl_balancePay.setOnClickListener(myOnClickListener);
        //预付款支付
        rl_prepay.setOnClickListener(myOnClickListener);
        //微信支付
        rl_wxpay.setOnClickListener(myOnClickListener);
        //支付宝支付
        rl_alipay.setOnClickListener(myOnClickListener);
        //快捷支付
        rl_yeepay.setOnClickListener(myOnClickListener);
        //建行支付
        rl_ccb.setOnClickListener(myOnClickListener);
        //建行SFT支付
        rl_ccbSft.setOnClickListener(myOnClickListener);
        //银联支付
        rl_cup.setOnClickListener(myOnClickListener);
        //到付支付
        rl_arrivalpay.setOnClickListener(myOnClickListener);
        //是否使用预存金额
        ll_useBalance.setOnClickListener(myOnClickListener);
        //查看满赠优惠
        tv_checkFullGift.setOnClickListener(myOnClickListener);
        //查看优惠券优惠
        tv_checkCoupon.setOnClickListener(myOnClickListener);
        //去支付
        tv_pay.setOnClickListener(myOnClickListener);
        //查看兑换
        tv_checkExchange.setOnClickListener(myOnClickListener);
        //写记事本
        tv_memo.setOnClickListener(myOnClickListener);

        // initData reads stockType and the item strings, so the intent extras above must be read
        // before it runs.
        initData();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {

        // stockType "2" orders skip coupons, full reduction and full gifts and offer cash on
        // delivery. The permission check below can still hide that button when cash on delivery is
        // disabled.
        if ("2".equals(stockType)) {
            //包销
            //隐藏优惠券 满赠 满减
            rl_coupon.setVisibility(View.GONE);
            rl_mj.setVisibility(View.GONE);
            rl_fullGift.setVisibility(View.GONE);
            //开启到付支付
            rl_arrivalpay.setVisibility(View.VISIBLE);
        }

        //判断支付方式的权限，控制按钮的显示
        if ("0".equals(Constant.getCommonSetting().getCzPay())) {
            // A flag of "0" hides the method. Any other value leaves the layout's visibility
            // untouched, and the same rule is applied to each method below.
            rl_balancePay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getWxPay())) {
            rl_wxpay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getZfbPay())) {
            rl_alipay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getFastPay())) {
            rl_yeepay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getCodPay())) {
            rl_arrivalpay.setVisibility(View.GONE);
        }
        // Only the notice text is set here. The fee itself is computed in payClick from the same
        // rate setting.
        if ("1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
            //开启微信手续费
            tv_wxpayPoundage.setVisibility(View.VISIBLE);
            tv_wxpayPoundage.setText("收取" + Constant.getCommonSetting().getWxPayRate() + "%的手续费");
        }
        if ("1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
            //开启支付宝手续费
            tv_alipayPoundage.setVisibility(View.VISIBLE);
            tv_alipayPoundage.setText("收取" + Constant.getCommonSetting().getZfbPayRate() + "%的手续费");
        }
        //获取虚拟账户信息
        presenter.getAccBranchInfoAmt();
        // Underwritten orders request the settlement page directly; other order types first load
        // all promotions with the same item strings.
        if ("2".equals(stockType)) {
            //请求结算页面数据 包销
            presenter.getSettlementPageInfo(items, itemNos, stockType);
        } else {
            // 从cart_activity传过来的数据，当用户第一次到达订单结算页面的时候， 就执行该方法
            presenter.getAllPromotion(items, itemNos, stockType);
        }
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. setMjData attaches a
     * fresh one to rl_mj each time it shows that row.
     */
    private View.OnClickListener initOnClickListener() {
        return new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tv_pay:
                        //如果有满赠活动且还没有选择赠品，先提示是否选择满赠
                        if (canSelectBFGoods) {
                            // Prompts until declined once (a new pay way asks again). The
                            // dialog uses label 10; onDismiss treats label 10 as opening the
                            // picker and label 0 as declining, which continues to payClick.
                            if (!ArrayUtil.isEmpty(bfSheets) && !"2".equals(stockType)) {
                                if (ArrayUtil.isEmpty(selectFullGifts)) {
                                    new Dialog_Custom(Act_Pay.this, "提示", "您的订单满足满赠条件，是否先选择赠品再下单？否则订单将不包含满赠赠品", "任性,不要！", "去看看", 10).showDialog();
                                    break;
                                }
                            }
                        }

                        // For UnionPay a popup asks for the sub-method. Its callback overwrites
                        // payWay with the reported code before payClick, so pay() works with that
                        // code rather than 8.
                        if (payWay == 8) {
                            if (cupPayPopupWindow==null) {
                                cupPayPopupWindow=new CupPayPopupWindow(Act_Pay.this);
                            }
                            cupPayPopupWindow.setBtnClickListener(new CupPayPopupWindow.BtnClickListener() {
                                @Override
                                public void onBtnClickListener(int cupPayWay) {
                                    cupPayPopupWindow.dismiss();
                                    payWay=cupPayWay;
                                    payClick();
                                }
                            });
                            cupPayPopupWindow.showPopupWindow(LayoutInflater.from(Act_Pay.this).inflate(R.layout.act_pay,null));
                        } else {
                            //确认支付按钮
                            payClick();
                        }
                        break;
                    case R.id.tv_memo:
                        initMemo();
                        break;
                    case R.id.tv_invoice:
                        //去选择发票是否需要开发，0是个人  1是增值税发票  -1是不开发票
                        Intent intent = new Intent(Act_Pay.this, Act_Invoice.class);
                        intent.putExtra("useType", 0);
                        intent.putExtra("invoiceType", invoiceType);
                        // Request code 0 is matched in onActivityResult together with result code
                        // 101 to read the chosen invoice.
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.tv_checkCoupon:
                        //查看优惠券优惠
                        new Dialog_SelectCoupon(Act_Pay.this, Act_Pay.this, payMoney, coupons).showDialog();
                        break;
                    case R.id.rl_mj:
                        // A new popup is built per click. Online payment shows mjData, while cash
                        // on delivery, stored value or balance use show the filtered onlineMjData,
                        // matching what pay() sends.
                        mjPopWindow = new MjPopWindow(Act_Pay.this);
                        if (payWay != 5 && payWay != 1&&!isUseBalance) {
                            mjPopWindow.setDatas(mjData);
                        } else {
                            if (onlineMjData != null) {
                                mjPopWindow.setDatas(onlineMjData);
                            }
                        }
                        mjPopWindow.showPopupWindow(rl_mj);
                        break;
                    case R.id.tv_checkFullGift:
                        //查看满赠优惠
                        new Dialog_selectFullGifts(Act_Pay.this, Act_Pay.this, payMoney, bfSheets, selectFullGifts).showDialog();
                        break;
                    case R.id.tv_checkExchange:
                        //查看兑换
                        new Dialog_SelectExchangeGoods(Act_Pay.this, Act_Pay.this, goodses, exchanges).showDialog();
                        break;
                    case R.id.rl_balancePay:
                        //点击余额支付的时候，如果余额比支付的总额小，直接提示“余额不足”（混合支付时实付已减去余额）
                        if (balance < realPayAmt + (isUseBalance ? balance : 0)) {
                            ToastUtils.showToast("余额不足");
                        } else {
                            // initIvPay clears isUseBalance for stored value, so setMoney then
                            // recalculates without subtracting the balance.
                            payWay = 1;
                            initIvPay();
                            setMoney(false);
                            // 如果在新的支付方式限制满赠下单，那么后续剩下的满赠品不必显示，但需要告知用户所选满赠活动在此种方式下无法下单
                            canSelectBFGoods = setFullGiftCodPay();
                            setCount();
                        }
                        break;
                    case R.id.rl_alipay:
                        //支付宝支付
                        payWay = 3;
                        commonClick();
                        break;
                    case R.id.rl_wxpay:
                        //微信支付
                        payWay = 2;
                        commonClick();
                        break;
                    case R.id.rl_yeepay:
                        //快捷支付
                        payWay = 4;
                        commonClick();
                        break;
                    case R.id.rl_ccb:
                        //建行支付
                        payWay=7;
                        commonClick();
                        break;
                    case R.id.rl_ccbSft:
                        //建行SFT支付
                        payWay=9;
                        commonClick();
                        break;
                    case R.id.rl_cup:
                        //银联支付
                        payWay=8;
                        commonClick();
                        break;
                    case R.id.rl_prepay:
                        //预付款支付
                        payWay=6;
                        commonClick();
                        break;
                    case R.id.rl_arrivalpay:
                        //到付支付
                        payWay = 5;
                        initIvPay();
                        setMoney(false);
                        //到付是不加入手续费的逻辑，因此不用判断
                        // 如果在新的支付方式限制满赠下单，那么后续剩下的满赠品不必显示，但需要告知用户所选满赠活动在此种方式下无法下单
                        // 方法返回为true的话，满赠商品就可以在赠品那边显示出来
                        canSelectBFGoods = setFullGiftCodPay();
                        setCount();
                        break;
                    case R.id.ll_useBalance:
                        //是否使用预存余额， 点击否为true，再点击为false（默认为false）
                        isUseBalance = !isUseBalance;
                        if (realPayAmt > 0) {
                            initIvPay();
                            setMoney(false);
                            setCount();
                        } else {
                            isUseBalance = !isUseBalance;//未接受，恢复原来的选择
                            ToastUtils.showToast("金额为0时只能选择余额支付或货到付款");
                        }

                        break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 0 updates the invoice; any other result leaves
        // invoiceType and the shown text unchanged.
        if (requestCode == 0 && resultCode == 101) {
            if (data != null) {
                //            invoiceType   0是个人发票，1是增值税发票
                invoiceType = data.getIntExtra("chooseType", -1);
                String invoiceName = data.getStringExtra("name");
                String invoiceNumber = data.getStringExtra("number");
                if (invoiceType == 0 && !StringUtil.isEmpty(invoiceName)) {
                    tv_invoice.setText("个人    >");
                    ll_invoiceName.setVisibility(View.VISIBLE);
                    ll_invoiceNumber.setVisibility(View.GONE);
                    tv_invoiceName.setText(invoiceName);
                } else if (invoiceType == 1 && !StringUtil.isEmpty(invoiceName)) {
                    tv_invoice.setText("增值税普通发票    >");
                    ll_invoiceName.setVisibility(View.VISIBLE);
                    ll_invoiceNumber.setVisibility(View.VISIBLE);
                    tv_invoiceNumber.setText(invoiceNumber);
                    tv_invoiceName.setText(invoiceName);
                } else if (invoiceType == -1) {
                    tv_invoice.setText("不开发票    >");
                    ll_invoiceNumber.setVisibility(View.GONE);
                    ll_invoiceName.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initMemo() {

        // The popup is built once and reused, so its listeners are attached only on the first call
        // and later calls just show it again over rl_pay.
        if (memoPopupWindow == null) {
            memoPopupWindow = new BaseMemoPopupWindow(this);
            memoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The dismiss listener copies the memo on every close, so button 0 and any
                    // other dismissal also keep the edited text, and it restores the window alpha
                    // to 1.
                    memoStr = memoPopupWindow.getMemoStr();
                    tv_memo.setText(memoStr);
                    WindowUtil.setBackgroundAlpha(Act_Pay.this, 1);
                }
            });
            memoPopupWindow.setOnClickListener(new BaseMemoPopupWindow.BtnClickListener() {
                @Override
                public void onBtnClickListener(int type) {
                    if (type == 0) {
                        memoPopupWindow.dismiss();
                    } else if (type == 1) {
                        memoStr = memoPopupWindow.getMemoStr();
                        memoPopupWindow.dismiss();
                    }
                }
            });
            memoPopupWindow.showPopupWindow(rl_pay);
        } else {
            memoPopupWindow.showPopupWindow(rl_pay);
        }
    }


    //改变支付方式的时候（微信，支付宝，快捷，预付款，建行，银联）
    private void commonClick() {
        // Callers store the new payWay before calling. Icons, totals, gift state and counts are
        // refreshed only when there is an amount left to pay; otherwise a toast says zero-amount
        // orders take stored value or cash on delivery.
        if (realPayAmt > 0) {
            initIvPay();
            setMoney(false);
            //微信和支付宝支付允许选择满赠
            canSelectBFGoods = setFullGiftCodPay();
            setCount();
        } else {
            ToastUtils.showToast("金额为0时只能选择余额支付或货到付款");
        }
    }

    /**
     * 判断是否有手续费的提示，如果没有直接去支付 ,如果有先显示手续费提示
     */
    private void payClick() {
        poundage = 0;//只有微信、支付宝按本次的支付方式重新计算手续费
        // The fee grosses up the amount so that after the rate is taken the net equals the amount
        // due: realPayAmt 99 with rate 1 gives 99 / 0.99 - 99 = 1.00, rounded to two decimals.
        if (payWay == 2 && "1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
            if(isUseBalance){
                // realPayAmt is rounded to two decimals before the gross-up; the else branch uses
                // it unrounded with the same formula.
                double onLinePayAmt=MathUtil.getDouble2(this.realPayAmt);//setMoney 已减去余额
                poundage=MathUtil.getDouble2((onLinePayAmt/(1- Constant.getCommonSetting().getWxPayRate()/100))-onLinePayAmt);
            }else{
                poundage=MathUtil.getDouble2((this.realPayAmt/(1- Constant.getCommonSetting().getWxPayRate()/100))-this.realPayAmt);
            }
            // A positive fee opens a confirm dialog with label 2; onDismiss then calls pay(), and
            // poundage keeps the value computed here for the request.
            if (poundage > 0) {//手续费大于0时才产生提示
                new Dialog_Custom(Act_Pay.this, "使用微信支付将收取您" + Constant.getCommonSetting().getWxPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2).showDialog();
                return;
            }

        }
        if (payWay == 3 && "1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
            if(isUseBalance){
                double onLinePayAmt=MathUtil.getDouble2(this.realPayAmt);//setMoney 已减去余额
                poundage=MathUtil.getDouble2((onLinePayAmt/(1- Constant.getCommonSetting().getZfbPayRate()/100))-onLinePayAmt);
            }else{
                poundage=MathUtil.getDouble2((this.realPayAmt/(1- Constant.getCommonSetting().getZfbPayRate()/100))-this.realPayAmt);
            }
            if (poundage > 0) {//手续费大于0时才产生提示
                new Dialog_Custom(Act_Pay.this, "使用支付宝支付将收取您" + Constant.getCommonSetting().getZfbPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2).showDialog();
                return;
            }
        }
            // Reached directly when no fee applies, which covers every method other than WeChat
            // and Alipay and those two when their fee setting is off or the fee is 0.
            pay();

    }

    /**
     * 设置默认的支付方式
     */
    private void setDefaultPayWay(double lastPayMoney) {
        if (isSetDefaultPayWay) return;
        isSetDefaultPayWay = true;
        // defaultPayWay uses its own codes: "0" cash on delivery, "1" stored value, "2" WeChat,
        // "3" Alipay, "4" quick pay. Each is taken only when that method is enabled, and stored
        // value also needs balance of at least lastPayMoney.
        String defaultPayWay = Constant.getCommonSetting().getDefaultPayWay();
        // An empty setting resets payWay to 0; an unknown or disabled code leaves payWay as it
        // was.
        if (StringUtil.isEmpty(defaultPayWay)) {
            payWay = 0;
        } else if ("0".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCodPay())) {
            payWay = 5;//货到付款
        } else if ("1".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCzPay()) && balance >= lastPayMoney) {
            payWay = 1;//储值金额
        } else if ("2".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getWxPay())) {
            payWay = 2;//微信
        } else if ("3".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getZfbPay())) {
            payWay = 3;//支付宝
        } else if ("4".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getFastPay())) {
            payWay = 4;//快捷支付
        }
        // Refreshes icons and totals for the chosen default. The setMoney call may come back into
        // this method, which the flag set above stops.
        initIvPay();
        setMoney(false);

    }

    /**
     * 设置图标的颜色
     */
    private void initIvPay() {
        // Every icon is reset first so only the one matching payWay ends up checked; payWay 0, or
        // 10 to 14, leaves all unchecked.
        for (ImageView iv : ivPays) {
            iv.setBackgroundResource(R.mipmap.unchecked);
        }
        //储值支付金额并且没有全额支付
        if (balance > 0 && balance < payMoney && payWay != 1 && "1".equals(Constant.getCommonSetting().getCzPay())) {
            // The use-balance row appears only when some balance exists but is below payMoney,
            // stored value is enabled and not the chosen method. Within this method it is hidden
            // again only for payWay 1.
            ll_useBalance.setVisibility(View.VISIBLE);
        }
        if (isUseBalance) {
            iv_useBalance.setBackgroundResource(R.mipmap.checked);
        } else {
            iv_useBalance.setBackgroundResource(R.mipmap.unchecked);
        }
        if (payWay == 1) {
            ivPays.get(0).setBackgroundResource(R.mipmap.checked);
            ll_useBalance.setVisibility(View.GONE);//选择了储值支付,不能使用预存余额
            tv_payWay.setText("储值支付");
            // Stored-value payment and the use-balance option exclude each other, so the flag is
            // cleared and later setMoney calls stop subtracting the balance.
            isUseBalance = false;
        } else if (payWay == 2) {
            ivPays.get(1).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合微信支付");
            } else {
                tv_payWay.setText("微信支付");
            }

        } else if (payWay == 3) {
            ivPays.get(2).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合支付宝");
            } else {
                tv_payWay.setText("支付宝");
            }
        } else if (payWay == 4) {
            ivPays.get(3).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合快捷支付");
            } else {
                tv_payWay.setText("快捷支付");
            }
        } else if (payWay == 5) {
            ivPays.get(4).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合货到付款");
            } else {
                tv_payWay.setText("货到付款");
            }
        } else if (payWay == 6) {
            ivPays.get(5).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合预付款");
            } else {
                tv_payWay.setText("预付款");
            }
        } else if (payWay == 7) {
            ivPays.get(6).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        } else if (payWay == 8) {
            ivPays.get(7).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合银联支付");
            } else {
                tv_payWay.setText("银联支付");
            }
        } else if(payWay==9){
            // CCB SFT shows the same label as CCB; only the icon index differs.
            ivPays.get(8).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        }
    }

    @Override
    public void showLoading(String content) {
        this.bShowLoading(false, content);
    }

    @Override
    public void hideLoading() {
        this.bHideLoading();
    }

    @Override
    public void setBalance(double balance) {
        // The stored balance feeds the stored-value affordability checks, the use-balance row,
        // setMoney and the stored-value part sent for mixed payment.
        this.balance = balance;
        tv_balance.setText(balance + "");

    }

    @Override
    public void initCoupon(List<Coupon> coupons) {
        // An empty or null list leaves the coupon row and any earlier list as they were.
        if (!ArrayUtil.isEmpty(coupons)) {
            rl_coupon.setVisibility(View.VISIBLE);
            this.coupons = coupons;
        }
    }

    @Override
    public void initExchange(List<Exchange> exchanges) {
        // Same rule as coupons: only a non-empty list is stored and makes the exchange row
        // visible.
        if (!ArrayUtil.isEmpty(exchanges)) {
            rl_exchange.setVisibility(View.VISIBLE);
            this.exchanges = exchanges;
        }
    }

    @Override
    public void initBFSheets(List<BFSheet> bfSheets) {
        // The first sheet's promotionType decides the labels: "SZ" switches the text to
        // first-purchase gift. setFullGiftCodPay applies the same rule on later method changes.
        if (!ArrayUtil.isEmpty(bfSheets)) {
            this.bfSheets = bfSheets;
            if ("SZ".equals(bfSheets.get(0).getPromotionType())) {
                tv_fullGiftMsg.setText("您已参与首赠活动");
                tv_fullGift.setText(" 首  赠 ");
            }
            rl_fullGift.setVisibility(View.VISIBLE);
        } else {
            rl_fullGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGoodses(List<Goods> goodses) {
        // Holds the settlement goods read by setCount, refreshGoods, setMoney, pay() and
        // toOrderOK. pay() and toOrderOK read entry 0, so the list must not be empty by then.
        this.goodses = goodses;
    }

    @Override
    public void setBuyGifts(List<Goods> buyGifts) {
        // Buy-gifts are listed with the goods, counted as gifts in setCount and passed to the
        // presenter with the order data.
        this.buyGifts = buyGifts;
    }

    @Override
    public void orderFail(String errorMsg) {
        // Label 3 has no branch in onDismiss, so closing this dialog only dismisses it.
        new Dialog_Custom(this, errorMsg, "我知道了", 3).showDialog();
    }

    @Override
    public void setSheetAmt(double sheetAmt) {
        // Base amount before any discount. Coupon matching, full-reduction matching, the gift
        // pickers and setMoney all start from it.
        this.payMoney = sheetAmt;
    }


    @Override
    public void setPrepayMoney(double prepayMoney) {
        tv_prepayBalance.setText(prepayMoney+"");
    }

    /**
     * 货到付款时限制满赠礼品竞争
     * 返回false标识当前支付方式下无法下满赠，需要移除赠品实体
     */
    private boolean setFullGiftCodPay() {
        // The local result shadows the field; callers assign the return value to canSelectBFGoods
        // themselves.
        boolean canSelectBFGoods = false;
        if (ArrayUtil.isEmpty(bfSheets)) {
            canSelectBFGoods = false;
        } else {
            // Cash on delivery blocks full gifts unless CodPayMzFlag is "1". The same test decides
            // in setCount, refreshGoods and pay() whether selected gifts are counted, listed and
            // sent.
            if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getCodPayMzFlag())) {
                tv_fullGiftMsg.setText("此活动不支持货到付款");
                tv_checkFullGift.setVisibility(View.GONE);
                canSelectBFGoods = false;//不让用户下此活动的满赠
            } else {
                if ("SZ".equals(bfSheets.get(0).getPromotionType())) {
                    tv_fullGiftMsg.setText("您已参与首赠活动");
                } else {
                    tv_fullGiftMsg.setText("您已参与满赠活动");
                }
                tv_checkFullGift.setVisibility(View.VISIBLE);
                if (ArrayUtil.isEmpty(selectFullGifts)) {
                    tv_checkFullGift.setText("请选择赠品套餐 >");
                } else {
                    tv_checkFullGift.setText("已选择 >");
                }
                canSelectBFGoods = true;
            }
            // Runs only when gift sheets exist, so the list adds or drops the selected gifts for
            // the new method.
            refreshGoods();
        }
        return canSelectBFGoods;
    }

    /**
     * 设置商品的小计
     * 设置优惠的金额
     * 设置支付的金额
     */
    private void setMoney(boolean isExchange) {
        //重新计算满减的时候之前的满减金额需要重置為0
        mjAmt=0;
        // For a configured default of "0" (cash on delivery) setDefaultPayWay is tried here with
        // payMoney before the totals exist; other defaults wait for the call at the end of this
        // method.
        String defaultPayWay = Constant.getCommonSetting().getDefaultPayWay();
        if ("0".equals(defaultPayWay)) {
            setDefaultPayWay(payMoney);

        }
        //匹配满减数据
        mj = presenter.matchMJ(payMoney);
        // mj, matched to payMoney on the line above, decides in setMjData whether the row shows.
        // mjData is the full list and is replaced on every call.
        mjData=presenter.getMjs();
        // Cash on delivery, stored value and balance use take this branch with the filtered list;
        // online payment takes the else branch with the whole list and coupons.
        if (payWay == 5 || payWay == 1 || isUseBalance) {
            // With cash on delivery coupons are blocked unless AutoCoupons is "1"; the same flag
            // decides in pay() whether coupon fields are sent at all.
            if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                tv_couponMsg.setText("货到付款不能使用优惠券");
                tv_checkCoupon.setVisibility(View.GONE);
            } else {
                this.setCouponData();
            }
            //货到付款活动不支持满减
            //包销不能使用满减
            if (payWay==5&&!"1".equals(Constant.getCommonSetting().getCodPayMjFlag())||"2".equals(stockType)) {
                // In the test above && binds tighter than ||, so the row is hidden for cash on
                // delivery without CodPayMjFlag "1", or for any stockType "2" order, and all
                // full-reduction data is dropped.
                rl_mj.setVisibility(View.GONE);
                mj = null;
                mjData=null;
                onlineMjData = null;
            } else {
                //控制货到付款时提交满减
                onlineMjData = new ArrayList<>();
                isHaveOnline = false;
                // This iterates mjData from presenter.getMjs, so that list must be non-null when
                // this branch runs.
                for (MJ mj :mjData) {
                    if (!"1".equals(mj.getOnlinePayFlag())) {
                        onlineMjData.add(mj);
                        isHaveOnline = true;
                    }
                }
                // The row shows only if at least one entry passed the filter; setMjData then
                // totals only those entries into mjAmt.
                if (!isHaveOnline) {
                    rl_mj.setVisibility(View.GONE);
                }
                if (isHaveOnline) {
                    rl_mj.setVisibility(View.VISIBLE);
                    setMjData(onlineMjData);
                }
            }
        } else {

                this.setMjData(mjData);
                this.setCouponData();
        }
        //优惠券优惠
        discountsMoney = presenter.getDiscountsMoney(coupon,mjAmt,payWay);
        // discountsMoney, computed on the line above by the presenter from coupon, mjAmt and
        // payWay, is shown unrounded; mjAmt must already be set by setMjData above.
        tv_discountsMoney.setText("¥" + discountsMoney);

        //积分赠品优惠（购买积分赠品）
        double meetingCouponsAmt = presenter.getMeetingCouponsAmt(goodses);
        //如果参与兑换，按非赠品商品重新计算总额
        if(meetingCouponsAmt>=0&&isExchange){
            // Only coupon and exchange selections pass isExchange true. Two non-gift lines of
            // 10.00 x 3 and 5.50 x 2 give payMoney 41.00; lines with giftFlag other than 0 are
            // ignored.
            payMoney = 0;
            for (Goods goods : goodses) {
                if (goods.getGiftFlag() == 0) {
                    payMoney += MathUtil.getDouble6(goods.getPrice() * goods.getRealQty());
                }
            }
        }
        // payMoney 200, discountsMoney 25 and points amount 10 give 165; with a balance of 50 in
        // use this becomes 115, and anything below 0 becomes 0. The goods amount shown below is
        // realPayAmt plus discountsMoney, so here 140.
        realPayAmt = MathUtil.getDouble2(payMoney - discountsMoney - meetingCouponsAmt);
        if(isUseBalance){
            realPayAmt = realPayAmt -balance;
        }
        if (realPayAmt <= 0) {
            realPayAmt = 0;
        }
        // 商品金额(优惠前金额，不去掉优惠券)
        tv_payGoodsMoney.setText("¥" + MathUtil.getDouble2(realPayAmt+discountsMoney));
        //最终支付金额(去除积分兑换、优惠金额)
        tv_payMoney.setText(MathUtil.getDouble2(realPayAmt) + "");
        //设置默认的支付方式，这里必须放到设置最终的支付金额之后，否则不能使用预存余额支付，因为实付金额为0
        if (realPayAmt > 0) {
            setDefaultPayWay(realPayAmt);
        }
    }

    private void setCouponData() {
        // Both branches make the coupon button visible; without a coupon the message is cleared
        // and the button invites a choice.
        if (coupon != null) {
            tv_checkCoupon.setVisibility(View.VISIBLE);
            tv_couponMsg.setText("满¥" + coupon.getLimitAmt() + "优惠¥" + coupon.getSubAmt());
            tv_checkCoupon.setText("优惠¥" + coupon.getSubAmt() + " >");
        } else {
            tv_checkCoupon.setVisibility(View.VISIBLE);
            tv_couponMsg.setText("");
            tv_checkCoupon.setText("请选择优惠券 >");
        }
    }

    /**
     * The parameter is the list to total, either mjData or onlineMjData; the field mj only decides
     * whether the row is shown.
     */
    private void setMjData(List<MJ> mjData) {
        if (mj == null) {
            rl_mj.setVisibility(View.GONE);
        } else {
            mjAmt =0;
            rl_mj.setVisibility(View.VISIBLE);
            // A new listener is attached on each call so the row opens the popup; init never
            // attaches one to rl_mj.
            rl_mj.setOnClickListener(initOnClickListener());
            // Every entry's bonousAmt is added: entries of 5 and 10 give mjAmt 15.0, shown as the
            // full-reduction amount in the row text.
            for (MJ mj : mjData) {
                mjAmt = mjAmt + mj.getBonousAmt();
            }
            tv_mjMsg.setText("店家组合优惠");
            tv_mjAmt.setText("减" + mjAmt + "满减套餐 >");
        }
    }

    /**
     * 设置商品件数和种类
     */
    private void setCount() {
        // Paid units per line are realQty minus exchangeCount, floored at 0: a line of 5 with 2
        // exchanged counts 3, a line of 2 with 3 exchanged counts 0. Kinds start at the number of
        // goods lines.
        int payGoodsCount = 0;//付款商品的件数
        int giftCount = 0;//赠品的件数
        int kindCount = 0;//种类的数量（所有的满赠礼品也要算进去）
        int exchangeCount=0;//兑换的件数
        if (!ArrayUtil.isEmpty(goodses)) {
            kindCount = kindCount + goodses.size();
            for (int i = 0; i < goodses.size(); i++) {
                int buyCount=goodses.get(i).getRealQty()-goodses.get(i).getExchangeCount();
                buyCount=buyCount<0?0:buyCount;
                payGoodsCount = payGoodsCount + buyCount;
            }
        }
        //满赠礼品算到赠品中
        //如果选择了满赠那么加入商品集合
        if ((payWay != 5||"1".equals(Constant.getCommonSetting().getCodPayMzFlag()))&&!ArrayUtil.isEmpty(selectFullGifts)) {
            // Selected full gifts count only when the pay method allows full gifts, the same test
            // refreshGoods and pay() use.
            kindCount = kindCount + selectFullGifts.size();
            for (int i = 0; i < selectFullGifts.size(); i++) {
                giftCount = giftCount + selectFullGifts.get(i).getRealQty();
            }
        }
        //买赠的商品算到赠品中

        if (!ArrayUtil.isEmpty(buyGifts)) {
            kindCount = kindCount + buyGifts.size();
            for (int i = 0; i < buyGifts.size(); i++) {
                giftCount = giftCount + buyGifts.get(i).getRealQty();
            }
        }
        // Exchanged units are counted on their own and do not add kinds.
        if (!ArrayUtil.isEmpty(exchangeGoods)) {
            for (int i = 0; i < exchangeGoods.size(); i++) {
                exchangeCount = exchangeCount + exchangeGoods.get(i).getRealQty();
            }
        }
        tv_payGoodsCount.setText(payGoodsCount+"");
        tv_giftCount.setText(giftCount+"");
        tv_exchangeCount.setText(exchangeCount+"");
        tv_goodsKind.setText(kindCount + "");
        // Total units are paid plus gift plus exchanged units.
        tv_goodsCount.setText((payGoodsCount + giftCount+exchangeCount) + "");
    }

    @Override
    public void onDismiss(int label) {
        // Label 0 comes from a decline button. When it answers the gift prompt, the flag is
        // cleared before payClick so the prompt is not shown again and checkout continues.
        if (label == 0 && canSelectBFGoods) { //不选满赠活动
            if (!ArrayUtil.isEmpty(bfSheets) && !"2".equals(stockType)) {
                if (ArrayUtil.isEmpty(selectFullGifts)) {
                    canSelectBFGoods = false;//手续费提示的取消也答 0，不再回到这里重复提示
                    payClick();
                }
            }
        }
        if (label == 1) {//获取结算页面信息失败，请返回购物车重试
            finish();
        }
        if (label == 2) {//使用支付宝支付或微信支付要收取您手续费的dialog的确定按钮
            pay();
        }
        if (label == 10) {//满赠警告dialog的的去看看按钮
            // Reopens the gift picker with the current selection; after choosing, the user presses
            // pay again.
            new Dialog_selectFullGifts(this, this, payMoney, bfSheets, selectFullGifts).showDialog();
        }
    }


    //在payClick的方法中，所有情况判断完后，才会走到这里
    private void pay() {

        // payWay 0 means no method was chosen, which setDefaultPayWay leaves when no default
        // applies.
        if (payWay == 0) {
            ToastUtils.showToast("您还没有选择支付方式...");
        } else {
            showLoading("正在提交...");
            // The request map starts from RequestsURL.getBaseMap and is filled field by field
            // before presenter.saveOrder.
            Map<String, String> map = RequestsURL.getBaseMap();
            map.put("memo", memoStr);//记事本
            //支付时的总额(折扣前的总额)
            map.put("shouldPayAmt", payMoney + "");
            //有微信，支付宝，快捷，建行，银联的实付金额时  代表  在线支付的金额
            map.put("realPayAmt", realPayAmt + "");
            //积分兑换的商品信息
            map.put("orderMeetingData", presenter.getOrderMeetingData(exchangeGoods));
            map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());//大区

            map.put("itemNos", presenter.getItems(goodses, selectFullGifts, buyGifts));//商品
            map.put("stockType", stockType);//排单类型（预存，储值，包销）
            // Full-reduction data follows the same split as setMoney and the rl_mj popup: mjData
            // online, otherwise onlineMjData, and no field when that list is null.
            if (payWay != 5&&payWay!=1&&!isUseBalance) {//在线支付才能用满减优惠
                map.put("mjData", presenter.getMjData(mjData));
            } else {
                if (onlineMjData != null) {
                    map.put("mjData", presenter.getMjData(onlineMjData));
                }
            }
            map.put("transNo", "2".equals(stockType)?"ZC":"YH");//业务类型 YH-批发自提，ZC-包销
            // The supplier comes from the first goods line, so goodses must hold at least one
            // entry.
            map.put("supcustNo", goodses.get(0).getSourceNo());//供应商
            // invoiceType -1, 0 and 1 become ticketType "0", "1" and "2".
            map.put("ticketType", (invoiceType + 1) + "");
            if ("0".equals(couldReplenishment)) {
                map.put("isReplenishment", "1");
            }
            // When cash on delivery blocks full gifts, null is passed for them so the order data
            // carries only goods and buy-gifts.
            if (payWay != 5 || "1".equals(Constant.getCommonSetting().getCodPayMzFlag())) {
                map.put("data", presenter.getData(stockType,goodses,buyGifts, selectFullGifts));
            } else {
                map.put("data", presenter.getData(stockType,goodses,buyGifts, null));
            }
            if (poundage > 0) {
                map.put("poundage", poundage + "");//手续费
            }
            // Coupon fields are sent unless cash on delivery runs without AutoCoupons "1";
            // couponsNo is an empty string when no coupon is chosen.
            if (payWay != 5 || "1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                //优惠券编号
                map.put("couponsNo", coupon != null ? coupon.getCouponsNo() : "");
                // With nothing left to pay the coupon amount sent is payMoney minus mjAmt instead
                // of the coupon face value: payMoney 50 and mjAmt 10 send "40.0".
                if (realPayAmt == 0) {
                    //优惠券优惠的金额
                    map.put("couponsAmt", coupon != null ? payMoney-mjAmt+"" : "");
                } else {
                    //优惠券优惠的金额
                    map.put("couponsAmt", coupon != null ? coupon.getSubAmt() + "" : "");
                }
            }

            //付款方式 0是货到付款，1是在线支付，2是储值支付，4是混合支付
            if (payWay == 1) {
                // Server payWay codes differ from local ones: local 1 sends "2"; online methods
                // send "1", or "4" with balance; local 5 sends "0", or "4" with balance.
                map.put("payWay", "2");
                map.put("czPayAmtString", realPayAmt + "");
            } else if (payWay == 2 || payWay == 3 || payWay == 4||payWay==6||payWay==7||
                    payWay==8||payWay==10||payWay==11||payWay==12||payWay==13||payWay==14||payWay==9) {
                //在线支付平台
                if (payWay == 2) {
                    map.put("onlinePayway", "WX");
                }else if(payWay == 3){
                    map.put("onlinePayway", "ZFB");
                }else if(payWay == 4){
                    map.put("onlinePayway", "YEE");
                }else if(payWay == 6){
                    map.put("onlinePayway", "YFK");
                }else if(payWay == 7){
                    map.put("onlinePayway", "CCB");
                }else if(payWay==9){
                    map.put("onlinePayway", "CCBSFT");
                }else if(payWay==8||payWay==10||payWay==11||payWay==12||payWay==13||payWay==14){
                    // All UnionPay codes share UMS and also send onlinePayAmt; umsMsgType names
                    // the sub-method and is empty for 8 and 14.
                    map.put("onlinePayway", "UMS");
                    map.put("onlinePayAmt", realPayAmt + "");

                    String umsMsgType="";
                    switch (payWay) {
                        case 10:umsMsgType="USF";//银联闪付
                            break;
                        case 11:umsMsgType="ZFB";//银联ZF
                            break;
                        case 12:umsMsgType="WX";//银联WX
                            break;
                        case 13:umsMsgType="QMF";//银联QM
                            break;
                        case 14:umsMsgType="";//银联PC
                            break;
                        default:umsMsgType="";
                    }
                    map.put("umsMsgType", umsMsgType);
                }
                // Mixed payment sends realPayAmt, which already excludes the balance, as the
                // online part and the whole balance as the stored-value part.
                if (isUseBalance) {
                    map.put("payWay", "4");
                    map.put("onlinePayAmtString", realPayAmt + "");
                    map.put("czPayAmtString", balance + "");
                } else {
                    map.put("payWay", "1");
                    map.put("onlinePayAmtString", realPayAmt + "");
                }

            }else if(payWay==5){
                if (isUseBalance) {
                    map.put("payWay", "4");
                    map.put("codPayAmtString", realPayAmt + "");
                    map.put("czPayAmtString", balance + "");
                } else {
                    map.put("payWay", "0");//货到付款
                    map.put("codPayAmtString", realPayAmt + "");
                }
            }
            presenter.saveOrder(map);
        }
    }

    @Override
    public void toOrderOK(String sheetNo) {
        // Removes the paid goods from the cart before leaving; the bundle carries the sheet
        // number, amounts and method the next screen needs.
        presenter.deleteCartGoods(goodses);//删除购物车中的所支付的数据
        final Bundle bundle = new Bundle();
        bundle.putString("sheetNo", sheetNo);
        bundle.putDouble("realPayAmt", realPayAmt);
        bundle.putDouble("poundage", poundage);
        bundle.putInt("payWay", payWay);
        // The first item's name is passed as body, which needs goodses to be non-empty.
        bundle.putString("body",goodses.get(0).getItemName());
        //结算成功（微信支付进入微信支付页面，其他进入订单成功页面）
        if(payWay==2){
            // payWay 2 goes to WXPayEntryActivity, mixed or not; every other payWay goes to
            // Act_OrderOk.
            openActivity(WXPayEntryActivity.class,bundle);
        }else{
            openActivity(Act_OrderOk.class,bundle);
        }
    }

    /**
     * 请求完毕后，初始化所有数据
     */
    @Override
    public void initGoods() {
        rl_top.setVisibility(View.VISIBLE);
        rl_pay.setVisibility(View.VISIBLE);
        // An empty list shows a dialog with label 1, whose dismiss finishes the activity.
        if (ArrayUtil.isEmpty(goodses)) {
            new Dialog_Custom(this, "获取结算商品失败，请返回购物车重试。", "返回购物车", 1).showDialog();
        } else {
            // Underwritten orders have no promotion step, so coupon matching, totals, counts and
            // the list are done here directly.
            if ("2".equals(stockType)) {
                this.coupon = presenter.matchCoupon(payMoney);
                exchangeGoods = presenter.getExchangeGoodses(goodses);
                setMoney(false);
                setCount();
                refreshGoods();
            } else {
                //处理满赠优惠信息，满赠，买赠，进行库存不足判断
                presenter.getSettlementPromotion(goodses);
            }
        }
    }

    /**
     * 促销信息刷新后重新计算结算页面
     */
    @Override
    public void onRefreshPromotion() {
        // Gifts chosen earlier are cleared because the promotion data they came from has been
        // reloaded.
        selectFullGifts.clear();

        //得到优惠券优惠活动
        this.coupon = presenter.matchCoupon(payMoney);
        exchangeGoods = presenter.getExchangeGoodses(goodses);
        //查询优惠券，满减的数据
        setMoney(false);
        //刷新商品的 赠品 件数 和 优惠券（满赠活动在进入的时候没有选择过，所以优惠券不变）
        setCount();
        //刷新商品页面
        refreshGoods();

        //设置满赠的提示信息(进来之后，check是否满足条件)
        canSelectBFGoods = setFullGiftCodPay();
        //如果有满赠活动，就开始去选择满赠
        if (canSelectBFGoods && !ArrayUtil.isEmpty(bfSheets) && !"2".equals(stockType)) {//包销订单不选择满赠
            // Opens the gift picker at once when full gifts apply under the current method.
            new Dialog_selectFullGifts(this, this, payMoney, bfSheets, selectFullGifts).showDialog();
        }
    }

    /**
     * 刷新商品
     */
    private void refreshGoods() {
        // The adapter, header and footer are created on the first call only.
        initRecyclerView();
        // stockType 0 and 1 show a merged list, 2 shows goodses as they are, and any other value
        // leaves the adapter data unchanged.
        if ("0".equals(stockType) || "1".equals(stockType)) {
            showGoodses.clear();
            showGoodses.addAll(goodses);
            // Lines fully covered by exchange are dropped; i is stepped back after each removal so
            // the element shifted into place is not skipped.
            for(int i=0;i< showGoodses.size();i++){
                Goods goods= showGoodses.get(i);
                if(goods.getRealQty()-goods.getExchangeCount()<=0){
                    showGoodses.remove(i);
                    i--;
                }
            }
            // exchangeGoods is rebuilt from the current goodses so the list matches the latest
            // exchange selection.
            exchangeGoods = presenter.getExchangeGoodses(goodses);
            //增加购买赠品数据
            if (!ArrayUtil.isEmpty(buyGifts)) {
                showGoodses.addAll(buyGifts);
            }

            //如果选择了满赠那么加入商品集合
            if (!ArrayUtil.isEmpty(selectFullGifts) && (payWay != 5||"1".equals(Constant.getCommonSetting().getCodPayMzFlag()))) {
                for(Goods gift:selectFullGifts){
                    // Gifts with giftType "0" are not listed as goods; onSelectGifts shows their
                    // names in the footer text instead.
                    if(!"0".equals(gift.getGiftType())){
                        showGoodses.add(gift);
                    }
                }
            }
            //增加兑换的商品数据
            if (!ArrayUtil.isEmpty(exchangeGoods)) {
                showGoodses.addAll(exchangeGoods);
            }

            adapter.setData(showGoodses);
        } else if ("2".equals(stockType)) {
            adapter.setData(goodses);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化购物车列表
     */
    private void initRecyclerView() {
        if (adapter == null) {
            // A layout manager is set only if the RecyclerView has none yet.
            if (lv_goods.getLayoutManager() == null) {
                RecyManager.setBase(this, lv_goods, 5);
            }
            adapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_paygoods) {
                @Override
                public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                    ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                    iv_goodsPic.setVisibility(View.VISIBLE);
                    //多张图片时只取第一张
                    String picUrl = goods.getPicUrl();
                    // picUrl may list several files separated by commas; only the first is loaded.
                    if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                        picUrl = picUrl.split(",")[0];
                    }
                    String url ;
                    // The image folder depends on the order and promotion: underwritten items,
                    // "BD" bundle items, or ordinary items, each under the item number.
                    if ("2".equals(stockType)) {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;

                    } else if ("BD".equals(goods.getPromotionType())) {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + picUrl;
                    } else {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                    }
                    // Glide shows default_picture when the URL fails to load.
                    Glide.with(activity).load(url).error(R.mipmap.default_picture).into(iv_goodsPic);
                    //赠品显示
                    TextView tv_gift = (TextView) holder.getView(R.id.tv_gift);
                    //套餐商品名字
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    //逻辑编码
                    TextView tv_itemNo = (TextView) holder.getView(R.id.tv_itemNo);
                    TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                    TextView tv_itemSize = (TextView) holder.getView(R.id.tv_itemSize);
                    //商品数量
                    TextView tv_count = (TextView) holder.getView(R.id.tv_count);
                    //商品小计
                    TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                    //套餐商品优惠金额
                    TextView tv_retrenchMoney = (TextView) holder.getView(R.id.tv_retrenchMoney);
                    //套餐商品显示内容
                    LinearLayout ll_childGoods = (LinearLayout) holder.getView(R.id.ll_childGoods);
                    //显示是否是赠品
                    if (goods.getGiftFlag() == 1) {
                        // giftFlag 1 to 4 mark buy, full, first-purchase and exchange gifts, each
                        // shown with a 0.00 subtotal and its tag.
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[买赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 2) {
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[满赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 3) {
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[首赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 4) {
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[兑换]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else {
                        // Non-gift lines show price times units paid, e.g. 12.5 x (4 - 1) = 37.5,
                        // rounded by getDouble6.
                        tv_money.setText("¥" + MathUtil.getDouble6(goods.getPrice() * (goods.getRealQty()-goods.getExchangeCount())));//小计
                        tv_gift.setVisibility(View.GONE);
                    }
                    //设置套餐商品的内容
                    tv_name.setText(goods.getItemName());
                    tv_itemNo.setText(goods.getItemNo());
                    tv_price.setText("¥" + goods.getPrice());
                    if(!StringUtil.isEmpty(goods.getDeliveryUnit())){
                        tv_price.setText("¥" + goods.getPrice()+"/"+goods.getDeliveryUnit());
                    }
                    //套餐商品数量
                    String unit = goods.getUnit();
                    tv_count.setText(goods.getRealQty()-goods.getExchangeCount() + (TextUtils.isEmpty(unit) ? "" : unit));
                    // A promotionSheetNo starting with "BD" marks a bundle. Both branches reset
                    // child rows, text size and color because a recycled holder can switch between
                    // bundle and plain goods.
                    if (goods.getPromotionSheetNo() != null && goods.getPromotionSheetNo().startsWith("BD")) {
                        //是套餐商品
                        ll_childGoods.setVisibility(View.VISIBLE);
                        tv_retrenchMoney.setVisibility(View.VISIBLE);
                        //先清空子商品
                        ll_childGoods.removeAllViews();
                        //设置tv_itemSize
                        tv_itemSize.setTextColor(getResources().getColor(R.color.gray_999));
                        tv_itemSize.setTextSize(13);
                        tv_itemSize.setText("套餐详情:");
                        //设置子商品
                        setChildGoods(ll_childGoods, goods, tv_retrenchMoney);
                    } else  {
                        ll_childGoods.setVisibility(View.GONE);
                        tv_retrenchMoney.setVisibility(View.GONE);
                        //先清空子商品
                        ll_childGoods.removeAllViews();
                        tv_itemSize.setTextSize(14);
                        tv_itemSize.setTextColor(getResources().getColor(R.color.gray_999));
                        tv_itemSize.setText(goods.getItemSize());
                    }
                }
            };
            adapter.addHeadView(headView);//商品列表的头部，包括发票、优惠券、满减、满赠、兑换等信息
            adapter.addFootView(footView);//商品列表的底部，可以写备注，显示满赠的优惠券赠品
            lv_goods.setAdapter(adapter);
        }
    }

    /**
     * 设置子商品布局
     */
    private void setChildGoods(LinearLayout ll_childGoods, Goods goods, TextView tv_retrenchMoney) {
        // Each child gets its own horizontal row with name, count and amount weighted 3:2:2.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tv_params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        LinearLayout.LayoutParams tv_params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
        //子商品列表
        List<Goods> details = new ArrayList<>();
        String itemDetail = goods.getItemDetails();
        try {
            // itemDetails is a JSON array; each object becomes a Goods via Gson, then quantity and
            // price are taken from itemQty and schemePrice. A parse error stops parsing, and
            // entries read before it are still shown.
            JSONArray array = new JSONArray(itemDetail);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Goods detail = Tools.getGson().fromJson(object.toString(), Goods.class);
                if (detail != null) {
                    detail.setRealQty(object.getInt("itemQty"));
                    detail.setPrice(object.getDouble("schemePrice"));
                    details.add(detail);
                }
            }
        } catch (Exception e) {
        }
        //添加子商品
        for (int i = 0; i < details.size(); i++) {
            Goods detail = details.get(i);
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setPadding(15, 5, 15, 5);
            ll.setLayoutParams(ll_params);
            //套餐商品名字
            TextView tv_goodsName = new TextView(this);
            tv_goodsName.setTextColor(getResources().getColor(R.color.gray_999));
            tv_goodsName.setLayoutParams(tv_params3);
            tv_goodsName.setText(detail.getItemName());
            tv_goodsName.setTextSize(13);
            ll.addView(tv_goodsName);
            //套餐商品件数
            TextView tv_count = new TextView(this);
            tv_count.setTextColor(getResources().getColor(R.color.gray_999));
            tv_count.setLayoutParams(tv_params2);
            tv_count.setGravity(Gravity.CENTER);
            tv_count.setText(detail.getRealQty() + "");
            tv_count.setTextSize(13);

            ll.addView(tv_count);
            //套餐商品价格
            TextView tv_money = new TextView(this);
            tv_money.setTextColor(getResources().getColor(R.color.gray_999));
            tv_money.setLayoutParams(tv_params2);
            tv_money.setGravity(Gravity.RIGHT);
            tv_money.setText("¥" + MathUtil.getDouble2(detail.getRealQty() * detail.getPrice()));
            tv_money.setTextSize(13);

            ll.addView(tv_money);
            ll_childGoods.addView(ll);
        }

        //设置减免的金额
        //salePrice 减去当前的 price，不小于0
        double favourableMoney = MathUtil.getDouble2(goods.getSalePrice() - goods.getPrice());
        // Saving per bundle is salePrice minus price, floored at 0, times realQty: salePrice 120,
        // price 100 and qty 2 show 40.
        if (favourableMoney < 0) {
            favourableMoney = 0;
        }
        //套餐显示优惠的金额
        tv_retrenchMoney.setText("优惠金额: " + MathUtil.getDouble2(goods.getRealQty() * favourableMoney) + "元");
    }

    @Override
    public void onSelectGifts(List<Goods> selectGifts, String type) {

        // The picker's list replaces the field, so later refreshes, counts and pay() use exactly
        // this selection.
        this.selectFullGifts = selectGifts;

        //刷新页面
        if (!ArrayUtil.isEmpty(selectFullGifts)) {
            tv_checkFullGift.setText("已选择 >");
            refreshGoods();
            //刷新商品的件数
            setCount();
            StringBuffer stringBuffer = new StringBuffer();
            for (Goods goods : selectGifts) {
                // Only gifts with giftType "0" go into the footer text, one name per line; the
                // footer rows are hidden when there are none.
                if("0".equals(goods.getGiftType())){
                    stringBuffer.append(goods.getItemName()).append("\n");
                }
            }
            if (!StringUtil.isEmpty(stringBuffer.toString().trim())) {
                tv_coupon.setText(stringBuffer.toString());
                tv_couponText.setVisibility(View.VISIBLE);
                tv_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_couponText.setVisibility(View.GONE);
                tv_coupon.setVisibility(View.GONE);
            }
        } else {
            tv_checkFullGift.setText("请选择赠品套餐 >");
            // "sure" with nothing chosen only warns; "cancel" clears the footer text and refreshes
            // list and counts. Other type values do neither.
            if(type.equals("sure")){
                ToastUtils.showToast("请选择赠品");
            }else if(type.equals("cancel")){
                tv_couponText.setVisibility(View.GONE);
                tv_coupon.setVisibility(View.GONE);
                refreshGoods();
                setCount();
            }
        }
    }

    @Override
    public void onSelectCoupon(Coupon coupon) {
        // setMoney(true) also rebuilds payMoney from the non-gift goods before the new coupon
        // discount is applied.
        this.coupon = coupon;
        setMoney(true);//去选择优惠券
    }

    @Override
    public void onSelectExchangeGoods(List<Goods> goodses) {
        // The picker's list replaces goodses; refreshGoods rebuilds exchangeGoods and the list
        // from it, and setMoney(true) recomputes payMoney from its non-gift lines.
        this.goodses = goodses;
        refreshGoods();
        setMoney(true);
        // A coupon whose minimum is above the payMoney that setMoney has just rebuilt is replaced
        // by presenter.matchCoupon(payMoney), and the totals are recalculated with it.
        if (coupon != null) {
            if (payMoney < coupon.getLimitAmt()) {//如果兑换了商品后payMoney小于优惠券最小限制额的时候，需要重新选择优惠券
                coupon = presenter.matchCoupon(payMoney);
                setMoney(false);
            }
        }
        // Counts are refreshed last so they include the new exchange quantities.
        setCount();

    }

}
