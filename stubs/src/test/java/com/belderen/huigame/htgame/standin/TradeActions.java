package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: points trading and the BGT wallet.
 *
 * A user sells BGT points by publishing a listing (the points leave the seller's balance,
 * {@link #bgt}, and sit in the listing until sold or cancelled). A buyer's order takes its
 * count out of the listing at once and waits unpaid; cancelling it puts the count back. Nothing
 * tells this stand-in that a payment went through (on the real backend the payment provider's
 * notice does); {@link #settle(String)} is that notice: the buyer gets the points and the seller
 * the money, which the seller can withdraw.
 */
public class TradeActions {
    /** The platform's reference price of one BGT point, in yuan. */
    public static final BigDecimal BGT_PRICE = new BigDecimal("1.00");
    /** The WeChat app id the app registers (WXConfig.APP_ID). */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    static final String LISTING_ON_SALE = "1";
    static final String LISTING_CANCELLED = "2";
    static final String LISTING_SOLD_OUT = "3";
    static final String ORDER_UNPAID = "0";
    static final String ORDER_PAID = "1";
    static final String ORDER_CANCELLED = "2";

    /** A sell listing. */
    static class Listing {
        String id;
        String uid;
        String showtime;
        int allcount;
        int nowcount;
        int startcount;
        BigDecimal price;
        String ostate = LISTING_ON_SALE;
    }

    /** A buyer's order on a listing. */
    static class Order {
        String id;
        String orderno;
        String buyerUid;
        String sellerUid;
        String listingId;
        int count;
        BigDecimal price;
        BigDecimal money;
        String createtime;
        String ostate = ORDER_UNPAID;
    }

    private static final List<Listing> listings = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    /** Trading proceeds not yet withdrawn, in cents, by uid. */
    private static final Map<String, Long> proceeds = new HashMap<>();
    private static int nextListingId = 1;
    private static int nextOrderId = 1;
    private static State state;

    public static void register(StandInServer server) {
        state = server.getState();
        server.register("bgtTransationIndexInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            int selling = 0;
            for (Listing listing : listings) {
                if (listing.uid.equals(account.uid) && LISTING_ON_SALE.equals(listing.ostate)) selling++;
            }
            int buying = 0;
            for (Order order : orders) {
                if (order.buyerUid.equals(account.uid) && !ORDER_CANCELLED.equals(order.ostate)) buying++;
            }
            JSONObject data = new JSONObject();
            data.put("mysellcount", String.valueOf(selling));
            data.put("mybuycount", String.valueOf(buying));
            return Reply.ok(data);
        });

        server.register("getBGTTransationSellList", call -> {
            List<Listing> open = new ArrayList<>();
            for (Listing listing : listings) {
                if (LISTING_ON_SALE.equals(listing.ostate) && listing.nowcount > 0) open.add(listing);
            }
            Comparator<Listing> order;
            switch (call.get("sortname")) {
                case "bgtprice":
                    order = Comparator.comparing(listing -> listing.price);
                    break;
                case "nowcount":
                    order = Comparator.comparingInt(listing -> listing.nowcount);
                    break;
                default:
                    order = Comparator.comparing(listing -> listing.showtime);
                    break;
            }
            order = order.thenComparingInt(listing -> Integer.parseInt(listing.id));
            open.sort("asc".equals(call.get("sorttype")) ? order : order.reversed());
            JSONArray data = new JSONArray();
            for (Listing listing : page(open, call)) {
                State.Account seller = call.state.accountByUid(listing.uid);
                JSONObject item = new JSONObject();
                item.put("id", listing.id);
                item.put("uname", seller.uname);
                item.put("phone", seller.phone);
                item.put("picpath", seller.picpath);
                item.put("showtime", listing.showtime);
                item.put("allcount", String.valueOf(listing.allcount));
                item.put("nowcount", String.valueOf(listing.nowcount));
                item.put("bgtprice", money(listing.price));
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("bgtTransactionBuyInit", call -> {
            Listing listing = listing(call.get("id"));
            if (listing == null) {
                return Reply.fail("0", "出售单不存在");
            }
            State.Account seller = call.state.accountByUid(listing.uid);
            JSONObject data = new JSONObject();
            data.put("picpath", seller.picpath);
            data.put("phone", seller.phone);
            data.put("uname", seller.uname);
            data.put("bgtcount", String.valueOf(listing.nowcount));
            data.put("bgtsellprice", money(listing.price));
            data.put("bgtsellstartcount", String.valueOf(listing.startcount));
            data.put("showtime", listing.showtime);
            data.put("bgtprice", money(BGT_PRICE));
            return Reply.ok(data);
        });

        server.register("bgtTransactionSellInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            JSONObject data = new JSONObject();
            data.put("bgtprice", money(BGT_PRICE));
            data.put("bgtcount", String.valueOf(bgt(account)));
            return Reply.ok(data);
        });

        server.register("bgtMyBGTTransactionSaleSave", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            int count = call.getInt("bgtcount", -1);
            int start = call.getInt("bgtsellstartcount", -1);
            BigDecimal price = decimal(call.get("bgtsellprice"));
            if (count <= 0) {
                return Reply.fail("0", "出售额度需为正整数");
            }
            if (count > bgt(account)) {
                return Reply.fail("0", "出售额度不能大于剩余版通额度");
            }
            if (start <= 0 || start > count) {
                return Reply.fail("0", "出售起步数需在1到出售额度之间");
            }
            if (price == null || price.signum() <= 0) {
                return Reply.fail("0", "请输入有效的出售价格");
            }
            Listing listing = new Listing();
            listing.id = String.valueOf(nextListingId++);
            listing.uid = account.uid;
            listing.showtime = time(call.get("createtime"));
            listing.allcount = count;
            listing.nowcount = count;
            listing.startcount = start;
            listing.price = price.setScale(2, RoundingMode.HALF_UP);
            listings.add(listing);
            addBgt(account, -count);
            JSONObject data = new JSONObject();
            data.put("id", listing.id);
            return Reply.ok("发布成功", data);
        });

        server.register("getMyBGTTransactionSellLog", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            List<Listing> mine = new ArrayList<>();
            for (Listing listing : listings) {
                if (listing.uid.equals(account.uid)) mine.add(0, listing);
            }
            JSONArray data = new JSONArray();
            for (Listing listing : page(mine, call)) {
                JSONObject item = new JSONObject();
                item.put("id", listing.id);
                item.put("showtime", listing.showtime);
                item.put("nowcount", String.valueOf(listing.nowcount));
                item.put("bgtprice", money(listing.price));
                item.put("ostate", listing.ostate);
                item.put("ostatename", listingStateName(listing.ostate));
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("bgtTransactionSellChangeState", call -> {
            Listing listing = listing(call.get("id"));
            if (listing == null) {
                return Reply.fail("0", "出售单不存在");
            }
            if (!LISTING_ON_SALE.equals(listing.ostate)) {
                return Reply.fail("0", "出售单状态已改变");
            }
            listing.ostate = LISTING_CANCELLED;
            State.Account seller = call.state.accountByUid(listing.uid);
            addBgt(seller, listing.nowcount);
            return Reply.ok("取消成功", new JSONObject());
        });

        server.register("bgtTransactionBuyPayInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            Listing listing = listing(call.get("id"));
            if (listing == null || !LISTING_ON_SALE.equals(listing.ostate)) {
                return Reply.fail("0", "出售单已下架");
            }
            int count = call.getInt("count", -1);
            if (count <= 0) {
                return Reply.fail("0", "请输入正确的数量");
            }
            if (count > listing.nowcount) {
                return Reply.fail("0", "购买数量大于可购数量");
            }
            if (count < listing.startcount) {
                return Reply.fail("0", "购买数量小于起步数");
            }
            Order order = new Order();
            order.id = String.valueOf(nextOrderId++);
            order.orderno = "BT" + System.currentTimeMillis() + order.id;
            order.buyerUid = account.uid;
            order.sellerUid = listing.uid;
            order.listingId = listing.id;
            order.count = count;
            order.price = listing.price;
            order.money = listing.price.multiply(new BigDecimal(count)).setScale(2, RoundingMode.HALF_UP);
            order.createtime = now();
            orders.add(order);
            listing.nowcount -= count;
            if (listing.nowcount == 0) {
                listing.ostate = LISTING_SOLD_OUT;
            }
            return Reply.ok(payment(call.get("paytype"), order));
        });

        server.register("getMyBGTTransactionAllLog", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            List<Order> mine = new ArrayList<>();
            for (Order order : orders) {
                if (order.buyerUid.equals(account.uid) || order.sellerUid.equals(account.uid)) mine.add(0, order);
            }
            JSONArray data = new JSONArray();
            for (Order order : page(mine, call)) {
                JSONObject item = new JSONObject();
                item.put("id", order.id);
                item.put("createtime", order.createtime);
                item.put("allmoney", money(order.money));
                item.put("price", money(order.price));
                item.put("buycount", String.valueOf(order.count));
                item.put("ostate", order.ostate);
                item.put("ostatename", orderStateName(order.ostate));
                item.put("maimai", order.buyerUid.equals(account.uid) ? "买" : "卖");
                item.put("selluid", order.sellerUid);
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("bgtMyBGTTransactionBuyPayInit", call -> {
            Order order = order(call.get("id"));
            if (order == null || !order.buyerUid.equals(call.get("uid"))) {
                return Reply.fail("0", "订单不存在");
            }
            if (!ORDER_UNPAID.equals(order.ostate)) {
                return Reply.fail("0", "订单状态已改变");
            }
            return Reply.ok(payment("1", order));
        });

        server.register("bgtTransactionBuyChangeState", call -> {
            Order order = order(call.get("id"));
            if (order == null) {
                return Reply.fail("0", "订单不存在");
            }
            if (!ORDER_UNPAID.equals(order.ostate)) {
                return Reply.fail("0", "订单状态已改变");
            }
            order.ostate = ORDER_CANCELLED;
            Listing listing = listing(order.listingId);
            if (LISTING_CANCELLED.equals(listing.ostate)) {
                addBgt(call.state.accountByUid(listing.uid), order.count);
            } else {
                listing.nowcount += order.count;
                listing.ostate = LISTING_ON_SALE;
            }
            return Reply.ok("取消成功", new JSONObject());
        });

        server.register("userRmbBGTTransationTiInit", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            JSONObject data = new JSONObject();
            data.put("maxcount", cents(proceeds.getOrDefault(account.uid, 0L)));
            return Reply.ok(data);
        });

        server.register("userRmbBGTTransationTi", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            if (!account.pwd.equals(call.get("pwd"))) {
                return Reply.fail("0", "密码错误");
            }
            long money = call.getInt("money", -1);
            if (money <= 0) {
                return Reply.fail("0", "请输入正确金额");
            }
            long balance = proceeds.getOrDefault(account.uid, 0L);
            if (money > balance) {
                return Reply.fail("0", "可提现金额不足");
            }
            proceeds.put(account.uid, balance - money);
            return Reply.ok("提现申请已提交,预计1-3个工作日到账");
        });
    }

    /**
     * What the payment provider's notice of a paid order does on the real backend: the order
     * counts as paid, the buyer gets the points and the seller the money. False when no unpaid
     * order has that number.
     */
    public static boolean settle(String orderno) {
        synchronized (state) {
            for (Order order : orders) {
                if (order.orderno.equals(orderno) && ORDER_UNPAID.equals(order.ostate)) {
                    order.ostate = ORDER_PAID;
                    addBgt(state.accountByUid(order.buyerUid), order.count);
                    long cents = order.money.movePointRight(2).longValueExact();
                    proceeds.merge(order.sellerUid, cents, Long::sum);
                    return true;
                }
            }
            return false;
        }
    }

    /** The account's BGT points (版通积分), the balance the wallet shows and listings draw on. */
    static int bgt(State.Account account) {
        return account.bgt;
    }

    /** The account's BGT points on sale: what its open listings still hold. */
    static int onSale(State.Account account) {
        int count = 0;
        for (Listing listing : listings) {
            if (listing.uid.equals(account.uid) && LISTING_ON_SALE.equals(listing.ostate)) count += listing.nowcount;
        }
        return count;
    }

    /** For tests: sets the account's BGT points. */
    public static void setBgt(State.Account account, int points) {
        synchronized (state) {
            account.bgt = points;
        }
    }

    private static void addBgt(State.Account account, int points) {
        account.bgt += points;
    }

    /** The pay object OrderHelper hands to Alipay (paytype "2") or WeChat (any other). */
    private static JSONObject payment(String paytype, Order order) throws Exception {
        JSONObject data = new JSONObject();
        data.put("orderno", order.orderno);
        if ("2".equals(paytype)) {
            data.put("payinfo", "out_trade_no=" + order.orderno + "&subject=BGT" + order.count
                    + "&total_amount=" + money(order.money));
        } else {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayid = "wx" + order.orderno;
            data.put("appid", WECHAT_APP_ID);
            data.put("partnerid", "1900000001");
            data.put("prepayid", prepayid);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", nonce);
            data.put("timestamp", timestamp);
            data.put("sign", md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid="
                    + prepayid + "&timestamp=" + timestamp).toUpperCase(Locale.ROOT));
        }
        return data;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int size = Math.max(1, call.getInt("pagesize", 20));
        int index = Math.max(1, call.getInt("pageindex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Listing listing(String id) {
        for (Listing listing : listings) {
            if (listing.id.equals(id)) return listing;
        }
        return null;
    }

    private static Order order(String id) {
        for (Order order : orders) {
            if (order.id.equals(id)) return order;
        }
        return null;
    }

    private static String listingStateName(String ostate) {
        switch (ostate) {
            case LISTING_ON_SALE:
                return "出售中";
            case LISTING_CANCELLED:
                return "已取消";
            default:
                return "已售完";
        }
    }

    private static String orderStateName(String ostate) {
        switch (ostate) {
            case ORDER_UNPAID:
                return "待支付";
            case ORDER_PAID:
                return "已支付";
            default:
                return "已取消";
        }
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String cents(long cents) {
        return money(BigDecimal.valueOf(cents, 2));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The client's time when it is a full "yyyy-MM-dd HH:mm:ss", else the server's. */
    private static String time(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setLenient(false);
        try {
            return format.format(format.parse(text.trim()));
        } catch (ParseException e) {
            return now();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
