/*
 * Keeps a cart line's purchase count inside the product's limits. add and minus compute a new
 * count, refuse checks it against the minimum, the limit and the stock, and set writes it into the
 * cart through MatchGoods. If the cart rejects the write, set restores the old value.
 */
package com.bradavia.cywl.utils.system;

import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.constant.MatchGoods;
import com.bradavia.cywl.utils.view.ToastUtils;

/**
 * 加减采购数量: 在起订量、限购量 (特价为今日限购) 和库存之内, 并写入购物车
 */
public class ChangeCountUtils {

    // 加一, 第一次直接加到起订量; 不能加时提示并返回 0
    public static int add(Goods goods) {
        // The first add jumps straight to the minimum: realQty 0 with minSupplyQty 6 gives max(1,
        // 6) = 6. After that, each add is realQty + 1.
        int count = Math.max(goods.getRealQty() + 1, goods.getMinSupplyQty());
        String refuse = refuse(goods, count);
        if (refuse != null) {
            ToastUtils.showToast(refuse);
            return 0;
        }
        return set(goods, count) ? count : 0;
    }

    // 减一, 低于起订量时移出购物车
    public static int minus(Goods goods) {
        int count = goods.getRealQty() - 1;
        // Going below the minimum removes the line. For example, realQty 6 with min 6 gives 5,
        // which is under 6, so the count becomes 0.
        if (count < goods.getMinSupplyQty() || count < 0) {
            count = 0;
        }
        set(goods, count);
        // Returns the stored count, which stays the old value if the cart refused the write.
        return goods.getRealQty();
    }

    // 不能买这个数量时的提示, 能买时为 null
    public static String refuse(Goods goods, int count) {
        // "SD" promotions are capped by limitedQty (today's limit) instead of maxSupplyQty.
        boolean sd = "SD".equals(goods.getPromotionType());
        int max = sd ? goods.getLimitedQty() : goods.getMaxSupplyQty();
        // A count of 0 skips the minimum check, so clearing a line is never refused for that
        // reason.
        if (count > 0 && count < goods.getMinSupplyQty()) {
            return "最低采购量为" + goods.getMinSupplyQty();
        } else if (count > max) {
            return (sd ? "今日限购" : "限购") + max;
        } else if (count > goods.getStockQty()) {
            return "库存不足";
        }
        return null;
    }

    // 记下数量并写入购物车; 购物车满了时恢复原数量
    public static boolean set(Goods goods, int count) {
        int old = goods.getRealQty();
        goods.setRealQty(count);
        // realQty is set before the cart call, so the cart stores the new count. It is rolled back
        // when the cart refuses.
        if (!MatchGoods.setBuyGoodses(goods.getSourceNo(), goods)) {
            goods.setRealQty(old);
            return false;
        }
        return true;
    }
}
