/*
 * Shows one goods item in detail and lets the user set a buy quantity, collect the item, browse
 * its pictures and open related buy-gift goods. init reads a Goods object, an item number and a
 * goods type from the intent's "bundle" extra. It then either renders the goods at once, asks the
 * presenter to search by item number, or shows the not-found layout. initData is the hub: it fills
 * basic info, stock, pictures, prices and every promotion section, wires the quantity controls,
 * and starts a background HTTP check that decides whether the rich-text detail button appears. The
 * presenter answers through the view callbacks (initData, collect, showSalesVolume, buyGiftData,
 * showGoodsDialog, noFind), and the click handlers read the goods, picUrl and collectState fields
 * those callbacks set.
 */
package com.bradavia.cywl.ui.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.BFGoods;
import com.bradavia.cywl.bean.BGGoods;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJGoods;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.constant.UpdataCart;
import com.bradavia.cywl.dialog.Dialog_Goods;
import com.bradavia.cywl.dialog.Dialog_InputBuyCount;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.ui.bigpicture.Act_BigPicture;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.utils.system.ChangeCountUtils;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.utils.text.ArrayUtil;
import com.bradavia.cywl.utils.text.MathUtil;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.BuyGiftPopupWindow;
import com.bradavia.cywl.view.MyWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.frakbot.jumpingbeans.JumpingBeans;

public class Act_GoodsDetail extends BaseMvpActivity<IGoodsDetailView, GoodsDetailPresenter> implements IGoodsDetailView, Dialog_Goods.ISelectMoreSizeGoods, BuyGiftPopupWindow.BuyOnClickListener {

    private Goods goods;
    /**
     * This is the value sent to presenter.supplyCollect when the collect button is tapped.
     * collect() always sets it to the opposite of the state it has just drawn, so the next tap
     * asks for the reverse action.
     */
    private int collectState = 1;//1表示未收藏 ,0表示已收藏
    private ImageView iv_returnGoods;
    private ImageView iv_stockType;
    private ImageView iv_minus;
    private ImageView iv_add;


    private TextView tv_promotion;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_itemNo;
    private TextView tv_oldPrice;
    private TextView tv_retailPrice;
    private TextView tv_countPrice;
    private TextView tv_PD;
    private TextView tv_goodsSales;
    private TextView tv_productionDate;


    private TextView tvAct_MJpromotion;
    private TextView tvAct_zkPromotion;
    private TextView tv_zkText;
    private TextView tv_bfText;
    private TextView tvAct_BFpromotion;
    private TextView tvAct_BFpromotion1;
    private TextView tv_bfText1;

    private TextView tv_bgPromotionDate;
    private TextView tv_specialPromtionDate;
    private LinearLayout ll_promotion;
    private LinearLayout ll_stock;
    private LinearLayout ll_promotionContent;
    private LinearLayout ll_messageOne;
    private LinearLayout ll_sales;
    private LinearLayout ll_goodsSales;
    private LinearLayout ll_productionDate;
    private LinearLayout ll_MJpromotion;
    private LinearLayout ll_MJpromotionContent;
    private TextView tv_smallestUnit;
    private LinearLayout ll_zk;
    private LinearLayout ll_bf;
    private TextView tv_unit;
    private View line_promotion;

    private TextView tv_attachInfo;


    private TextView tv_brandName;
    private TextView tv_stockQty;
    private TextView tv_goodsSize;
    private TextView tv_minSupplyQty;
    private TextView tv_supplySpec;
    private TextView tv_maxSupplyType;
    private TextView tv_maxSupplyQty;
    private TextView tv_goodsCode;
    private TextView tv_retailPriceText;
    private TextView tv_collectGoods;
    private TextView tv_count;

    private TextView tv_replenishing;
    private TextView tv_loadDetail;
    private LinearLayout ll_retailPrice;
    private LinearLayout ll_changeGoodsNo;


    private View ll_noFind;
    private View sv_content;
    private View layout_bottom;
    /**
     * Filled once from the comma-separated picture string. getImgList only splits when this is
     * still null, so a later initData keeps the first array. The banner click handler indexes it
     * by banner position.
     */
    private String[] picUrls;
    /**
     * Starts as the goods' raw picture string. getImgList and the banner click then overwrite it
     * with a single file name whose "-0" is turned into "-2". The big-picture click uses whatever
     * value was written last.
     */
    private String picUrl;
    private Banner banner_goodsPic;
    /**
     * Full image URLs handed to the banner; within this class it is only ever appended to.
     */
    private List<String> picUrlList = new ArrayList<>();
    /**
     * A value of 1 selects the bdSupplierItem image folder, hides the stock-type icon and hides
     * the collect button while pictures are built; any other value uses the bdItemInfo folder.
     */
    private int goodsType;
    private MyWebView wv_goodsDetail;
    private String goodsDetailUrl;
    private TextView tv_toCart;
    /**
     * Created when a combined buy-gift row is tapped, filled and shown later in buyGiftData, and
     * dismissed and set to null in onBuyClickListener and onDestroy.
     */
    private BuyGiftPopupWindow buyGiftPopupWindow;
    /**
     * Taken from the bundle for the search-by-number path and overwritten by initData. buyGiftData
     * uses it to drop the current item from the gift list.
     */
    private String itemNo;

    @Override
    protected int initViewId() {
        return R.layout.act_goodsdetail;
    }

    @Override
    public GoodsDetailPresenter initPresenter() {
        return new GoodsDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("商品详情");
        // All three values come from one Bundle stored under "bundle", and its result is
        // dereferenced without a check, so every caller has to supply that extra.
        goods = (Goods) getIntent().getBundleExtra("bundle").get("goods");
        itemNo = getIntent().getBundleExtra("bundle").getString("itemNo");
        goodsType = getIntent().getBundleExtra("bundle").getInt("goodsType");

        ll_noFind = findViewById(R.id.ll_noFind);
        sv_content = findViewById(R.id.sv_content);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_returnGoods = findViewById(R.id.iv_returnGoods);//能退
        iv_stockType = findViewById(R.id.iv_stockType);//冻,冷
        iv_minus = findViewById(R.id.iv_minus);
        iv_add = findViewById(R.id.iv_add);

        tv_promotion = findViewById(R.id.tv_promotion);//特
        tv_name = findViewById(R.id.tv_name);//名称
        tv_price = findViewById(R.id.tv_price);//单价
        tv_itemNo = findViewById(R.id.tv_itemNo);//编号
        tv_oldPrice = findViewById(R.id.tv_oldPrice);//原价格
        tv_retailPrice = findViewById(R.id.tv_retailPrice);//零售价
        tv_countPrice = findViewById(R.id.tv_countPrice);//总价
        tv_PD = findViewById(R.id.tv_PD);//生产日期
        tv_goodsSales = findViewById(R.id.tv_goodsSales);

        tv_productionDate = findViewById(R.id.tv_productionDate);


        tvAct_MJpromotion = findViewById(R.id.tvAct_MJpromotion);//满减
        tvAct_zkPromotion = findViewById(R.id.tvAct_ZKpromotion);//折扣
        tv_zkText = findViewById(R.id.tv_zkText);//折扣
        tv_bfText = findViewById(R.id.tv_bfText);//满赠
        tvAct_BFpromotion = findViewById(R.id.tvAct_BFpromotion);//满赠
        tvAct_BFpromotion1 = findViewById(R.id.tvAct_BFpromotion1);//满赠
        tv_bfText1 = findViewById(R.id.tv_bfText1);//满赠

        tv_bgPromotionDate = findViewById(R.id.tv_bgPromotionDate);
        tv_specialPromtionDate = findViewById(R.id.tv_specialPromtionDate);
        ll_promotion = findViewById(R.id.ll_promotion);
        ll_stock = findViewById(R.id.ll_stock);
        ll_promotionContent = findViewById(R.id.ll_promotionContent);
        ll_messageOne = findViewById(R.id.ll_messageOne);
        ll_sales = findViewById(R.id.ll_sales);
        ll_goodsSales = findViewById(R.id.ll_goodsSales);
        ll_productionDate = findViewById(R.id.ll_productionDate);

        ll_MJpromotion = findViewById(R.id.ll_MJpromotion);//满减
        ll_MJpromotionContent = findViewById(R.id.ll_MJpromotionContent);//满减
        tv_smallestUnit = findViewById(R.id.tv_smallestUnit);
        ll_zk = findViewById(R.id.ll_zk);
        ll_bf = findViewById(R.id.ll_bf);
        tv_unit = findViewById(R.id.tv_unit);
        line_promotion = findViewById(R.id.line_promotion);
        banner_goodsPic = findViewById(R.id.banner_goodsPic);
        banner_goodsPic.setBannerStyle(0);//不显示指示器

        banner_goodsPic.isAutoPlay(false);
        // Rebuilds a full image URL for the tapped slide with the same folder rule as getImgList,
        // then opens the big-picture screen with it. For example, "p-0.jpg" becomes "p-2.jpg"
        // under the item's folder.
        banner_goodsPic.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                picUrl = picUrls[position].replace("-0", "-2");
                String curPic;
                if (goodsType == 1) {
                    curPic = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                } else {
                    curPic = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                }
                Intent intent = new Intent(Act_GoodsDetail.this, Act_BigPicture.class);
                intent.putExtra("picUrl", curPic);
                startActivity(intent);
            }
        });

        ll_messageOne.setVisibility(View.GONE);
        tv_attachInfo = findViewById(R.id.tv_attachInfo);//附加信息
        tv_brandName = findViewById(R.id.tv_brandName);//品牌
        tv_stockQty = findViewById(R.id.tv_stockQty);//现有货量
        tv_goodsSize = findViewById(R.id.tv_goodsSize);//规格
        tv_minSupplyQty = findViewById(R.id.tv_minSupplyQty);//最低采购量
        tv_supplySpec = findViewById(R.id.tv_supplySpec);//供货规格
        tv_maxSupplyType = findViewById(R.id.tv_maxSupplyType);//限购类型
        tv_maxSupplyQty = findViewById(R.id.tv_maxSupplyQty);//限购量
        tv_goodsCode = findViewById(R.id.tv_goodsCode);//条码
        tv_retailPriceText = findViewById(R.id.tv_retailPriceText);//零售价
        tv_collectGoods = findViewById(R.id.tv_collectGoods);//商品收藏
        tv_count = findViewById(R.id.tv_count);
        tv_replenishing = findViewById(R.id.tv_replenishing);
        tv_loadDetail = findViewById(R.id.tv_loadDetail);
        ll_retailPrice = findViewById(R.id.ll_retailPrice);
        ll_changeGoodsNo = findViewById(R.id.ll_changeGoodsNo);

        wv_goodsDetail = findViewById(R.id.wv_goodsDetail);

        tv_toCart = findViewById(R.id.tv_toCart);

        // Goods passed in the bundle render immediately. Without them, a non-empty item number
        // leaves rendering to the presenter's search result. With neither, the not-found layout is
        // shown straight away.
        if (goods != null) {
            initData(goods);
        } else {
            if (!StringUtil.isEmpty(itemNo)) {
                presenter.itemSearch(itemNo);
            } else {
                noFind();
            }
        }
    }


    /**
     * Called from init and also by the presenter after a search, so it must work from the
     * parameter alone. The order matters: setSalesAction runs before the promotion builders, and
     * setClsBrandPromotion runs before setClsMjPromotion, because both may make ll_promotion
     * visible and addTextView reads that visibility.
     */
    @Override
    public void initData(final Goods goods) {
        // These fields have to be set first, because setSpecialPromotion, the setCls* methods and
        // the click handlers read the field rather than the parameter.
        this.goods = goods;
        itemNo = goods.getItemNo();
        // getImgList reads this raw picture string only while picUrls is still null.
        picUrl = goods.getPicUrl();
        initBaseMsg(goods);//商品基础信息
        initStockQtyAndUnit(goods);//库存数量
        initSales(goods);//销量
        addAndMinusClick(goods);//加减事件

        // Called by the count-entry dialog after it has changed the quantity; it redraws the
        // count, the minus/count visibility and the total price.
        Dialog_InputBuyCount.ChangeGoodsBuyCount changeGoodsBuyCount = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
            @Override
            public void onChange(int realQty) {
                tv_count.setText(realQty + "");
                setItemView(goods);
                setCountPrice(goods);
            }
        };
        tv_count.setOnClickListener(new View.OnClickListener() {  //输入购买数量
            @Override
            public void onClick(View v) {
                new Dialog_InputBuyCount(goods, activity, changeGoodsBuyCount).showDialog();
            }
        });

        // Hides the minus button and the count while realQty is 0 or less.
        setItemView(goods);//设置加减控件，
        setSalesAction(goods);//设置各类促销活动显示
        // This runs after setSalesAction, so for multi-spec goods "多规格" replaces whatever
        // promotion label was set; it does not change that label's visibility. The presenter is
        // also asked to work out the buy count for the sizes.
        if ("2".equals(goods.getSpecType())) {//拉取多规格商品数组
            tv_promotion.setText("多规格");
            presenter.setMoreSizeGoodsBuyCount(goods);
        }
        tv_count.setText(goods.getRealQty() + "");
        setCountPrice(goods);
        // The item counts as replenishing if its fill state is "1", its stock is 0 or below, or
        // its stock is under the minimum supply quantity. For example, stock 5 with a minimum of
        // 10 shows the replenishing tag and hides the quantity controls.
        if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || goods.getStockQty() < goods.getMinSupplyQty()) {
            tv_replenishing.setVisibility(View.VISIBLE);//补货中
            ll_changeGoodsNo.setVisibility(View.GONE);
        } else {
            tv_replenishing.setVisibility(View.GONE);//补货中
            ll_changeGoodsNo.setVisibility(View.VISIBLE);
        }
//        促销活动
        setClsBrandPromotion();
        // setClsBrandPromotion just above may already have made ll_promotion visible, which
        // decides whether addTextView shows the full-reduction header or hides the separator line.
        setClsMjPromotion();
        setClsZkPromotion();
        setClsBfPromotion();

        if ("0".equals(goods.getEnReturnGoods())) {
            iv_returnGoods.setVisibility(View.VISIBLE);//退
        }
        if ("0".equals(goods.getStockType())) {
            iv_stockType.setBackgroundResource(R.mipmap.normal);//正常
        } else {
            iv_stockType.setBackgroundResource(R.mipmap.refrigeration);//冷藏
        }
        // Supplier goods (type 1) never show the stock-type icon, whichever image was chosen
        // above.
        if (1 == goodsType) {
            iv_stockType.setVisibility(View.GONE);
        }

        // The reference retail price shows only when the global flag is "1" and the sale price is
        // positive; otherwise the row keeps its layout visibility.
        if ("1".equals(Constant.getCommonSetting().getReferencePriceFlag()) && goods.getSalePrice() > 0.00) {
            ll_retailPrice.setVisibility(View.VISIBLE);
            tv_retailPrice.setText("¥" + goods.getSalePrice());
        }


        initProductionData(goods);//生产日期

        goodsDetailUrl = RequestsURL.getBaseUrl() + "supplyapp/b2bGoodsDetails/index.html?platform=1&token=" + Constant.getAdmin().getToken() + "&username=" + Constant.getAdmin().getUsername() + "&itemNo=" + goods.getItemNo() + "&requestImgUrl=" + Constant.getCommonSetting().getPicUrl();
        // The regex replaces everything after "token=" up to the next "&", so the logged URL
        // carries no token value.
        LogUtils.i("商品图文详情路径" + goodsDetailUrl.replaceAll("token=[^&]*", "token=***"));
        // This only decides whether the "load details" button appears; the page itself loads when
        // that button is tapped.
        checkWebViewUrl(wv_goodsDetail, goodsDetailUrl);
        // Scans the shared list of collected item numbers. On the first match, collect(1) draws
        // the collected state, sets collectState to 0 itself and appends the item number to the
        // list.
        for (int i = 0; i < Constant.getCollectItemNo().size(); i++) {
            if (goods.getItemNo().equals(Constant.getCollectItemNo().get(i))) {
                collectState = 0;
                collect(1);
                break;
            }
        }

        //分店销量
        if ("1".equals(Constant.getCommonSetting().getBranchSaleFlag())) {
            // The result comes back through showSalesVolume.
            presenter.searchSalesVolume(goods.getSourceNo(), goods.getItemNo());
        }

    }

    /**
     * Builds the picture list before starting the banner, because the banner reads picUrlList at
     * start. Text views whose source value is empty keep their layout defaults.
     */
    private void initBaseMsg(Goods goods) {
        getImgList(goods);
        banner_goodsPic.setImages(picUrlList).setImageLoader(new GlideImageLoader()).start();
        tv_name.setText(goods.getItemName());//名称
        tv_itemNo.setText("货号:" + goods.getItemNo());//编号
        if (!StringUtil.isEmpty(goods.getAttachInfo())) {
            tv_attachInfo.setVisibility(View.VISIBLE);
            tv_attachInfo.setText(goods.getAttachInfo());//附加信息
        }

        if (!StringUtil.isEmpty(goods.getItemBrandname())) {
            tv_brandName.setText(goods.getItemBrandname());//品牌
        }

        tv_goodsSize.setText(goods.getItemSize());//规格
        tv_minSupplyQty.setText(goods.getMinSupplyQty() + "");//最低采购量
        tv_supplySpec.setText(goods.getSupplySpec() + "");//供货规格

        if (!StringUtil.isEmpty(goods.getItemSubno())) {
            tv_goodsCode.setText("条码:" + goods.getItemSubno());//条码
        }
        // Integer.MAX_VALUE marks no purchase limit. For "SD" promotions, setSalesAction later
        // overwrites this text with the daily limited quantity.
        if (goods.getMaxSupplyQty() == Integer.MAX_VALUE) {
            tv_maxSupplyQty.setText("无限购");
        } else {
            tv_maxSupplyQty.setText(goods.getMaxSupplyQty() + "");//限购量
        }

        if (!StringUtil.isEmpty(goods.getUnit())) {
            tv_unit.setText(goods.getUnit() + "");
        }
        if (!StringUtil.isEmpty(goods.getSmallestUnit())) {
            tv_smallestUnit.setText(goods.getSmallestUnit() + "");
        }
    }

    /**
     * Splits the raw string on commas only if picUrls is still unset. Each non-empty entry has
     * every "-0" replaced by "-2" and is prefixed with the picture host, the folder chosen by
     * goodsType and the item number. For example, host H, item 100 and "p-0.jpg" give
     * "H/upload/images/bdItemInfo/100/p-2.jpg". picUrl is left holding the last converted name.
     */
    private void getImgList(Goods goods) {
        if (picUrls == null) {
            if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                picUrls = picUrl.split(",");
            } else if (!StringUtil.isEmpty(picUrl)) {
                picUrls = new String[]{picUrl};
            }
        }
        if (picUrls != null) {
            for (int i = 0; i < picUrls.length; i++) {
                String url;
                if (!StringUtil.isEmpty(picUrls[i])) {
                    picUrl = picUrls[i].replace("-0", "-2");
                    if (goodsType == 1) {
                        // Runs only for non-empty picture entries, so this is where supplier goods
                        // lose the collect button.
                        tv_collectGoods.setVisibility(View.GONE);
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                    } else {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                    }
                    picUrlList.add(url);
                }
            }
        }
    }

    /**
     * Runs only when the global production-date flag is "1". With a start and an end date the text
     * is "start-end", with only one of them that single date is shown, and with neither the row is
     * hidden. Each date is passed through StringUtil.splitTime first.
     */
    private void initProductionData(Goods goods) {
        if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {

            tv_PD.setVisibility(View.VISIBLE);

            if (!StringUtil.isEmpty(goods.getProductionDate())) {
                tv_PD.setText("生产日期：" + StringUtil.splitTime(goods.getProductionDate()));

                if (!StringUtil.isEmpty(goods.getNewProductionDate())) {
                    tv_PD.setText("生产日期：" + StringUtil.splitTime(goods.getProductionDate()) + "-" + StringUtil.splitTime(goods.getNewProductionDate()));
                }

            } else {
                if (!StringUtil.isEmpty(goods.getNewProductionDate())) {
                    tv_PD.setText("生产日期：" + StringUtil.splitTime(goods.getNewProductionDate()));
                } else {
                    tv_PD.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Starts with the base price per unit. A non-empty promotion type swaps in the promotion
     * price, strikes through the old price and picks a label. The buy-gift flag then appends
     * "+买赠", or gives "买赠活动" when no label was set, and the buy-full-gift flag finally replaces
     * the whole label. For example, SD with isBG 1 gives "特价限购+买赠", and adding isBF 1 turns it
     * into "买满赠".
     */
    private void setSalesAction(Goods goods) {
        tv_price.setText(goods.getPrice() + "/" + goods.getUnit());
        String promotionText = "";
        if (!StringUtil.isEmpty(goods.getPromotionType())) {//销售
            tv_oldPrice.setVisibility(View.VISIBLE);
            tv_promotion.setVisibility(View.VISIBLE);//特
            tv_oldPrice.setText("¥" + goods.getPrice());
            tv_price.setText(goods.getPromotionPrice() + "/" + goods.getUnit());
            if ("SD".equals(goods.getPromotionType())) {//特
                promotionText = "特价限购";
                // Special-price goods show the daily limit in place of the maximum supply quantity
                // set by initBaseMsg.
                tv_maxSupplyType.setText("今日限购:");
                tv_maxSupplyQty.setText(goods.getLimitedQty() + "");//限购量
                setSpecialPromotion();
            } else if ("FS".equals(goods.getPromotionType())) {
                promotionText = "首单特价";
                setSpecialPromotion();
            } else if ("BD".equals(goods.getPromotionType())) {
                promotionText = "组合促销";
                // For combination promotions, the struck-through price is the sale price rather
                // than the base price.
                tv_oldPrice.setText("¥" + goods.getSalePrice());
            } else if ("ZK".equals(goods.getPromotionType())) {
                promotionText = goods.getZkText() + "折优惠";
                setSpecialPromotion();

            }
            tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (1 == goods.getIsBG()) {
            tv_promotion.setVisibility(View.VISIBLE);//特
            if (StringUtil.isEmpty(promotionText)) {
                promotionText = "买赠活动";
            } else {
                promotionText = promotionText + "+买赠";
            }

        }

        if (goods.getIsBF() == 1) {
            tv_promotion.setVisibility(View.VISIBLE);//特
            promotionText = "买满赠";
        }
        tv_promotion.setText(promotionText);
    }

    /**
     * Multi-spec goods don't change a count here; both buttons hand off to the presenter's search
     * with the item name. Single-spec goods have their quantity changed by ChangeCountUtils, after
     * which the count, the controls and the total are redrawn.
     */
    private void addAndMinusClick(final Goods goods) {
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    int count = ChangeCountUtils.minus(goods);
                    tv_count.setText(count + "");
                    setItemView(goods);
                    setCountPrice(goods);
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    int count = ChangeCountUtils.add(goods);
                    // The result of add is applied only when it is positive; otherwise the display
                    // stays as it was.
                    if (count > 0) {
                        tv_count.setText(count + "");
                        setItemView(goods);
                        setCountPrice(goods);
                    }
                }
            }
        });
    }


    /**
     * Always starts hidden; showSalesVolume may reveal it once branch sales arrive.
     */
    private void initSales(Goods goods) {
        //销量
        ll_sales.setVisibility(View.GONE);
    }

    private void initStockQtyAndUnit(Goods goods) {
        // With the show-stock flag "1", stock above 99999 reads "库存充足" and negative stock reads
        // "0". For example, 120000 gives the text and -3 gives "0". Any other flag value hides the
        // whole stock row.
        if ("1".equals(Constant.getCommonSetting().getIsShowStock())) {
            if (goods.getStockQty() > 99999) {
                tv_stockQty.setText("库存充足");
            } else if (goods.getStockQty() < 0) {
                tv_stockQty.setText("0");
            } else {
                tv_stockQty.setText(goods.getStockQty() + "");//现有货量
            }
        } else {
            ll_stock.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the goods field and keeps only the part of the end date before the first space. Each
     * call adds one more red TextView to ll_promotionContent.
     */
    private void setSpecialPromotion() {
        ll_promotion.setVisibility(View.VISIBLE);
        tv_specialPromtionDate.setText("特价活动截止: " + goods.getEndDate().split(" ")[0]);
        tv_specialPromtionDate.setVisibility(View.VISIBLE);
        TextView tv_promotionContent = new TextView(Act_GoodsDetail.this);
        tv_promotionContent.setTextColor(getResources().getColor(R.color.red));
        tv_promotionContent.setText("购买享受特价优惠");
        tv_promotionContent.setTextSize(15);
        ll_promotionContent.addView(tv_promotionContent);
    }

    /**
     * Sets up the web view and loads the detail page. The loading hint is hidden when MyWebView
     * reports PlayFinish, and the web view itself becomes visible at 100% progress.
     */
    private void setWebView() {
        wv_goodsDetail.getSettings().setDefaultTextEncodingName("utf-8");//设置字符编码
        wv_goodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        wv_goodsDetail.setBackgroundColor(Color.TRANSPARENT);
        wv_goodsDetail.setPlayFinish(new MyWebView.PlayFinish() {
            @Override
            public void onPlayFinish() {
                tv_loadDetail.setVisibility(View.GONE);
            }
        });
        wv_goodsDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    wv_goodsDetail.setVisibility(View.VISIBLE);
                }
            }
        });
        wv_goodsDetail.loadUrl(goodsDetailUrl);//加载图文详情页面
    }

    //创建文字跳动效果
    private JumpingBeans setLoadDetailJump() {
        // Animates every character of the label's current text as a wave with a 2000 ms loop. The
        // click handler does not keep the returned instance.
        return JumpingBeans.with(tv_loadDetail)
                .makeTextJump(0, tv_loadDetail.getText().length())
                .setIsWave(true)
                .setLoopDuration(2000)
                .build();
    }

    /**
     * These click handlers are bound through Butter Knife, and each one expects initData to have
     * set goods already.
     */
    @OnClick({R.id.tv_loadDetail, R.id.iv_goodsPic, R.id.tv_toCart, R.id.tv_collectGoods})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loadDetail: //加载图文详情
                // The text is changed before the animation is built, so the jump covers the full
                // new length.
                tv_loadDetail.setText("正在加载图文详情...");
                setLoadDetailJump();
                setWebView();
                break;
            case R.id.iv_goodsPic://大图
                // Uses picUrl as last written by getImgList or by a banner click, with the same
                // folder rule as the banner.
                String curPic;
                if (goodsType == 1) {
                    curPic = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                } else {
                    curPic = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                }
                Intent intent = new Intent(this, Act_BigPicture.class);
                intent.putExtra("picUrl", curPic);
                startActivity(intent);
                break;
            case R.id.tv_toCart://去购物车
                // Opens the main screen and then switches its static instance to tab index 3.
                openActivity(MainAct.class, null);
                MainAct.instance.setTabSelection(3);
                break;
            case R.id.tv_collectGoods://商品收藏
                // Sends the current state; the server result comes back through collect(), which
                // flips collectState.
                presenter.supplyCollect(collectState, goods.getItemNo());
                break;
        }
    }


    @Override
    public void buyGiftData(List<Goods> data) {
        if (data != null) {
            for (Goods good : data) {
                if (good.getItemNo().equals(itemNo)) {
                    data.remove(good);
                    break;
                }
            }
            buyGiftPopupWindow.setGoodsData(data);
            buyGiftPopupWindow.showPopupWindow(LayoutInflater.from(this).inflate(R.layout.act_goodsdetail, null));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdataCart.updata(this);
    }

    private void setItemView(Goods goods) {
        if (goods.getRealQty() > 0) {
            iv_minus.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
        } else {
            iv_minus.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
        }
    }

    /**
     * Only the "SD" and "FS" promotions are totalled at the promotion price; every other type,
     * including "ZK" and "BD", uses the base price. For example, price 2.5 with quantity 4 passes
     * 10.0 to MathUtil.getDouble2.
     */
    private void setCountPrice(Goods goods) {//总价
        if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
            tv_countPrice.setText(MathUtil.getDouble2(goods.getPromotionPrice() * goods.getRealQty()) + "");
        } else {
            tv_countPrice.setText(MathUtil.getDouble2(goods.getPrice() * goods.getRealQty()) + "");
        }
    }


    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void showGoodsDialog(List<Goods> goodses, String itemName) {
        new Dialog_Goods(this, Act_GoodsDetail.this, goodses, itemName).showDialog();
    }


    @Override
    public void collect(int state) {
        if (state == 0) {
            collectState = 1;
            tv_collectGoods.setText("收藏");
            tv_collectGoods.setBackgroundColor(Color.parseColor("#ff9900"));//橙
            for (int i = 0; i < Constant.getCollectItemNo().size(); i++) {
                if (goods.getItemNo().equals(Constant.getCollectItemNo().get(i))) {
                    Constant.getCollectItemNo().remove(i);
                    // Steps back after a removal so the element that shifted into this index is
                    // checked too. For [A, A, B], removing index 0 moves the second A to index 0,
                    // and without the step back it would be skipped.
                    i--;
                }
            }
        } else if (state == 1) {
            collectState = 0;
            tv_collectGoods.setText("已收藏");
            tv_collectGoods.setBackgroundColor(Color.parseColor("#999999"));//灰
            Constant.getCollectItemNo().add(goods.getItemNo());
        }
    }

    @Override
    public void showSalesVolume(String volume) {
        //销量
        if (StringUtil.isEmpty(volume)) {
            ll_sales.setVisibility(View.GONE);
        } else {
            String salesVolume = StringUtil.splitNumber(volume);
            ll_sales.setVisibility(View.VISIBLE);
            ll_goodsSales.setVisibility(View.VISIBLE);
            tv_goodsSales.setText(salesVolume);
            ll_productionDate.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the URL on a background thread and keeps only the HTTP status code. Any exception
     * leaves the code at -1. onPostExecute runs on the main thread and shows the load button only
     * for 200, so 404 or a failed connection both hide it. An empty URL skips the check and leaves
     * the button as laid out.
     */
    private void checkWebViewUrl(WebView webView, final String url) {
        if (!StringUtil.isEmpty(url)) {
            AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {
                @Override
                protected Integer doInBackground(String... strings) {
                    int responseCode = -1;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(strings[0]).openConnection();
                        responseCode = connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return responseCode;
                }

                @Override
                protected void onPostExecute(Integer response) {
                    if (response != 200) {
                        tv_loadDetail.setVisibility(View.GONE);
                    } else {
                        tv_loadDetail.setVisibility(View.VISIBLE);
                    }
                }
            };
            task.execute(url);
        }
    }

    @Override
    public void noFind() {
        layout_bottom.setVisibility(View.GONE);
        sv_content.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }

    //获取购买数量
    @Override
    public void onFinish() {
        // Redraws the count and the total from goods after its quantity has changed. Unlike the
        // plus/minus path, it does not call setItemView.
        if ("2".equals(goods.getSpecType())) {//拉取多规格商品数组
            presenter.setMoreSizeGoodsBuyCount(goods);
        }
        tv_count.setText(goods.getRealQty() + "");
        setCountPrice(goods);

    }

    /**
     * 满减
     */
    private void setClsMjPromotion() {
        // Sorts the presenter's full-reduction rules into four buffers by filter type "0" to "3";
        // any other filter type is dropped. Each rule becomes a "满X减Y" line ending in a newline,
        // and each non-empty group gets a title view and a content view. For example, two type-1
        // rules, 100 minus 10 and 200 minus 25, give "类别满减：" over "满100减10\n满200减25\n".
        List<MJGoods> mjGoods = presenter.getMjPromotionGoodses(goods);
        StringBuffer allSb = new StringBuffer();
        StringBuffer clsSB = new StringBuffer();
        StringBuffer ppSB = new StringBuffer();
        StringBuffer goodSB = new StringBuffer();

        if (mjGoods != null && mjGoods.size() > 0) {
            ll_MJpromotionContent.setVisibility(View.VISIBLE);
            ll_MJpromotion.setVisibility(View.VISIBLE);
            for (MJGoods mjGood : mjGoods) {
                if ("0".equals(mjGood.getFilterType())) {
                    allSb.append("满" + mjGood.getReachVal() + "减" + mjGood.getSubMoney()).append("\n");
                } else if ("1".equals(mjGood.getFilterType())) {
                    clsSB.append("满" + mjGood.getReachVal() + "减" + mjGood.getSubMoney()).append("\n");
                } else if ("2".equals(mjGood.getFilterType())) {
                    ppSB.append("满" + mjGood.getReachVal() + "减" + mjGood.getSubMoney()).append("\n");
                } else if ("3".equals(mjGood.getFilterType())) {
                    goodSB.append("满" + mjGood.getReachVal() + "减" + mjGood.getSubMoney()).append("\n");
                }
            }

            if (allSb.toString().length() > 0) {
                addTextView(allSb, "全场满减：");
            }
            if (clsSB.toString().length() > 0) {
                addTextView(clsSB, "类别满减：");
            }
            if (ppSB.toString().length() > 0) {
                addTextView(ppSB, "品牌满减：");
            }
            if (goodSB.toString().length() > 0) {
                addTextView(goodSB, "商品满减：");
            }
        }
    }

    private void setClsBfPromotion() {
        // The section appears whenever isBF is 1, even if both lists are empty. Each list's title
        // comes from the filter type of its first element, and its body comes from
        // StringUtil.setClsBfPromotion over the whole list.
        if (goods.getIsBF() == 1) {
            List<BFGoods> bfGoods = goods.getBfGoods();
            List<BFGoods> bfGoodsOther = goods.getBfGoodsOther();
            ll_bf.setVisibility(View.VISIBLE);
            if (bfGoods != null && bfGoods.size() > 0) {
                tvAct_BFpromotion.setText(StringUtil.setClsBfText(bfGoods.get(0).getFilterType()));
                tv_bfText.setText(StringUtil.setClsBfPromotion(bfGoods).toString());
                tvAct_BFpromotion.setVisibility(View.VISIBLE);
                tv_bfText.setVisibility(View.VISIBLE);
            }
            if (bfGoodsOther != null && bfGoodsOther.size() > 0) {
                tvAct_BFpromotion1.setText(StringUtil.setClsBfText(bfGoodsOther.get(0).getFilterType()));
                tv_bfText1.setText(StringUtil.setClsBfPromotion(bfGoodsOther).toString());
                tvAct_BFpromotion1.setVisibility(View.VISIBLE);
                tv_bfText1.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * 折扣
     */
    private void setClsZkPromotion() {
        // Any non-empty filter type shows the section. A value outside "0" to "3" leaves the title
        // empty but still shows the discount text.
        if (!StringUtil.isEmpty(goods.getZkFilterType())) {
            ll_zk.setVisibility(View.VISIBLE);
            String promotionType = goods.getZkFilterType();
            String promotionTypeText = "";
            switch (promotionType) {
                case "0"://全场折扣：
                    promotionTypeText = "全场折扣：";
                    break;
                case "1"://类别折扣：
                    promotionTypeText = "类别折扣：";
                    break;
                case "2"://品牌折扣：
                    promotionTypeText = "品牌折扣：";
                    break;
                case "3"://单个商品折扣：
                    promotionTypeText = "单个商品折扣：";
                    break;
            }
            tvAct_zkPromotion.setText(promotionTypeText);
            tv_zkText.setText(goods.getZkText() + "折优惠");
        }
    }

    /**
     * Adds a red 14sp title and a gray 13sp content view to the full-reduction container. If
     * ll_promotion is not visible, the full-reduction header is shown; if it is, the separator
     * line is hidden.
     */
    private void addTextView(StringBuffer content, String title) {
        TextView tv_typeContent = new TextView(Act_GoodsDetail.this);
        tv_typeContent.setTextColor(getResources().getColor(R.color.red));
        tv_typeContent.setText(title);
        tv_typeContent.setTextSize(14);
        ll_MJpromotionContent.addView(tv_typeContent);

        TextView tv_promotionContent = new TextView(Act_GoodsDetail.this);
        tv_promotionContent.setTextColor(getResources().getColor(R.color.gray_666));
        tv_promotionContent.setText(content.toString());
        tv_promotionContent.setTextSize(13);
        ll_MJpromotionContent.addView(tv_promotionContent);
        if (ll_promotion.getVisibility() != View.VISIBLE) {
            tvAct_MJpromotion.setVisibility(View.VISIBLE);
        } else {
            line_promotion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed here so it isn't left attached after the activity has gone.
        super.onDestroy();
        if (buyGiftPopupWindow != null) {
            buyGiftPopupWindow.dismiss();
            buyGiftPopupWindow = null;
        }
    }

    public void setClsBrandPromotion() {//买赠活动
        // The deadline row comes from the first non-empty list in this order: item buy-gift, then
        // category, then brand. The messages from all three lists go into one TreeMap keyed by buy
        // quantity, so rows appear in ascending buy quantity. A later list overwrites an earlier
        // one at the same quantity, so with item and category rules both at quantity 3, only the
        // category message is shown.
        List<BGGoods> clsPromotionGoodses = presenter.getClsPromotionGoodses(goods);
        List<BGGoods> brandPromotionGoodses = presenter.getBrandPromotionGoodses(goods);
        List<BGGoods> mzPromotionGoodses = presenter.getMzPromotionGoodses(goods);
        tv_bgPromotionDate.setTextSize(13);
        if (!ArrayUtil.isEmpty(mzPromotionGoodses)) {
            ll_promotion.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("买赠活动截止: " + mzPromotionGoodses.get(0).getEndDate().split(" ")[0]);
        } else if (!ArrayUtil.isEmpty(clsPromotionGoodses)) {
            ll_promotion.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("类别买赠活动截止: " + clsPromotionGoodses.get(0).getEndDate().split(" ")[0]);

        } else if (!ArrayUtil.isEmpty(brandPromotionGoodses)) {
            ll_promotion.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("品牌买赠活动截止: " + brandPromotionGoodses.get(0).getEndDate().split(" ")[0]);

        }

        // Maps a generated combined-purchase message to its comma-separated item numbers, so a row
        // can be looked up by its displayed text.
        Map<String, String> combinedItemNos = new TreeMap<>();
        Map<Integer, String> promotionMsgMap = new TreeMap<>();
        if (!ArrayUtil.isEmpty(mzPromotionGoodses)) {
            for (int i = 0; i < mzPromotionGoodses.size(); i++) {
                BGGoods bgGoods = mzPromotionGoodses.get(i);
                String promotionMsg;//单品或合购买x送x
                // A comma in the item number marks a combined purchase. Only these entries are
                // stored in combinedItemNos for the click lookup.
                if (bgGoods.getItemNo().contains(",")) {
                    promotionMsg = "合购   买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                    combinedItemNos.put(promotionMsg, bgGoods.getItemNo());
                } else {
                    promotionMsg = "单品   买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                }
                if (!StringUtil.isEmpty(bgGoods.getExplain())) {
                    promotionMsg = bgGoods.getExplain();
                }

                // A rule's explain text, when present, replaces the generated message and so is
                // shown in its place.
                promotionMsgMap.put(bgGoods.getBuyQty(), promotionMsg);
            }
        }

        if (!ArrayUtil.isEmpty(clsPromotionGoodses)) {
            for (int i = 0; i < clsPromotionGoodses.size(); i++) {
                BGGoods bgGoods = clsPromotionGoodses.get(i);
                //同类别商品买x送x
                String promotionMsg = "同类别商品买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                if (!StringUtil.isEmpty(bgGoods.getExplain())) {
                    promotionMsg = bgGoods.getExplain();
                }

                promotionMsgMap.put(bgGoods.getBuyQty(), promotionMsg);
            }
        }
        if (!ArrayUtil.isEmpty(brandPromotionGoodses)) {
            for (int i = 0; i < brandPromotionGoodses.size(); i++) {
                BGGoods bgGoods = brandPromotionGoodses.get(i);
                //同品牌商品买x送x
                String promotionMsg = "同品牌商品买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                if (!StringUtil.isEmpty(bgGoods.getExplain())) {
                    promotionMsg = bgGoods.getExplain();
                }

                promotionMsgMap.put(bgGoods.getBuyQty(), promotionMsg);
            }

        }

        // Rows are added in ascending buy-quantity order, following the TreeMap keys.
        for (String v : promotionMsgMap.values()) {
            TextView tv_promotionContent = new TextView(Act_GoodsDetail.this);
            tv_promotionContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_promotionContent.setTextColor(getResources().getColor(R.color.gray_666));
            tv_promotionContent.setText(v);
            tv_promotionContent.setTextSize(13);
            ll_promotionContent.addView(tv_promotionContent);


            // combinedItemNos is keyed by the generated message. A combined row is clickable only
            // while its shown text is that message: no explain text, and no later entry at the same
            // buy quantity.
            final String itemNos = combinedItemNos.get(v);
            if (!StringUtil.isEmpty(itemNos)) {
                // Starts the gift-goods search for the combined item numbers and creates the popup
                // at once, so buyGiftData can fill and show it when the presenter answers.
                tv_promotionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        presenter.buyGiftItemSearch(itemNos);
                        buyGiftPopupWindow = new BuyGiftPopupWindow(Act_GoodsDetail.this);
                        buyGiftPopupWindow.setPresenter(presenter);
                        buyGiftPopupWindow.setBuyOnClickListener(Act_GoodsDetail.this);
                    }
                });
            }
        }
    }

    @Override
    public void onBuyClickListener(Bundle bundle) {
        if (buyGiftPopupWindow != null) {
            buyGiftPopupWindow.dismiss();
            buyGiftPopupWindow = null;
        }
        openActivity(Act_GoodsDetail.class, bundle);
    }

    /**
     * Banner image loader: each path is a full URL from picUrlList, drawn with FIT_CENTER scaling
     * through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(path).into(imageView);
        }
    }

}
