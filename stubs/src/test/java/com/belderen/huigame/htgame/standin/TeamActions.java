package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Call;
import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: team sales (SaleTeam2_*), the club membership
 * (GetUserCenterInit, HYLVipType2_*, cityClub*) and the business slots (ljs*).
 *
 * A user's invite code is the user's uid. Buying with someone's code makes that person the buyer's
 * recommender (direct, "zhi"); the recommender's recommender is indirect ("jian"). Every pay-init
 * places an unpaid order and answers the payment object the app hands to Alipay / WeChat; an order
 * counts (team sales, commissions, club membership) only once the payment platform reports it paid,
 * which here is {@link #paid(String)} (the platform's notification to the backend).
 */
public class TeamActions {
    static final BigDecimal PACKAGE_MONEY = new BigDecimal("399.00");
    static final int PACKAGE_BGT = 100;
    static final int ZHI_BILI = 10;
    static final int JIAN_BILI = 5;
    static final BigDecimal CLUB_MONEY = new BigDecimal("299.00");
    static final BigDecimal CLUB_FEIGHT = new BigDecimal("10.00");
    static final BigDecimal GONGPAI_PRICE = new BigDecimal("1000.00");
    static final int GONGPAI_MAI = 10;
    static final int GONGPAI_SONG = 2;
    static final String[][] CLUB_GIFTS = {{"1", "茶叶礼盒"}, {"2", "红酒礼盒"}, {"3", "坚果礼盒"}};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One order of any of the three kinds. */
    static class Order {
        String orderno;
        String kind;
        String uid;
        String title;
        String createtime;
        BigDecimal money;
        int count;
        String addrid;
        String wid;
        String wtitle;
        /** The invite code a team package was bought with. */
        String code;
        boolean paid;
    }

    /** What the backend keeps per user for this area. */
    static class Member {
        String uid;
        /** uid of whoever's code this user bought with in team sales ("" = team head). */
        String teamRecommender = "";
        String teamJoinTime;
        /** BGT this user may hand on to the team (from paid packages). */
        BigDecimal basebgt = BigDecimal.ZERO;
        List<JSONObject> bonusLog = new ArrayList<>();
        List<JSONObject> bgtLog = new ArrayList<>();
        /** uid of the club recommender ("" = none). */
        String clubRecommender = "";
        String clubJoinTime;
        /** End of the club membership, or null when never a member. */
        LocalDateTime clubEnd;
    }

    static final Map<String, Member> MEMBERS = new HashMap<>();
    static final List<Order> ORDERS = new ArrayList<>();
    private static int nextOrder = 1;
    private static State state;

    public static void register(StandInServer server) {
        state = server.getState();
        // ---- team sales ----
        server.register("SaleTeam2_CenterInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            Member member = member(account.uid);
            boolean head = member.teamRecommender.isEmpty();
            List<Order> own = orders("team", o -> o.uid.equals(account.uid) && o.paid);
            List<Order> zhi = teamOrders(account.uid, 1);
            List<Order> jian = teamOrders(account.uid, 2);
            JSONObject data = new JSONObject();
            data.put("saletid", head ? "99" : "1");
            data.put("teamcode", teamHead(account.uid));
            data.put("username", account.uname);
            data.put("userphone", account.phone);
            data.put("userleven", String.valueOf(AccountActions.levelOf(account.exp)));
            data.put("mycode", account.uid);
            data.put("bgtmoney", money(sumMoney(own)));
            data.put("bgtcount", String.valueOf(sumCount(own) * PACKAGE_BGT));
            data.put("shouyimoney", money(commission(zhi, ZHI_BILI).add(commission(jian, JIAN_BILI))));
            data.put("tuanjiangtitle", "团队奖金");
            data.put("tuanjiang", money(received(member.bonusLog, "logmoney")));
            data.put("teamcount", String.valueOf(team(account.uid).size()));
            data.put("zhicount", String.valueOf(zhi.size()));
            data.put("jiancount", String.valueOf(jian.size()));
            data.put("bgtchicount", number(member.basebgt));
            data.put("bgtchititle", "可分配版通");
            data.put("subteamcode", head ? account.uid : member.teamRecommender);
            data.put("userpicpath", account.picpath);
            data.put("isvip", "1".equals(account.viptype) ? "1" : "0");
            return Reply.ok(data);
        });

        server.register("SaleTeam2_OrderInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String code = call.get("code");
            if (!code.isEmpty() && call.state.accountByUid(code) == null) return Reply.fail("0", "邀请码不存在");
            JSONObject data = new JSONObject();
            data.put("remark", "每份赠送版通" + PACKAGE_BGT + "个");
            data.put("waretitle", "团队销售礼包");
            data.put("bgt_sale_start_count", String.valueOf(PACKAGE_BGT));
            data.put("bgt_sale_start_money", money(PACKAGE_MONEY));
            data.put("useraddrinfo", addressInfo(account));
            return Reply.ok(data);
        });

        server.register("SaleTeam2_PayInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            int count = call.getInt("bgtcount", 0);
            if (count < 1) return Reply.fail("0", "购买数量错误");
            if (call.get("addrid").isEmpty()) return Reply.fail("0", "请选择地址");
            String code = call.get("code");
            if (!code.isEmpty() && call.state.accountByUid(code) == null) return Reply.fail("0", "邀请码不存在");
            Order order = order("team", account.uid, "团队销售礼包", PACKAGE_MONEY.multiply(BigDecimal.valueOf(count)), count);
            order.addrid = call.get("addrid");
            order.code = code;
            return Reply.ok(payObject(call, order));
        });

        server.register("SaleTeam2_GetMySaleLog", call -> {
            String uid = call.get("uid");
            JSONArray rows = new JSONArray();
            for (Order order : page(call, newestFirst(orders("team", o -> o.uid.equals(uid))))) {
                JSONObject row = new JSONObject();
                row.put("title", order.title + " × " + order.count);
                row.put("createtime", order.createtime);
                row.put("bgtcount", String.valueOf(order.count * PACKAGE_BGT));
                row.put("bgtmoney", money(order.money));
                JSONObject address = address(call.state.accountByUid(uid), order.addrid);
                row.put("sendperson", address.optString("sendperson"));
                row.put("sendmobile", address.optString("sendmobile"));
                row.put("provincename", address.optString("provincename"));
                row.put("cityname", address.optString("cityname"));
                row.put("areaname", address.optString("areaname"));
                row.put("sendAddr", address.optString("sendaddrs"));
                row.put("issendname", order.paid ? "待发货" : "待支付");
                rows.put(row);
            }
            return Reply.ok(rows);
        });

        server.register("SaleTeam2_GetMyTeamTuanJiangLog", call -> Reply.ok(pageLog(call, member(call.get("uid")).bonusLog)));
        server.register("SaleTeam2_GetMyTeamBgtBoLog", call -> Reply.ok(pageLog(call, member(call.get("uid")).bgtLog)));
        server.register("SaleTeam2_GetMyTeamSaleZhiLog", call -> teamSaleLog(call, 1));
        server.register("SaleTeam2_GetMyTeamSaleJianLog", call -> teamSaleLog(call, 2));

        server.register("SaleTeam2_GetMyTeamTuaninfo", call -> {
            String uid = call.get("uid");
            String search = URLDecoder.decode(call.get("searchval"), "UTF-8");
            List<State.Account> members = new ArrayList<>();
            for (String memberUid : team(uid)) {
                State.Account account = call.state.accountByUid(memberUid);
                if (account.phone.contains(search) || account.uname.contains(search)) members.add(account);
            }
            Comparator<State.Account> order = "2".equals(call.get("sortkey"))
                    ? Comparator.comparingInt(a -> sumCount(orders("team", o -> o.uid.equals(a.uid) && o.paid)))
                    : Comparator.comparing(a -> member(a.uid).teamJoinTime);
            members.sort("2".equals(call.get("sorttype")) ? order.reversed() : order);
            JSONArray rows = new JSONArray();
            for (State.Account account : page(call, members)) {
                List<Order> own = orders("team", o -> o.uid.equals(account.uid) && o.paid);
                JSONObject row = new JSONObject();
                row.put("uid", account.uid);
                row.put("userphone", account.phone);
                row.put("username", account.uname);
                row.put("userleven", String.valueOf(AccountActions.levelOf(account.exp)));
                row.put("createtime", member(account.uid).teamJoinTime);
                row.put("bgtmoney", money(sumMoney(own)));
                row.put("bgtcount", String.valueOf(sumCount(own) * PACKAGE_BGT));
                row.put("ordercount", String.valueOf(own.size()));
                row.put("tuicount", String.valueOf(direct(account.uid, true).size()));
                row.put("userpicpath", account.picpath);
                row.put("isvip", "1".equals(account.viptype) ? "1" : "0");
                rows.put(row);
            }
            return Reply.ok(rows);
        });

        server.register("SaleTeam2_BoJiang", call -> {
            State.Account from = call.user();
            State.Account to = call.state.accountByUid(call.get("touid"));
            if (from == null) return Reply.fail("0", "用户不存在");
            if (!from.pwd.equals(call.get("pwd"))) return Reply.fail("0", "密码错误");
            if (!member(from.uid).teamRecommender.isEmpty()) return Reply.fail("0", "只有团长可以分配奖金");
            if (to == null || !team(from.uid).contains(to.uid)) return Reply.fail("0", "该用户不是您的团队成员");
            BigDecimal amount = decimal(call.get("bomoney"));
            if (amount == null || amount.signum() <= 0) return Reply.fail("0", "请输入正确金额");
            if (amount.compareTo(new BigDecimal(from.rmb)) > 0) return Reply.fail("0", "可分配金额不足");
            from.rmb = money(new BigDecimal(from.rmb).subtract(amount));
            to.rmb = money(new BigDecimal(to.rmb).add(amount));
            member(from.uid).bonusLog.add(log("奖金分配", "分配给" + to.uname, "logmoney", "-" + money(amount)));
            member(to.uid).bonusLog.add(log("团队奖金", "来自" + from.uname, "logmoney", money(amount)));
            return Reply.ok("分配成功", new JSONObject().put("rmb", from.rmb));
        });

        server.register("SaleTeam2_BoBGTInit", call -> {
            if (call.user() == null) return Reply.fail("0", "用户不存在");
            return Reply.ok(new JSONObject().put("basebgt", number(member(call.get("uid")).basebgt)));
        });

        server.register("SaleTeam2_BoBGT", call -> {
            State.Account from = call.user();
            State.Account to = call.state.accountByUid(call.get("touid"));
            if (from == null) return Reply.fail("0", "用户不存在");
            if (!from.pwd.equals(call.get("pwd"))) return Reply.fail("0", "密码错误");
            if (to == null || !team(from.uid).contains(to.uid)) return Reply.fail("0", "该用户不是您的团队成员");
            BigDecimal amount = decimal(call.get("bobgt"));
            Member giver = member(from.uid);
            if (amount == null || amount.signum() <= 0) return Reply.fail("0", "请输入正确数量");
            if (amount.compareTo(giver.basebgt) > 0) return Reply.fail("0", "可分配版通不足");
            giver.basebgt = giver.basebgt.subtract(amount);
            Member taker = member(to.uid);
            taker.basebgt = taker.basebgt.add(amount);
            giver.bgtLog.add(log("版通分配", "分配给" + to.uname, "logbgt", "-" + number(amount)));
            taker.bgtLog.add(log("团队版通", "来自" + from.uname, "logbgt", number(amount)));
            return Reply.ok("分配成功", new JSONObject().put("basebgt", number(giver.basebgt)));
        });

        // ---- club ----
        server.register("GetUserCenterInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            Member member = member(account.uid);
            JSONObject data = new JSONObject();
            data.put("isvip2", clubMember(member) ? "1" : "0");
            data.put("viptype2", member.clubEnd != null ? "1" : "0");
            data.put("recommender", member.clubRecommender);
            return Reply.ok(data);
        });

        server.register("HYLVipType2_RegInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            JSONObject data = new JSONObject();
            data.put("useraddrinfo", addressInfo(account));
            data.put("viptype2_money", money(CLUB_MONEY));
            data.put("viptype2_feight", money(CLUB_FEIGHT));
            return Reply.ok(data);
        });

        // Each gift's picture: a solid colour of its own, its hue from the gift's place in the list.
        for (int i = 0; i < CLUB_GIFTS.length; i++) {
            server.registerFile("club_gift" + CLUB_GIFTS[i][0] + ".png", "image/png",
                    StandInServer.solidPng(java.awt.Color.getHSBColor(i / (float) CLUB_GIFTS.length, 0.6f, 0.9f)));
        }
        server.register("cityClubRegInit", call -> {
            JSONArray wares = new JSONArray();
            for (String[] gift : CLUB_GIFTS) {
                wares.put(new JSONObject().put("id", gift[0]).put("title", gift[1])
                        .put("picpath", StandInServer.image("club_gift" + gift[0])));
            }
            return Reply.ok(new JSONObject().put("wares", wares));
        });

        server.register("HYLVipType2_PayInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String gift = giftTitle(call.get("wid"));
            if (gift == null) return Reply.fail("0", "请选择礼品");
            if (call.get("addrid").isEmpty()) return Reply.fail("0", "请选择地址");
            String code = call.get("code");
            if (!code.isEmpty() && call.state.accountByUid(code) == null) return Reply.fail("0", "邀请码不存在");
            Member member = member(account.uid);
            if (!code.isEmpty() && !code.equals(account.uid) && member.clubRecommender.isEmpty()) {
                member.clubRecommender = code;
            }
            Order order = order("club", account.uid, "俱乐部会员", CLUB_MONEY.add(CLUB_FEIGHT), 1);
            order.addrid = call.get("addrid");
            order.wid = call.get("wid");
            order.wtitle = gift;
            return Reply.ok(payObject(call, order));
        });

        server.register("HYLVipType2_MyUserIndex", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            Member member = member(account.uid);
            List<State.Account> zhi = clubLevel(call.state, account.uid, 1);
            List<State.Account> jian = clubLevel(call.state, account.uid, 2);
            BigDecimal zhiMoney = commission(clubOrdersOf(zhi), ZHI_BILI);
            BigDecimal jianMoney = commission(clubOrdersOf(jian), JIAN_BILI);
            JSONObject data = new JSONObject();
            data.put("userphone", account.phone);
            data.put("username", account.uname);
            data.put("mycityclubcode", account.uid);
            data.put("mycode", account.uid);
            data.put("zhicount", String.valueOf(zhi.size()));
            data.put("zhimoney", money(zhiMoney));
            data.put("jiancount", String.valueOf(jian.size()));
            data.put("jianmoney", money(jianMoney));
            data.put("goumoney", money(CLUB_MONEY.add(CLUB_FEIGHT)));
            data.put("viptype2endtime", member.clubEnd == null ? "" : member.clubEnd.format(TIME));
            JSONArray rules = new JSONArray();
            rules.put(new JSONObject().put("title", "专属礼包").put("xiangqing", "开通或续费即选一份礼品包邮到家"));
            rules.put(new JSONObject().put("title", "直推奖励").put("xiangqing", "直推会员开通, 奖励其订单金额的" + ZHI_BILI + "%"));
            rules.put(new JSONObject().put("title", "间推奖励").put("xiangqing", "间推会员开通, 奖励其订单金额的" + JIAN_BILI + "%"));
            data.put("quanyishuoming", new JSONObject().put("title", "会员权益").put("xiangqing", rules));
            JSONArray tui = new JSONArray();
            tui.put(new JSONObject().put("tid", "1").put("tidname", "直推会员").put("tuicount", String.valueOf(zhi.size()))
                    .put("tuimoney", money(zhiMoney)));
            tui.put(new JSONObject().put("tid", "2").put("tidname", "间推会员").put("tuicount", String.valueOf(jian.size()))
                    .put("tuimoney", money(jianMoney)));
            data.put("tuilist", tui);
            data.put("userpicpath", account.picpath);
            return Reply.ok(data);
        });

        server.register("HYLVipType2_GetMyList", call -> {
            String uid = call.get("uid");
            JSONArray rows = new JSONArray();
            for (Order order : page(call, newestFirst(orders("club", o -> o.uid.equals(uid))))) {
                rows.put(new JSONObject().put("title", order.title + (order.paid ? "" : "(待支付)"))
                        .put("createtime", order.createtime).put("wtitle", order.wtitle).put("allmoney", money(order.money)));
            }
            return Reply.ok(rows);
        });

        server.register("HYLVipType2_ZhiTuiInfo", call -> clubTuiLog(call, 1));
        server.register("HYLVipType2_JianTuiInfo", call -> clubTuiLog(call, 2));

        server.register("cityClubTuiInfo", call -> {
            String uid = call.get("uid");
            String search = URLDecoder.decode(call.get("searchval"), "UTF-8");
            List<State.Account> members = new ArrayList<>();
            for (State.Account account : clubLevel(call.state, uid, "2".equals(call.get("tid")) ? 2 : 1)) {
                if (account.phone.contains(search) || account.uname.contains(search)) members.add(account);
            }
            Comparator<State.Account> order = "2".equals(call.get("sortkey"))
                    ? Comparator.comparing(a -> sumMoney(orders("club", o -> o.uid.equals(a.uid) && o.paid)))
                    : Comparator.comparing(a -> member(a.uid).clubJoinTime);
            members.sort("2".equals(call.get("sorttype")) ? order.reversed() : order);
            JSONArray rows = new JSONArray();
            for (State.Account account : page(call, members)) {
                rows.put(new JSONObject().put("uid", account.uid).put("phone", account.phone).put("uname", account.uname)
                        .put("picpath", account.picpath));
            }
            return Reply.ok(rows);
        });

        // ---- business slots ----
        server.register("getLjsPicInit", call ->
                Reply.ok(new JSONObject().put("picpath", StandInServer.image("ljs_role" + call.get("roletype")))));

        server.register("ljsCheckGongpaiCode", call -> {
            State.Account owner = call.state.accountByUid(call.get("code"));
            if (owner == null) return Reply.fail("0", "邀请码不存在");
            return Reply.ok(new JSONObject().put("code", owner.uid).put("uname", owner.uname));
        });

        server.register("ljsGongpaiInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            JSONObject data = new JSONObject();
            data.put("useraddrinfo", addressInfo(account));
            data.put("oneprice", money(GONGPAI_PRICE));
            data.put("mai", String.valueOf(GONGPAI_MAI));
            data.put("song", String.valueOf(GONGPAI_SONG));
            data.put("memo", "一次购买" + GONGPAI_MAI + "个名额赠送" + GONGPAI_SONG + "个");
            return Reply.ok(data);
        });

        server.register("ljsGongpaiPayInit", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            int count = call.getInt("count", 0);
            if (count < 1 || count > GONGPAI_MAI) return Reply.fail("0", "购买数量错误");
            if (call.get("addrid").isEmpty()) return Reply.fail("0", "请填写收件信息");
            if (call.state.accountByUid(call.get("code")) == null) return Reply.fail("0", "邀请码不存在");
            Order order = order("gongpai", account.uid, "公排名额", GONGPAI_PRICE.multiply(BigDecimal.valueOf(count)),
                    count == GONGPAI_MAI ? count + GONGPAI_SONG : count);
            order.addrid = call.get("addrid");
            return Reply.ok(payObject(call, order));
        });

        server.register("ljsGetMyGongpai", call -> {
            String uid = call.get("uid");
            JSONArray rows = new JSONArray();
            for (Order order : page(call, newestFirst(orders("gongpai", o -> o.uid.equals(uid))))) {
                rows.put(new JSONObject().put("title", order.title + (order.paid ? "" : "(待支付)"))
                        .put("createtime", order.createtime).put("gmoney", money(order.money))
                        .put("gcount", String.valueOf(order.count)));
            }
            JSONObject data = new JSONObject();
            data.put("url", "http://admin.appserver.example/ljs/index.aspx?uid=" + uid);
            data.put("list", rows);
            return Reply.ok(data);
        });
    }

    /**
     * The payment platform's notification that an order was paid: a team package makes the buyer a
     * team-sales member (under the code's owner, the BGT pre-sale entry routing him to the
     * team-sales centre) and gives its BGT, a club order starts or extends the membership by a year.
     */
    public static void paid(String orderno) {
        synchronized (state) {
            for (Order order : ORDERS) {
                if (!order.orderno.equals(orderno) || order.paid) continue;
                order.paid = true;
                Member member = member(order.uid);
                if ("team".equals(order.kind)) {
                    if (!order.code.isEmpty() && !order.code.equals(order.uid) && member.teamRecommender.isEmpty()
                            && !team(order.uid).contains(order.code)) {
                        member.teamRecommender = order.code;
                        member.teamJoinTime = now();
                    }
                    state.accountByUid(order.uid).tixiTid = "3";
                    member.basebgt = member.basebgt.add(BigDecimal.valueOf((long) order.count * PACKAGE_BGT));
                } else if ("club".equals(order.kind)) {
                    LocalDateTime now = LocalDateTime.now().withNano(0);
                    if (member.clubJoinTime == null) member.clubJoinTime = now.format(TIME);
                    member.clubEnd = (clubMember(member) ? member.clubEnd : now).plusYears(1);
                }
            }
        }
    }

    /** The order number of the user's latest order, or null. */
    public static String latestOrder(String uid) {
        synchronized (state) {
            for (int i = ORDERS.size() - 1; i >= 0; i--) {
                if (ORDERS.get(i).uid.equals(uid)) return ORDERS.get(i).orderno;
            }
            return null;
        }
    }

    static Member member(String uid) {
        return MEMBERS.computeIfAbsent(uid, key -> {
            Member member = new Member();
            member.uid = key;
            member.teamJoinTime = now();
            return member;
        });
    }

    static boolean clubMember(Member member) {
        return member.clubEnd != null && member.clubEnd.isAfter(LocalDateTime.now());
    }

    /** Team members whose recommender is uid (level 1), or whose recommender's recommender is (2). */
    static List<String> teamLevel(String uid, int level) {
        List<String> result = new ArrayList<>();
        for (String direct : direct(uid, true)) {
            if (level == 1) result.add(direct);
            else result.addAll(direct(direct, true));
        }
        return result;
    }

    static List<String> direct(String uid, boolean teamSales) {
        List<String> result = new ArrayList<>();
        for (Member member : MEMBERS.values()) {
            if (uid.equals(teamSales ? member.teamRecommender : member.clubRecommender)) result.add(member.uid);
        }
        result.sort(Comparator.naturalOrder());
        return result;
    }

    /** Everyone below uid in team sales, at any depth. */
    static List<String> team(String uid) {
        List<String> result = new ArrayList<>();
        for (String direct : direct(uid, true)) {
            result.add(direct);
            result.addAll(team(direct));
        }
        return result;
    }

    static String teamHead(String uid) {
        String head = uid;
        while (!member(head).teamRecommender.isEmpty()) head = member(head).teamRecommender;
        return head;
    }

    static List<Order> teamOrders(String uid, int level) {
        List<String> members = teamLevel(uid, level);
        return orders("team", o -> o.paid && members.contains(o.uid));
    }

    /** Paying club members whose club recommender is uid (1), or one further down (2). */
    static List<State.Account> clubLevel(State state, String uid, int level) {
        List<State.Account> result = new ArrayList<>();
        for (String direct : direct(uid, false)) {
            if (level == 1) {
                if (member(direct).clubJoinTime != null) result.add(state.accountByUid(direct));
            } else {
                for (String indirect : direct(direct, false)) {
                    if (member(indirect).clubJoinTime != null) result.add(state.accountByUid(indirect));
                }
            }
        }
        return result;
    }

    static List<Order> clubOrdersOf(List<State.Account> accounts) {
        List<Order> result = new ArrayList<>();
        for (State.Account account : accounts) {
            result.addAll(orders("club", o -> o.paid && o.uid.equals(account.uid)));
        }
        return result;
    }

    static Reply teamSaleLog(Call call, int level) throws JSONException {
        String uid = call.get("uid");
        List<Order> orders = newestFirst(teamOrders(uid, level));
        int bili = level == 1 ? ZHI_BILI : JIAN_BILI;
        JSONArray list = new JSONArray();
        for (Order order : page(call, orders)) {
            State.Account buyer = call.state.accountByUid(order.uid);
            JSONObject row = new JSONObject();
            row.put("username", buyer.uname);
            row.put("userphone", buyer.phone);
            row.put("createtime", order.createtime);
            row.put("bili", String.valueOf(bili));
            row.put("bgtmoney", money(order.money));
            row.put("bgtcount", String.valueOf(order.count * PACKAGE_BGT));
            row.put("shouyimoney", money(percent(order.money, bili)));
            if (level == 2) {
                State.Account middle = call.state.accountByUid(member(order.uid).teamRecommender);
                row.put("username_jian", middle.uname);
                row.put("userphone_jian", middle.phone);
            }
            list.put(row);
        }
        JSONObject data = new JSONObject();
        data.put("bgtmoney", money(sumMoney(orders)));
        data.put("bgtcount", String.valueOf(sumCount(orders) * PACKAGE_BGT));
        data.put("shouyimoney", money(commission(orders, bili)));
        data.put("list", list);
        return Reply.ok(data);
    }

    static Reply clubTuiLog(Call call, int level) throws JSONException {
        String uid = call.get("uid");
        List<State.Account> members = clubLevel(call.state, uid, level);
        List<Order> orders = newestFirst(clubOrdersOf(members));
        int bili = level == 1 ? ZHI_BILI : JIAN_BILI;
        JSONArray list = new JSONArray();
        for (Order order : page(call, orders)) {
            State.Account buyer = call.state.accountByUid(order.uid);
            JSONObject row = new JSONObject();
            row.put("username", buyer.uname);
            row.put("userphone", buyer.phone);
            row.put("createtime", order.createtime);
            row.put("bili", String.valueOf(bili));
            row.put("bgtmoney", money(order.money));
            row.put("shouyimoney", money(percent(order.money, bili)));
            if (level == 2) {
                State.Account middle = call.state.accountByUid(member(order.uid).clubRecommender);
                row.put("username_jian", middle.uname);
                row.put("userphone_jian", middle.phone);
            }
            list.put(row);
        }
        JSONObject data = new JSONObject();
        data.put("tuimoney", money(sumMoney(orders)));
        data.put("tuicount", String.valueOf(members.size()));
        data.put("shouyimoney", money(commission(orders, bili)));
        data.put("list", list);
        return Reply.ok(data);
    }

    static Order order(String kind, String uid, String title, BigDecimal money, int count) {
        Order order = new Order();
        order.orderno = String.format(Locale.ROOT, "T%s%05d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")), nextOrder++);
        order.kind = kind;
        order.uid = uid;
        order.title = title;
        order.createtime = now();
        order.money = money;
        order.count = count;
        ORDERS.add(order);
        return order;
    }

    static List<Order> orders(String kind, Predicate<Order> filter) {
        List<Order> result = new ArrayList<>();
        for (Order order : ORDERS) {
            if (order.kind.equals(kind) && filter.test(order)) result.add(order);
        }
        return result;
    }

    static List<Order> newestFirst(List<Order> orders) {
        List<Order> result = new ArrayList<>(orders);
        java.util.Collections.reverse(result);
        return result;
    }

    /** The page asked for by pageindex (from 1) and pagesize (20 when absent). */
    static <T> List<T> page(Call call, List<T> all) {
        int size = call.getInt("pagesize", 20);
        int from = (Math.max(1, call.getInt("pageindex", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JSONArray pageLog(Call call, List<JSONObject> log) {
        JSONArray rows = new JSONArray();
        List<JSONObject> newest = new ArrayList<>(log);
        java.util.Collections.reverse(newest);
        for (JSONObject row : page(call, newest)) rows.put(row);
        return rows;
    }

    static JSONObject log(String tidname, String remark, String key, String value) throws JSONException {
        return new JSONObject().put("tidname", tidname).put("createtime", now()).put("remark", remark).put(key, value);
    }

    /**
     * The Alipay order string and order number (paytype "2"), or the WeChat PayReq fields (any
     * other paytype), for the order.
     */
    static JSONObject payObject(Call call, Order order) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("orderno", order.orderno);
        if ("2".equals(call.get("paytype"))) {
            data.put("payinfo", "app_id=2019000000000000&method=alipay.trade.app.pay&out_trade_no=" + order.orderno
                    + "&total_amount=" + money(order.money) + "&subject=" + order.title);
        } else {
            data.put("appid", "wx0000000000000000");
            data.put("partnerid", "1500000000");
            data.put("prepayid", "wx" + order.orderno);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Integer.toHexString(order.orderno.hashCode()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((order.orderno + order.money).hashCode()).toUpperCase(Locale.ROOT));
        }
        return data;
    }

    /** The user's default address as the screens read useraddrinfo; isexist "0" when there is none. */
    static JSONObject addressInfo(State.Account account) throws JSONException {
        return address(account, null);
    }

    /** An address of the user's address book (the shop's; the default one for a null addrid). */
    static JSONObject address(State.Account account, String addrid) throws JSONException {
        ShopActions.Address address = addrid == null ? ShopActions.defaultAddress(account) : ShopActions.address(account, addrid);
        JSONObject json = new JSONObject().put("isexist", address == null ? "0" : "1");
        if (address != null) address.put(json);
        return json;
    }

    static String giftTitle(String wid) {
        for (String[] gift : CLUB_GIFTS) {
            if (gift[0].equals(wid)) return gift[1];
        }
        return null;
    }

    static BigDecimal sumMoney(List<Order> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order order : orders) sum = sum.add(order.money);
        return sum;
    }

    static int sumCount(List<Order> orders) {
        int sum = 0;
        for (Order order : orders) sum += order.count;
        return sum;
    }

    static BigDecimal commission(List<Order> orders, int bili) {
        return percent(sumMoney(orders), bili);
    }

    static BigDecimal percent(BigDecimal money, int bili) {
        return money.multiply(BigDecimal.valueOf(bili)).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
    }

    static BigDecimal received(List<JSONObject> log, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : log) {
            BigDecimal value = new BigDecimal(row.optString(key, "0"));
            if (value.signum() > 0) sum = sum.add(value);
        }
        return sum;
    }

    static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A whole number as an integer ("12"), otherwise with its decimals ("12.5"). */
    static String number(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() <= 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
