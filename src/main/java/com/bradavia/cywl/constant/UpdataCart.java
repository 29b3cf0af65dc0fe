/*
 * Keeps the server's cart in step with the local cart by sending only changed quantities. lines()
 * flattens Constant's cart map into "itemNo/sourceNo" keys with positive quantities, and reset()
 * records that result as the synced state. updata() compares the current lines with that state and
 * posts the differences off the main thread. It adopts the new snapshot only when the server
 * reports success.
 */
package com.bradavia.cywl.constant;

import android.content.Context;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.request.OpickLoader;
import com.bradavia.cywl.request.RequestsURL;
import com.bradavia.cywl.utils.system.LogUtils;
import com.bradavia.cywl.utils.system.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 购物车同步: 把上次同步后变了的行发给服务器
 */
public class UpdataCart {

    // 服务器上的数量, 键: 商品编号 + "/" + sourceNo
    private static Map<String, Integer> synced = new HashMap<>();

    /**
     * Rows with realQty 0 or less are left out, so they count as removed; if two rows share itemNo
     * and sourceNo, the later row's quantity wins.
     */
    private static Map<String, Integer> lines() {
        Map<String, Integer> lines = new HashMap<>();
        for (List<Goods> goodses : Constant.getCartGoodsesMap().values()) {
            for (Goods goods : goodses) {
                if (goods.getRealQty() > 0) {
                    lines.put(goods.getItemNo() + "/" + goods.getSourceNo(), goods.getRealQty());
                }
            }
        }
        return lines;
    }

    // 刚从服务器取回的购物车即已同步
    public static void reset() {
        synced = lines();
    }

    // 数量为 0 的行由服务器删除; 不随界面关闭而取消
    public static void updata(Context context) {
        final Map<String, Integer> lines = lines();
        Set<String> keys = new HashSet<>(synced.keySet());
        // Taking the union catches rows that left the cart. For example, synced {A/1=2, B/1=3} and
        // cart {A/1=2, C/2=1} send B/1 with 0 and C/2 with 1.
        keys.addAll(lines.keySet());
        List<Map<String, Object>> changed = new ArrayList<>();
        for (String key : keys) {
            Integer realQty = lines.containsKey(key) ? lines.get(key) : 0;
            // synced.get returns null for new keys, and equals(null) is false, so every new line
            // is sent.
            if (!realQty.equals(synced.get(key))) {
                Map<String, Object> line = new HashMap<>();
                // Splits at the first '/', so itemNo must not contain '/', but sourceNo may.
                line.put("itemNo", key.substring(0, key.indexOf('/')));
                line.put("sourceNo", key.substring(key.indexOf('/') + 1));
                line.put("realQty", realQty);
                changed.add(line);
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        final Map<String, String> map = RequestsURL.getBaseMap();
        map.put("data", Tools.getGson().toJson(changed));
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return OpickLoader.post(RequestsURL.cartSync(), map);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String answer) {
                if (Tools.getGson().fromJson(answer, BaseBean.class).isSuccess()) {
                    // synced takes the snapshot from the start of this call. On failure synced
                    // stays unchanged, so the next updata resends the same lines. Two calls made
                    // before an answer both compare against the same synced map.
                    synced = lines;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Also reached when parsing the answer throws, because RxJava passes errors from
                // the success consumer to this consumer.
                LogUtils.i("购物车同步失败");
            }
        });
    }
}
