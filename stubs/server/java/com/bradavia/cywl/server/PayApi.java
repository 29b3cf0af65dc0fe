package com.bradavia.cywl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Checkout: balances, the settlement of cart lines, gifts, saved orders, WeChat pay parameters. */
class PayApi {
    static void register(StubServer s) {
        s.post("/supplyapp/getAccBranchInfoAmt", form -> account(s, s.user(form)));
        s.post("/supplyapp/getAllPromotion", form -> settle(s, form, true));
        s.post("/supplyapp/getSettlementPageInfo", form -> settle(s, form, false));
        s.post("/supplyapp/getSettlementPromotion", form -> gifts(s, form));
        s.post("/supplyapp/saveOrder", form -> save(s, form));
        s.post("/supplyapp/deleteCartGoods", form -> {
            JsonArray cart = GoodsApi.cart(s, s.user(form));
            for (JsonElement line : JsonParser.parseString(form.get("data")).getAsJsonArray()) {
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (same(cart.get(i), line, "itemNo") && same(cart.get(i), line, "sourceNo")) {
                        cart.remove(i);
                    }
                }
            }
            return JsonNull.INSTANCE;
        });
        s.post("/supplyapp/getWxPayInfo", form -> wxPay(s, form));
    }

    private static boolean same(JsonElement a, JsonElement b, String key) {
        return String.valueOf(a.getAsJsonObject().get(key)).equals(String.valueOf(b.getAsJsonObject().get(key)));
    }

    private static String name(JsonObject user) {
        return user.get("username").getAsString();
    }

    /** The account's stored-value balance and prepay money. */
    private static JsonObject account(StubServer s, JsonObject user) {
        JsonObject balances = s.data.getAsJsonObject("balances");
        if (!balances.has(name(user))) {
            JsonObject zero = new JsonObject();
            zero.addProperty("balance", 0);
            zero.addProperty("prepayMoney", 0);
            balances.add(name(user), zero);
        }
        return balances.getAsJsonObject(name(user));
    }

    private static JsonObject goods(StubServer s, String itemNo) {
        for (JsonElement g : s.list("goods")) {
            if (g.getAsJsonObject().get("itemNo").getAsString().equals(itemNo)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static boolean active(JsonElement rule) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return now.compareTo(GoodsApi.str(rule, "startDate")) >= 0 && now.compareTo(GoodsApi.str(rule, "endDate")) <= 0;
    }

    /** The price the cart counts (CountUtil): a bundle's price, a special price while today's quota lasts, a first-order price before the first order. */
    private static void price(StubServer s, String username, JsonObject g) {
        JsonObject rules = s.data.getAsJsonObject("promotions");
        String itemNo = g.get("itemNo").getAsString();
        for (JsonElement bd : rules.getAsJsonArray("bd")) {
            if (itemNo.equals(GoodsApi.str(bd, "itemNo"))) {
                g.add("price", bd.getAsJsonObject().get("price"));
                g.add("promotionSheetNo", bd.getAsJsonObject().get("promotionSheetNo"));
            }
        }
        JsonObject sd = rules.getAsJsonObject("sd").getAsJsonObject(itemNo);
        JsonObject fs = rules.getAsJsonObject("fs").getAsJsonObject(itemNo);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (sd != null && active(sd) && sd.get("limitedQty").getAsInt() > GoodsApi.ordered(s, username, itemNo, today)) {
            g.add("price", sd.get("price"));
        } else if (fs != null && active(fs) && GoodsApi.ordered(s, username, null, "") == 0) {
            g.add("price", fs.get("price"));
        }
    }

    /** The chosen lines that the account's cart holds, with their goods and the cart's quantity; what the sheet comes to; for other than 包销 the coupons, exchanges and full reductions. */
    private static JsonObject settle(StubServer s, Map<String, String> form, boolean promotions) throws Exception {
        JsonObject user = s.user(form);
        JsonArray goodses = new JsonArray();
        double sheetAmt = 0;
        for (JsonElement item : JsonParser.parseString(form.get("items")).getAsJsonArray()) {
            for (JsonElement line : GoodsApi.cart(s, user)) {
                JsonObject g = goods(s, line.getAsJsonObject().get("itemNo").getAsString());
                if (same(line, item, "itemNo") && same(line, item, "sourceNo") && g != null) {
                    g = g.deepCopy();
                    g.add("realQty", line.getAsJsonObject().get("realQty"));
                    g.add("sourceNo", line.getAsJsonObject().get("sourceNo"));
                    price(s, name(user), g);
                    sheetAmt += g.get("price").getAsDouble() * g.get("realQty").getAsInt();
                    goodses.add(g);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("goods", goodses);
        answer.addProperty("sheetAmt", round(sheetAmt));
        JsonArray coupons = new JsonArray();
        JsonArray exchanges = new JsonArray();
        if (promotions) {
            JsonObject all = s.data.getAsJsonObject("coupons");
            coupons = all.has(name(user)) ? all.getAsJsonArray(name(user)) : coupons;
            for (JsonElement e : s.list("exchanges")) {
                for (JsonElement g : goodses) {
                    if (same(e, g, "itemNo")) {
                        exchanges.add(e);
                    }
                }
            }
        }
        answer.add("coupons", coupons);
        answer.add("exchanges", exchanges);
        answer.add("mjs", promotions ? s.list("mjs") : new JsonArray());
        return answer;
    }

    /** Refuses lines beyond the stock; answers the buy gifts and the full-gift sheets the goods reach (首赠 only before the first order). */
    private static JsonObject gifts(StubServer s, Map<String, String> form) throws Exception {
        JsonObject user = s.user(form);
        double total = 0;
        JsonArray lines = JsonParser.parseString(form.get("data")).getAsJsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(s, line.get("itemNo").getAsString());
            if (g == null || g.get("stockQty").getAsDouble() < line.get("realQty").getAsInt()) {
                throw new StubServer.Refuse(line.get("itemName").getAsString() + " 库存不足");
            }
            total += line.get("price").getAsDouble() * line.get("realQty").getAsInt();
        }
        boolean firstOrder = GoodsApi.ordered(s, name(user), null, "") == 0;
        JsonArray sheets = new JsonArray();
        for (JsonElement e : s.list("bfSheets")) {
            JsonObject sheet = e.getAsJsonObject().deepCopy();
            boolean sz = "SZ".equals(sheet.get("promotionType").getAsString());
            if (sheet.get("reachAmt").getAsDouble() <= total && (firstOrder || !sz)) {
                for (JsonElement gift : sheet.getAsJsonArray("gifts")) {
                    gift.getAsJsonObject().addProperty("giftFlag", sz ? 3 : 2);
                }
                sheets.add(sheet);
            }
        }
        // 买赠：规则中的商品（合购为多个）买满 buyQty 送 giftQty
        JsonArray buyGifts = new JsonArray();
        for (JsonElement rule : s.data.getAsJsonObject("promotions").getAsJsonArray("mz")) {
            int bought = 0;
            for (JsonElement line : lines) {
                if (("," + GoodsApi.str(rule, "itemNo") + ",").contains("," + GoodsApi.str(line, "itemNo") + ",")) {
                    bought += line.getAsJsonObject().get("realQty").getAsInt();
                }
            }
            int qty = bought / rule.getAsJsonObject().get("buyQty").getAsInt() * rule.getAsJsonObject().get("giftQty").getAsInt();
            if (active(rule) && qty > 0) {
                JsonObject gift = new JsonObject();
                gift.addProperty("itemNo", "");
                for (JsonElement g : s.list("goods")) {
                    if (GoodsApi.str(g, "itemName").equals(GoodsApi.str(rule, "giftName"))) {
                        gift.add("itemNo", g.getAsJsonObject().get("itemNo"));
                    }
                }
                gift.add("itemName", rule.getAsJsonObject().get("giftName"));
                gift.addProperty("realQty", qty);
                gift.addProperty("giftFlag", 1);
                buyGifts.add(gift);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("buyGifts", buyGifts);
        answer.add("bfSheets", sheets);
        return answer;
    }

    private static double amount(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Stores the order with a new sheet number; paid by balance or on delivery it waits for delivery, otherwise for payment. */
    private static JsonObject save(StubServer s, Map<String, String> form) throws Exception {
        JsonObject user = s.user(form);
        JsonArray lines = JsonParser.parseString(form.get("data")).getAsJsonArray();
        if (lines.size() == 0) {
            throw new StubServer.Refuse("订单没有商品");
        }
        JsonObject account = account(s, user);
        double cz = amount(form, "czPayAmtString");
        if (cz > account.get("balance").getAsDouble()) {
            throw new StubServer.Refuse("储值余额不足");
        }
        String couponsNo = form.get("couponsNo");
        if (couponsNo != null && !couponsNo.isEmpty()) {
            JsonArray coupons = s.data.getAsJsonObject("coupons").getAsJsonArray(name(user));
            int i = coupons == null ? -1 : coupons.size() - 1;
            while (i >= 0 && !couponsNo.equals(coupons.get(i).getAsJsonObject().get("couponsNo").getAsString())) {
                i--;
            }
            if (i < 0) {
                throw new StubServer.Refuse("优惠券已使用或不存在");
            }
            coupons.remove(i);
        }
        account.addProperty("balance", round(account.get("balance").getAsDouble() - cz));
        String payWay = form.get("payWay");
        int qty = 0;
        JsonArray details = new JsonArray();
        for (JsonElement line : lines) {
            qty += line.getAsJsonObject().get("realQty").getAsInt();
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"itemNo", "itemName", "itemSize", "price", "realQty", "giftFlag"}) {
                detail.add(key, line.getAsJsonObject().get(key));
            }
            details.add(detail);
        }
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("sheetNo", "XS" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%03d", s.list("orders").size() + 1));
        order.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.addProperty("sheetQty", qty);
        order.addProperty("realPayAmt", round(amount(form, "realPayAmt") + amount(form, "poundage")));
        order.addProperty("supplyFlag", "2".equals(payWay) || form.containsKey("codPayAmtString") ? "2" : "1");
        order.addProperty("approveFlag", "0");
        order.addProperty("replenishFlag", "1".equals(form.get("isReplenishment")) ? "1" : "0");
        order.addProperty("sheetSource", "");
        order.addProperty("username", name(user));
        for (String key : new String[]{"payWay", "onlinePayway", "umsMsgType", "shouldPayAmt", "poundage", "couponsNo", "couponsAmt", "ticketType", "memo", "transNo", "supcustNo"}) {
            if (form.containsKey(key)) {
                order.addProperty(key, form.get(key));
            }
        }
        order.add("details", details);
        s.list("orders").add(order);
        JsonObject answer = new JsonObject();
        answer.add("sheetNo", order.get("sheetNo"));
        return answer;
    }

    /** WeChat's pay parameters for an order of the account that awaits payment, signed with the merchant key. */
    private static JsonObject wxPay(StubServer s, Map<String, String> form) throws Exception {
        JsonObject user = s.user(form);
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sheetNo").getAsString().equals(form.get("sheetNo")) && name(user).equals(order.get("username").getAsString())) {
                if (!"1".equals(order.get("supplyFlag").getAsString())) {
                    throw new StubServer.Refuse("订单不是待付款");
                }
                JsonObject wx = s.data.getAsJsonObject("wxPay");
                JsonObject req = new JsonObject();
                req.add("appId", wx.get("appId"));
                req.add("partnerId", wx.get("partnerId"));
                req.addProperty("prepayId", "wx" + order.get("sheetNo").getAsString() + Math.round(order.get("realPayAmt").getAsDouble() * 100));
                req.addProperty("nonceStr", Integer.toHexString(order.toString().hashCode()));
                req.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.addProperty("packageValue", "Sign=WXPay");
                String text = "appid=" + req.get("appId").getAsString() + "&noncestr=" + req.get("nonceStr").getAsString()
                        + "&package=Sign=WXPay&partnerid=" + req.get("partnerId").getAsString() + "&prepayid=" + req.get("prepayId").getAsString()
                        + "&timestamp=" + req.get("timeStamp").getAsString() + "&key=" + wx.get("key").getAsString();
                byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                req.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
                return req;
            }
        }
        throw new StubServer.Refuse("订单不存在");
    }
}
