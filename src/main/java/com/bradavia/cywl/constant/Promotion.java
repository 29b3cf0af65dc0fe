/*
 * Process-wide caches of promotion data, held in static fields and shared by every caller. Each
 * getter creates an empty collection on first use, so getters never return null, and each setter
 * stores the given reference without copying. Because getters hand out the live collection, adding
 * to or clearing it changes what every other caller sees. The caches last only as long as the
 * process.
 */
package com.bradavia.cywl.constant;

import com.bradavia.cywl.bean.BFGoods;
import com.bradavia.cywl.bean.BGGoods;
import com.bradavia.cywl.bean.FSGoods;
import com.bradavia.cywl.bean.Goods;
import com.bradavia.cywl.bean.MJGoods;
import com.bradavia.cywl.bean.SDGoods;
import com.bradavia.cywl.bean.ZK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销缓存
 */
public class Promotion {

    //满减
    private static ArrayList<MJGoods> mjMap;
    //满赠
    private static ArrayList<BFGoods> bfMap;
    //特价
    private static Map<String, SDGoods> sdMap;
    //首单特价
    private static Map<String, FSGoods> fsMap;
    //折扣
    private static List<ZK> zks;
    //买赠
    private static Map<String, List<BGGoods>> mzMap;
    //类别买赠
    private static Map<String, List<BGGoods>> clsMap;
    //品牌买赠
    private static Map<String, List<BGGoods>> ppMap;
    //组合商品
    private static List<Goods> bdGoodses;

    /**
     * Returns an ArrayList of MJGoods; getBfMap below likewise returns a list, not a map.
     */
    public static ArrayList<MJGoods> getMjMap() {
        if (mjMap == null)
            mjMap = new ArrayList<>();
        return mjMap;
    }

    /**
     * Null is accepted: the next getMjMap call replaces it with a new empty list, and the other
     * setters behave the same way.
     */
    public static void setMjMap(ArrayList<MJGoods> mjMap) {
        Promotion.mjMap = mjMap;
    }

    public static ArrayList<BFGoods> getBfMap() {
        if (bfMap == null)
            bfMap = new ArrayList<>();
        return bfMap;
    }

    public static void setBfMap(ArrayList<BFGoods> bfMap) {
        Promotion.bfMap = bfMap;
    }

    /**
     * String-keyed: HashMap.put replaces an earlier entry under the same key, so each key holds
     * one SDGoods; getFSMap works the same way.
     */
    public static Map<String, SDGoods> getSDMap() {
        if (sdMap == null)
            sdMap = new HashMap<>();
        return sdMap;
    }

    public static void setSDMap(Map<String, SDGoods> sdMap) {
        Promotion.sdMap = sdMap;
    }

    public static Map<String, FSGoods> getFSMap() {
        if (fsMap == null)
            fsMap = new HashMap<>();
        return fsMap;
    }

    public static void setFSMap(Map<String, FSGoods> fsMap) {
        Promotion.fsMap = fsMap;
    }

    public static List<ZK> getZks() {
        if (zks == null)
            zks = new ArrayList<>();
        return zks;
    }

    public static void setZks(List<ZK> zks) {
        Promotion.zks = zks;
    }

    /**
     * Each key maps to a list, so several BGGoods can share a key; get returns null for an unseen
     * key, so callers must create the inner list before adding.
     */
    public static Map<String, List<BGGoods>> getMzMap() {
        if (mzMap == null)
            mzMap = new HashMap<>();
        return mzMap;
    }

    public static void setMzMap(Map<String, List<BGGoods>> mzMap) {
        Promotion.mzMap = mzMap;
    }

    public static Map<String, List<BGGoods>> getClsMap() {
        if (clsMap == null)
            clsMap = new HashMap<>();
        return clsMap;
    }

    public static void setClsMap(Map<String, List<BGGoods>> clsMap) {
        Promotion.clsMap = clsMap;
    }

    public static Map<String, List<BGGoods>> getPpMap() {
        if (ppMap == null)
            ppMap = new HashMap<>();
        return ppMap;
    }

    public static void setPpMap(Map<String, List<BGGoods>> ppMap) {
        Promotion.ppMap = ppMap;
    }

    /**
     * Holds the same Goods instances callers put in, so changing one outside also changes the
     * cached one.
     */
    public static List<Goods> getBDGoodses() {
        if (bdGoodses == null)
            bdGoodses = new ArrayList<>();
        return bdGoodses;
    }

    public static void setBDGoodses(List<Goods> bdGoodses) {
        Promotion.bdGoodses = bdGoodses;
    }
}
