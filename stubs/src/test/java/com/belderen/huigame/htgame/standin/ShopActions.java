package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Call;
import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: goods, orders, addresses, Lychee products and paying.
 *
 * A small goods catalogue (types with sub-types; goods with specs, stock, a price in yuan and one
 * in gold), the province/city/district table, and per account the delivery addresses and the
 * orders. A gift order is paid in gold at once; a Lychee order is created unpaid by its pay-init
 * and counts (shown paid, its gold deduction taken) once the payment platform reports it paid,
 * which here is {@link #paid(String)}.
 */
public class ShopActions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The app id the WeChat pay payload names. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    static class Region {
        final String code;
        final String name;
        final String firstletter;
        final String pcode;

        Region(String code, String name, String firstletter, String pcode) {
            this.code = code;
            this.name = name;
            this.firstletter = firstletter;
            this.pcode = pcode;
        }
    }

    static class Spec {
        final String id;
        final String valname;
        int stock;
        final String price;
        final String showprice;

        Spec(String id, String valname, int stock, String price, String showprice) {
            this.id = id;
            this.valname = valname;
            this.stock = stock;
            this.price = price;
            this.showprice = showprice;
        }
    }

    static class Goods {
        final String id;
        final String title;
        final String tpid;
        int sale;
        final String pricermb;
        final int pricegold;
        final String freight;
        final List<Spec> specs = new ArrayList<>();

        Goods(String id, String title, String tpid, int sale, String pricermb, int pricegold, String freight) {
            this.id = id;
            this.title = title;
            this.tpid = tpid;
            this.sale = sale;
            this.pricermb = pricermb;
            this.pricegold = pricegold;
            this.freight = freight;
        }

        Goods spec(String id, String valname, int stock, String price, String showprice) {
            specs.add(new Spec(id, valname, stock, price, showprice));
            return this;
        }

        Spec spec(String id) {
            for (Spec spec : specs) {
                if (spec.id.equals(id)) return spec;
            }
            return null;
        }

        String picpath() {
            return StandInServer.image("goods" + id);
        }
    }

    static class Address {
        String id;
        String person;
        String mobile;
        Region province;
        Region city;
        Region area;
        String addrs;
        String isdefault;

        void put(JSONObject json) throws JSONException {
            json.put("id", id);
            json.put("addrid", id);
            json.put("sendperson", person);
            json.put("sendmobile", mobile);
            json.put("sendprovince", province.code);
            json.put("provincename", province.name);
            json.put("sendcity", city.code);
            json.put("cityname", city.name);
            json.put("sendarea", area.code);
            json.put("areaname", area.name);
            json.put("sendaddrs", addrs);
            json.put("isdefault", isdefault);
        }

        Address copy() {
            Address copy = new Address();
            copy.id = id;
            copy.person = person;
            copy.mobile = mobile;
            copy.province = province;
            copy.city = city;
            copy.area = area;
            copy.addrs = addrs;
            copy.isdefault = isdefault;
            return copy;
        }
    }

    static class Order {
        String id;
        String orderno;
        String uid;
        Goods goods;
        Spec spec;
        int count;
        /** Price of one unit in yuan; 0 for a gift paid in gold. */
        BigDecimal price;
        BigDecimal allmoney;
        int gold;
        String paytype = "";
        String ostatename;
        String createtime;
        Address address;

        String title() {
            return spec == null ? goods.title : goods.title + " " + spec.valname;
        }
    }

    /** Types: id -> {title, parentid}; parents have parentid "0". */
    private static final Map<String, String[]> TYPES = new LinkedHashMap<>();
    private static final Map<String, Goods> GOODS = new LinkedHashMap<>();
    private static final Map<String, Region> REGIONS = new LinkedHashMap<>();
    /** Per uid. */
    private static final Map<String, List<Address>> ADDRESSES = new LinkedHashMap<>();
    private static final List<Order> ORDERS = new ArrayList<>();
    private static int nextAddressId = 1;
    private static int nextOrderId = 1;
    private static State state;

    /** The Lychee goods and its promotions: coupon (yuan off per unit) and gold deduction. */
    static final String LYCHEE_ID = "301";
    static final String COUPON_PER_UNIT = "5";
    static final String GOLD_MONEY_PER_UNIT = "1";
    static final String GOLD_PER_UNIT = "10000";

    static {
        type("1", "数码电器", "0");
        type("11", "手机配件", "1");
        type("12", "小家电", "1");
        type("2", "生活用品", "0");
        type("21", "厨房用品", "2");
        type("22", "个护清洁", "2");
        type("3", "生鲜水果", "0");
        type("31", "荔枝", "3");

        goods(new Goods("101", "快充数据线", "11", 320, "19.90", 500, "0.00").spec("1011", "1米", 200, "19.90", ""));
        goods(new Goods("102", "充电宝", "11", 150, "99.00", 3000, "0.00").spec("1021", "10000毫安", 80, "99.00", ""));
        goods(new Goods("103", "电热水壶", "12", 80, "59.00", 2000, "10.00").spec("1031", "1.5升", 30, "59.00", ""));
        goods(new Goods("201", "不粘锅", "21", 45, "129.00", 4000, "10.00").spec("2011", "28厘米", 20, "129.00", ""));
        goods(new Goods("202", "牙刷套装", "22", 600, "25.00", 800, "0.00").spec("2021", "四支装", 500, "25.00", ""));
        goods(new Goods(LYCHEE_ID, "妃子笑荔枝", "31", 900, "88.00", 0, "0.00")
                .spec("3011", "2.5斤", 50, "68.00", "88.00")
                .spec("3012", "5斤", 20, "128.00", "168.00")
                .spec("3013", "10斤", 0, "238.00", ""));

        region("110000", "北京市", "B", "");
        region("110100", "北京市", "B", "110000");
        region("110101", "东城区", "D", "110100");
        region("110105", "朝阳区", "C", "110100");
        region("440000", "广东省", "G", "");
        region("440100", "广州市", "G", "440000");
        region("440103", "荔湾区", "L", "440100");
        region("440106", "天河区", "T", "440100");
        region("440300", "深圳市", "S", "440000");
        region("440305", "南山区", "N", "440300");
        region("330000", "浙江省", "Z", "");
        region("330100", "杭州市", "H", "330000");
        region("330106", "西湖区", "X", "330100");
    }

    private static void type(String id, String title, String parentid) {
        TYPES.put(id, new String[]{title, parentid});
    }

    private static void goods(Goods goods) {
        GOODS.put(goods.id, goods);
    }

    private static void region(String code, String name, String firstletter, String pcode) {
        REGIONS.put(code, new Region(code, name, firstletter, pcode));
    }

    public static void register(StandInServer server) {
        state = server.getState();
        // Each goods' detail picture: a solid colour of its own, long enough that the goods detail's
        // tabs (scrolling the page to 100, 700 and 2100 px) each land on a spot of their own.
        int hue = 0;
        for (Goods goods : GOODS.values()) {
            server.registerFile("goods" + goods.id + "_detail.png", "image/png", StandInServer.solidPng(
                    java.awt.Color.getHSBColor(hue++ / (float) GOODS.size(), 0.4f, 0.95f), 48, 384));
        }
        server.register("getShopWaresType", call -> {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, String[]> parent : TYPES.entrySet()) {
                if (!"0".equals(parent.getValue()[1])) continue;
                JSONObject type = type(parent.getKey());
                JSONArray subdata = new JSONArray();
                for (Map.Entry<String, String[]> child : TYPES.entrySet()) {
                    if (parent.getKey().equals(child.getValue()[1])) subdata.put(type(child.getKey()));
                }
                type.put("subdata", subdata);
                data.put(type);
            }
            return Reply.ok(data);
        });

        server.register("getShopWaresInfoBy", call -> {
            String tpid = call.get("tpid");
            List<Goods> found = new ArrayList<>();
            for (Goods goods : GOODS.values()) {
                if (tpid.isEmpty() || tpid.equals(goods.tpid) || tpid.equals(TYPES.get(goods.tpid)[1])) {
                    found.add(goods);
                }
            }
            Comparator<Goods> order;
            switch (call.get("orderbykey")) {
                case "price":
                    order = Comparator.comparing(goods -> new BigDecimal(goods.pricermb));
                    break;
                case "gold":
                    order = Comparator.comparingInt(goods -> goods.pricegold);
                    break;
                default:
                    order = Comparator.comparingInt(goods -> goods.sale);
                    break;
            }
            found.sort("asc".equals(call.get("orderbyval")) ? order : order.reversed());
            JSONArray data = new JSONArray();
            for (Goods goods : page(found, call)) {
                JSONObject item = new JSONObject();
                item.put("id", goods.id);
                item.put("title", goods.title);
                item.put("picpath", goods.picpath());
                item.put("showpricermb", goods.pricermb);
                item.put("buypricegold", String.valueOf(goods.pricegold));
                data.put(item);
            }
            return Reply.ok(data);
        });

        // Read two ways: the goods detail reads the camelCase keys, the Lychee detail the nested ones.
        server.register("getShopWaresInfo", call -> {
            Goods goods = GOODS.get(call.get("wid"));
            if (goods == null) {
                return Reply.fail("0", "商品不存在");
            }
            JSONObject data = new JSONObject();
            data.put("title", goods.title);
            data.put("picPath", StandInServer.image("goods" + goods.id + "_detail"));
            data.put("showPriceRmb", goods.pricermb);
            data.put("buyPriceGold", String.valueOf(goods.pricegold));
            data.put("freightRmb", goods.freight);
            data.put("memo", goods.title + ",正品保障,下单后七天内发货");
            JSONObject wares = new JSONObject();
            wares.put("id", goods.id);
            wares.put("title", goods.title);
            wares.put("picpath", goods.picpath());
            data.put("wares", wares);
            JSONArray skus = new JSONArray();
            for (Spec spec : goods.specs) {
                JSONObject sku = new JSONObject();
                sku.put("id", spec.id);
                sku.put("wid", goods.id);
                sku.put("keyid", "1");
                sku.put("keyname", "规格");
                sku.put("valid", spec.id);
                sku.put("valname", spec.valname);
                sku.put("stock", String.valueOf(spec.stock));
                sku.put("paytype", "1,2");
                sku.put("showprice", spec.showprice);
                sku.put("price", spec.price);
                skus.put(sku);
            }
            data.put("waressku", skus);
            data.put("promote", promotions(goods));
            JSONArray pictures = new JSONArray();
            pictures.put(new JSONObject().put("picpath", StandInServer.image("goods" + goods.id + "_detail")));
            data.put("warespiclist", pictures);
            return Reply.ok(data);
        });

        server.register("getRegionInfoInitRequest", call -> {
            JSONArray data = new JSONArray();
            for (Region region : REGIONS.values()) {
                if (region.pcode.equals(call.get("pcode"))) {
                    JSONObject item = new JSONObject();
                    item.put("code", region.code);
                    item.put("name", region.name);
                    item.put("firstletter", region.firstletter);
                    data.put(item);
                }
            }
            return Reply.ok(data);
        });

        server.register("getUserSendAddrsList", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            JSONArray data = new JSONArray();
            for (Address address : addresses(account)) {
                JSONObject item = new JSONObject();
                address.put(item);
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("getUserSendAddrsInfo", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            JSONArray data = new JSONArray();
            Address address = address(account, call.get("addrid"));
            if (address != null) {
                JSONObject item = new JSONObject();
                address.put(item);
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("saveUserSendAddrs", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            String id = call.get("id");
            boolean isNew = id.isEmpty() || "null".equals(id);
            Address address = isNew ? new Address() : address(account, id);
            if (address == null) {
                return Reply.fail("0", "地址不存在");
            }
            String problem = fillAddress(address, call);
            if (problem != null) {
                return Reply.fail("0", problem);
            }
            List<Address> list = addresses(account);
            boolean isDefault = "1".equals(call.get("isdefault")) || list.isEmpty();
            if (isDefault) {
                for (Address other : list) other.isdefault = "0";
            }
            address.isdefault = isDefault ? "1" : "0";
            if (isNew) {
                address.id = String.valueOf(nextAddressId++);
                list.add(address);
            }
            JSONObject data = new JSONObject();
            address.put(data);
            return Reply.ok("保存成功", data);
        });

        server.register("delUserSendAddrsInfo", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            Address address = address(account, call.get("id"));
            if (address == null) {
                return Reply.fail("0", "地址不存在");
            }
            List<Address> list = addresses(account);
            list.remove(address);
            if ("1".equals(address.isdefault) && !list.isEmpty()) {
                list.get(0).isdefault = "1";
            }
            return Reply.ok("删除成功", new JSONObject());
        });

        // A gift from the gold shop: the goods' gold price is taken from the balance at once.
        server.register("saveShopWaresOrderInfo", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            Goods goods = GOODS.get(call.get("wid"));
            if (goods == null) {
                return Reply.fail("0", "商品不存在");
            }
            Address address = new Address();
            String problem = fillAddress(address, call);
            if (problem != null) {
                return Reply.fail("0", problem);
            }
            if (account.gold < goods.pricegold) {
                return Reply.fail("0", "金币不足");
            }
            account.gold -= goods.pricegold;
            goods.sale++;
            Order order = newOrder(account, goods, null, 1);
            order.price = BigDecimal.ZERO.setScale(2);
            order.allmoney = new BigDecimal(goods.freight);
            order.gold = goods.pricegold;
            order.ostatename = "待发货";
            order.address = address;
            JSONObject data = new JSONObject();
            data.put("orderno", order.orderno);
            return Reply.ok("下单成功", data);
        });

        server.register("getShopWaresUserOrderList", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            List<Order> mine = new ArrayList<>();
            for (int i = ORDERS.size() - 1; i >= 0; i--) {
                if (ORDERS.get(i).uid.equals(account.uid)) mine.add(ORDERS.get(i));
            }
            JSONArray data = new JSONArray();
            for (Order order : page(mine, call)) {
                JSONObject item = new JSONObject();
                item.put("id", order.id);
                item.put("orderno", order.orderno);
                item.put("wtitle", order.title());
                item.put("title", order.title());
                item.put("createtime", order.createtime);
                item.put("ostatename", order.ostatename);
                item.put("price", order.price.toPlainString());
                item.put("count", String.valueOf(order.count));
                item.put("picpath", order.goods.picpath());
                data.put(item);
            }
            return Reply.ok(data);
        });

        // Only the order number is sent (as id).
        server.register("getShopWaresOrderInfo", call -> {
            Order order = null;
            for (Order each : ORDERS) {
                if (each.orderno.equals(call.get("id"))) order = each;
            }
            if (order == null) {
                return Reply.fail("0", "订单不存在");
            }
            JSONObject data = new JSONObject();
            order.address.put(data);
            data.put("id", order.id);
            data.put("orderno", order.orderno);
            data.put("ostatename", order.ostatename);
            data.put("wtitle", order.title());
            data.put("wcount", String.valueOf(order.count));
            data.put("buyprice", order.price.toPlainString());
            data.put("allmoney", order.allmoney.toPlainString());
            data.put("buyfreight", order.goods.freight);
            data.put("createtime", order.createtime);
            data.put("sendtime", "");
            data.put("sendcompany", "");
            data.put("sendorderno", "");
            data.put("issend", "未发货");
            data.put("picpath", order.goods.picpath());
            return Reply.ok(data);
        });

        server.register("getShopWaresOrderInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            Goods goods = GOODS.get(call.get("wid"));
            Spec spec = goods == null ? null : goods.spec(call.get("kuid"));
            if (spec == null) {
                return Reply.fail("0", "商品规格不存在");
            }
            JSONObject data = new JSONObject();
            JSONObject useraddrinfo = new JSONObject();
            Address address = defaultAddress(account);
            if (address == null) {
                useraddrinfo.put("isexist", "0");
            } else {
                address.put(useraddrinfo);
                useraddrinfo.put("isexist", "1");
            }
            data.put("useraddrinfo", useraddrinfo);
            data.put("title", goods.title + " " + spec.valname);
            data.put("picpath", goods.picpath());
            data.put("showprice", spec.showprice);
            data.put("price", spec.price);
            data.put("stock", spec.stock);
            // Entity-escaped HTML, as the order page expects.
            data.put("memo", "&lt;p&gt;" + goods.title + ":产地直发,坏果包赔&lt;/p&gt;");
            data.put("promote", promotions(goods));
            return Reply.ok(data);
        });

        // Pay-init of a Lychee order: the order is created unpaid and the pay payload of the
        // chosen channel returned (Alipay: payinfo + orderno; WeChat: the PayReq fields).
        server.register("shopWaresOrderPayInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            String paytype = call.get("paytype");
            if (!"1".equals(paytype) && !"2".equals(paytype)) {
                return Reply.fail("0", "请选择支付方式");
            }
            Goods goods = GOODS.get(call.get("wid"));
            Spec spec = goods == null ? null : goods.spec(call.get("kuid"));
            if (spec == null) {
                return Reply.fail("0", "商品规格不存在");
            }
            int count = call.getInt("count", 0);
            if (count < 1) {
                return Reply.fail("0", "购买数量有误");
            }
            if (count > spec.stock) {
                return Reply.fail("0", "库存不足");
            }
            Address address = address(account, call.get("addrid"));
            if (address == null) {
                return Reply.fail("0", "请填写收件信息");
            }
            BigDecimal unit = new BigDecimal(spec.price);
            if (LYCHEE_ID.equals(goods.id)) {
                unit = unit.subtract(new BigDecimal(COUPON_PER_UNIT));
            }
            BigDecimal total = unit.multiply(BigDecimal.valueOf(count));
            int gold = 0;
            if ("1".equals(call.get("usegold")) && LYCHEE_ID.equals(goods.id)) {
                int perUnit = Integer.parseInt(GOLD_PER_UNIT);
                gold = Math.min(account.gold, perUnit * count);
                total = total.subtract(new BigDecimal(GOLD_MONEY_PER_UNIT).multiply(BigDecimal.valueOf(gold))
                        .divide(BigDecimal.valueOf(perUnit), 2, RoundingMode.DOWN));
            }
            Order order = newOrder(account, goods, spec, count);
            order.price = new BigDecimal(spec.price);
            order.allmoney = total.setScale(2, RoundingMode.HALF_UP);
            order.gold = gold;
            order.paytype = paytype;
            order.ostatename = "待付款";
            order.address = address.copy();
            JSONObject data = new JSONObject();
            data.put("orderno", order.orderno);
            if ("2".equals(paytype)) {
                data.put("payinfo", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + order.orderno
                        + "&total_amount=" + order.allmoney.toPlainString() + "&subject=" + order.title()
                        + "&spbill_create_ip=" + call.get("createip"));
            } else {
                String noncestr = md5(order.orderno + System.nanoTime()).substring(0, 16);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepayid = "wx" + order.orderno;
                data.put("appid", WX_APP_ID);
                data.put("partnerid", "1900000109");
                data.put("prepayid", prepayid);
                data.put("package", "Sign=WXPay");
                data.put("noncestr", noncestr);
                data.put("timestamp", timestamp);
                data.put("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=1900000109"
                        + "&prepayid=" + prepayid + "&timestamp=" + timestamp).toUpperCase());
            }
            return Reply.ok(data);
        });
    }

    /**
     * The payment platform's notice that a Lychee order was paid: the order shows paid and the
     * gold it deducts is taken.
     */
    public static void paid(String orderno) {
        synchronized (state) {
            for (Order order : ORDERS) {
                if (!order.orderno.equals(orderno) || !"待付款".equals(order.ostatename)) continue;
                order.ostatename = "已付款";
                state.accountByUid(order.uid).gold -= order.gold;
            }
        }
    }

    /** The orders of an account, newest first (for tests that read the stand-in's state). */
    public static List<String> orderTitles(String uid) {
        List<String> titles = new ArrayList<>();
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            if (ORDERS.get(i).uid.equals(uid)) titles.add(ORDERS.get(i).title() + "|" + ORDERS.get(i).ostatename
                    + "|" + ORDERS.get(i).count + "|" + ORDERS.get(i).allmoney.toPlainString());
        }
        return titles;
    }

    /** The addresses of an account as "person|province city area addrs|isdefault". */
    public static List<String> addressLines(String uid) {
        List<String> lines = new ArrayList<>();
        for (Address address : ADDRESSES.getOrDefault(uid, new ArrayList<>())) {
            lines.add(address.person + "|" + address.province.name + address.city.name + address.area.name
                    + address.addrs + "|" + address.isdefault);
        }
        return lines;
    }

    private static JSONObject type(String id) throws JSONException {
        JSONObject type = new JSONObject();
        type.put("id", id);
        type.put("title", TYPES.get(id)[0]);
        type.put("parentid", TYPES.get(id)[1]);
        return type;
    }

    private static JSONArray promotions(Goods goods) throws JSONException {
        JSONArray promote = new JSONArray();
        if (LYCHEE_ID.equals(goods.id)) {
            promote.put(new JSONObject().put("tid", "1").put("set1", COUPON_PER_UNIT).put("set2", "")
                    .put("promotname", "立减" + COUPON_PER_UNIT + "元").put("color", "#FF5A5A")
                    .put("memo", "每件立减" + COUPON_PER_UNIT + "元"));
            promote.put(new JSONObject().put("tid", "2").put("set1", GOLD_MONEY_PER_UNIT).put("set2", GOLD_PER_UNIT)
                    .put("promotname", "金币抵扣").put("color", "#FFA800")
                    .put("memo", "每件最多可用" + GOLD_PER_UNIT + "金币抵扣" + GOLD_MONEY_PER_UNIT + "元"));
        }
        promote.put(new JSONObject().put("tid", "0").put("set1", "").put("set2", "")
                .put("promotname", "包邮").put("color", "#3DA8F5").put("memo", ""));
        return promote;
    }

    private static <T> List<T> page(List<T> all, Call call) {
        int index = Math.max(1, call.getInt("pageindex", 1));
        int size = Math.max(1, call.getInt("pagesize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<Address> addresses(State.Account account) {
        return ADDRESSES.computeIfAbsent(account.uid, uid -> new ArrayList<>());
    }

    static Address address(State.Account account, String id) {
        for (Address address : addresses(account)) {
            if (address.id.equals(id)) return address;
        }
        return null;
    }

    static Address defaultAddress(State.Account account) {
        for (Address address : addresses(account)) {
            if ("1".equals(address.isdefault)) return address;
        }
        return addresses(account).isEmpty() ? null : addresses(account).get(0);
    }

    /** Fills the recipient and the area from the request; the problem found, or null. */
    private static String fillAddress(Address address, Call call) {
        String person = call.get("sendperson").trim();
        String mobile = call.get("sendmobile").trim();
        Region province = REGIONS.get(call.get("sendprovince"));
        Region city = REGIONS.get(call.get("sendcity"));
        Region area = REGIONS.get(call.get("sendarea"));
        String addrs = call.get("sendaddrs").trim();
        if (person.isEmpty()) return "请输入收件人姓名";
        if (!mobile.matches("1\\d{10}")) return "请输入正确的手机号";
        if (province == null || !province.pcode.isEmpty() || city == null || !city.pcode.equals(province.code)
                || area == null || !area.pcode.equals(city.code)) {
            return "请选择正确的省市区";
        }
        if (addrs.isEmpty()) return "请输入详细地址";
        address.person = person;
        address.mobile = mobile;
        address.province = province;
        address.city = city;
        address.area = area;
        address.addrs = addrs;
        return null;
    }

    private static Order newOrder(State.Account account, Goods goods, Spec spec, int count) {
        Order order = new Order();
        order.id = String.valueOf(nextOrderId++);
        LocalDateTime now = LocalDateTime.now();
        order.orderno = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", Integer.parseInt(order.id) % 10000);
        order.uid = account.uid;
        order.goods = goods;
        order.spec = spec;
        order.count = count;
        order.createtime = now.format(TIME);
        ORDERS.add(order);
        return order;
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
