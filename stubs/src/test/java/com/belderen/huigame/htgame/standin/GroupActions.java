package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: BGT pre-sale, partners and the organisation.
 *
 * A user enters an invite code once: a partner's code makes the user a partner (tixi_tid "2")
 * under that partner, with a code of its own; an organisation's code binds the user to the
 * organisation (tixi_tid "1"); a team-sales member's code (tixi_tid "3", TeamActions) leads the
 * user to buy a team package with it. A partner application paid for makes the user the head of a team
 * (issaleteamhead "1"). Purchases at partner or organisation price, and the fee of an application,
 * are orders that stay unpaid until the payment network's notice ({@link #notifyPaid}) arrives;
 * a paid purchase counts toward the stock sold, the team's sales and the team head's commission
 * (the head's partner type's share, withdrawable to Alipay).
 */
public class GroupActions {
    /** Market price and the two pre-sale prices of one BGT, in cents. */
    static final int BGT_PRICE_CENTS = 100;
    static final int SALE_PRICE_CENTS = 50;
    static final int ORG_PRICE_CENTS = 60;
    /** Least quantity of one purchase, and the stock of each pre-sale. */
    static final int SALE_START_COUNT = 100;
    static final int SALE_ALL_COUNT = 1000000;
    static final int ORG_START_COUNT = 500;
    static final int ORG_ALL_COUNT = 500000;
    /** The pre-sale ends 30 days after the stand-in starts. */
    static final String SALE_END = LocalDate.now().plusDays(30) + " 23:59:59";

    /** Invite code of a team head the stand-in starts with, and of an organisation. */
    public static final String SEED_TEAM_CODE = "HT" + "TEAM01";
    public static final String SEED_ORG_CODE = "JG8001";

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Partner types: tid, name, fee (yuan), BGT given, sales level and its commission percent. */
    static final String[][] PARTNER_TYPES = {
            {"1", "初级合伙人", "1000", "2000", "1", "10000", "5"},
            {"2", "中级合伙人", "5000", "12000", "2", "50000", "8"},
            {"3", "高级合伙人", "10000", "30000", "3", "100000", "10"},
    };

    /** Earlier partner prices of BGT (date, yuan), oldest first. */
    static final String[][] PRICE_LOG = {
            {"2019-01-01 00:00:00", "0.40"},
            {"2019-02-01 00:00:00", "0.45"},
    };

    static class Partner {
        String uid;
        String code;
        /** uid of the partner whose code this one entered, or null for a head who applied. */
        String fatherUid;
        String time;
        boolean head;
        String title = "";
        String tid = "";
        long earnedCents;
        long withdrawnCents;
    }

    static class Order {
        String orderno;
        String uid;
        /** "sale" (partner price), "org" (organisation price) or "partner" (application fee). */
        String kind;
        int count;
        long moneyCents;
        int priceCents;
        String code;
        String tid;
        String teamname;
        boolean paid;
        String createtime;
    }

    static class Withdrawal {
        String orderno;
        String uid;
        long cents;
        String createtime;
    }

    static final Map<String, Partner> partners = new LinkedHashMap<>();
    static final Map<String, String> orgNames = new LinkedHashMap<>();
    /** uid -> the organisation code the user is bound to. */
    static final Map<String, String> orgOf = new LinkedHashMap<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Withdrawal> withdrawals = new ArrayList<>();
    static State state;
    static int nextOrder = 1;

    public static void register(StandInServer server) {
        state = server.getState();
        orgNames.put(SEED_ORG_CODE, "示例机构");
        State.Account seedHead = state.addAccount("13700000001", "123456", "版通团长");
        Partner seed = new Partner();
        seed.uid = seedHead.uid;
        seed.code = SEED_TEAM_CODE;
        seed.time = "2019-01-01 10:00:00";
        seed.head = true;
        seed.title = "版通先锋团队";
        seed.tid = "1";
        partners.put(seed.uid, seed);
        seedHead.tixiTid = "2";
        seedHead.issaleteamhead = "1";

        server.register("BGTFirstSetCode_Init", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            Partner partner = partners.get(account.uid);
            JSONObject data = new JSONObject();
            data.put("bgttype", account.tixiTid);
            // A team-sales member's code is his uid (TeamActions).
            data.put("mycode", "3".equals(account.tixiTid) ? account.uid : partner == null ? "" : partner.code);
            String code = "";
            if (partner != null && partner.fatherUid != null) {
                code = partners.get(partner.fatherUid).code;
            } else if (orgOf.containsKey(account.uid)) {
                code = orgOf.get(account.uid);
            }
            data.put("code", code);
            return Reply.ok(data);
        });

        server.register("bgtFirstSedCode", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String code = call.get("code").trim();
            if (!"0".equals(account.tixiTid)) return Reply.fail("0", "您已填写过邀请码");
            Partner owner = partnerByCode(code);
            State.Account teamMember = call.state.accountByUid(code);
            JSONObject data = new JSONObject();
            if (teamMember != null && "3".equals(teamMember.tixiTid)) {
                // A team-sales member's code: the user buys a team package with it (and joins then).
                data.put("bgttype", "3");
                data.put("mycode", "");
            } else if (owner != null) {
                Partner partner = new Partner();
                partner.uid = account.uid;
                partner.code = "HT" + account.uid;
                partner.fatherUid = owner.uid;
                partner.time = now();
                partners.put(partner.uid, partner);
                account.tixiTid = "2";
                data.put("bgttype", "2");
                data.put("mycode", partner.code);
            } else if (orgNames.containsKey(code)) {
                orgOf.put(account.uid, code);
                account.tixiTid = "1";
                data.put("bgttype", "1");
                data.put("mycode", "");
            } else {
                return Reply.fail("0", "邀请码不存在");
            }
            return Reply.ok("设置成功", data);
        });

        server.register("bgtSaleTeamInit", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null) return Reply.fail("0", "您还不是合伙人");
            Partner head = headOf(partner);
            JSONObject info = new JSONObject();
            info.put("picpath", account.picpath);
            info.put("mysaleteamcode", partner.code);
            info.put("saleteamtitle", head == null ? "" : head.title);
            long sales = 0;
            for (Order order : paidOrders("sale")) {
                if (partner.uid.equals(order.uid) || isAncestor(partner.uid, order.uid)) sales += order.moneyCents;
            }
            info.put("teamsalermb", yuan(sales));
            info.put("saleteamsoncount", String.valueOf(children(partner.uid).size()));
            info.put("saleteamgrandsoncount", String.valueOf(grandchildren(partner.uid).size()));
            info.put("sumrmbbgt", yuan(partner.earnedCents));
            info.put("endtime", SALE_END);
            return Reply.ok(new JSONArray().put(info));
        });

        server.register("getSaleTeamBGTNewData", call -> {
            JSONArray data = new JSONArray();
            List<Order> paid = new ArrayList<>(paidOrders("sale"));
            paid.addAll(paidOrders("org"));
            paid.sort((a, b) -> b.createtime.compareTo(a.createtime));
            for (Order order : paid.subList(0, Math.min(10, paid.size()))) {
                State.Account buyer = state.accountByUid(order.uid);
                JSONObject line = new JSONObject();
                line.put("uname", buyer.uname);
                line.put("phone", buyer.phone);
                line.put("bgtcount", String.valueOf(order.count));
                line.put("createtime", order.createtime);
                data.put(line);
            }
            return Reply.ok(data);
        });

        server.register("bgtSalePartnerCondition", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            Partner partner = partners.get(account.uid);
            boolean verified = "1".equals(account.isshi);
            boolean mobile = account.phone != null && account.phone.length() == 11;
            boolean notHead = partner == null || !partner.head;
            if (verified && mobile && notHead) return Reply.ok("可以申请", "");
            JSONArray conditions = new JSONArray();
            conditions.put(condition("完成实名认证", verified));
            conditions.put(condition("绑定手机号", mobile));
            conditions.put(condition("尚未成为合伙人团长", notHead));
            return Reply.fail("0", "申请合伙人需满足以下条件", conditions);
        });

        server.register("bgtSalePartnerInit", call -> {
            JSONArray data = new JSONArray();
            for (String[] type : PARTNER_TYPES) {
                JSONObject item = new JSONObject();
                item.put("tid", type[0]);
                item.put("tidname", type[1]);
                item.put("money", type[2]);
                item.put("bgt", type[3]);
                JSONObject level = new JSONObject();
                level.put("leven", type[4]);
                level.put("shoumoney", type[5]);
                level.put("shouyi", type[6]);
                item.put("levenmemo", new JSONArray().put(level));
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("saveBGTSalePartnerInfo", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String[] type = partnerType(call.get("tid"));
            if (type == null) return Reply.fail("0", "请选择合伙人类型");
            Partner partner = partners.get(account.uid);
            if (partner != null && partner.head) return Reply.fail("0", "您已是合伙人团长");
            if (!"1".equals(account.isshi)) return Reply.fail("0", "请先进行实名认证");
            if (call.get("teamname").trim().isEmpty() || call.get("uname").trim().isEmpty()
                    || !call.get("phone").matches("1[0-9]{10}")) {
                return Reply.fail("0", "请填写完整的申请信息");
            }
            long fee = Long.parseLong(type[2]) * 100;
            if (!String.valueOf(fee).equals(call.get("money"))) return Reply.fail("0", "金额错误");
            Order order = newOrder(account.uid, "partner", 1, fee, (int) fee, "");
            order.tid = type[0];
            order.teamname = call.get("teamname").trim();
            return payInit(call.get("paytype"), order, type[1]);
        });

        server.register("saleTeamOrderInitRequest", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null) return Reply.fail("0", "您还不是合伙人");
            JSONObject data = new JSONObject();
            data.put("bgt_price", yuan(BGT_PRICE_CENTS));
            data.put("bgt_sale_start_count", String.valueOf(SALE_START_COUNT));
            data.put("bgt_sale_all_count", String.valueOf(SALE_ALL_COUNT));
            data.put("bgt_sale_price", yuan(SALE_PRICE_CENTS));
            data.put("subsaleteamcode", saleCodeOf(partner));
            data.put("sumgval", String.valueOf(soldCount("sale")));
            data.put("endtime", SALE_END);
            data.put("isshow", "1");
            return Reply.ok(data);
        });

        server.register("getBGTPriceLog", call -> {
            JSONArray data = new JSONArray();
            for (String[] price : PRICE_LOG) {
                JSONObject item = new JSONObject();
                item.put("createtime", price[0]);
                item.put("price", price[1]);
                data.put(item);
            }
            return Reply.ok(data);
        });

        server.register("saleTeamOrderPay", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null) return Reply.fail("0", "您还不是合伙人");
            if (!saleCodeOf(partner).equals(call.get("code").trim())) return Reply.fail("0", "邀请码错误");
            int count = call.getInt("count", -1);
            Reply refused = checkCount(count, SALE_START_COUNT, SALE_ALL_COUNT - soldCount("sale"));
            if (refused != null) return refused;
            Order order = newOrder(account.uid, "sale", count, (long) count * SALE_PRICE_CENTS, SALE_PRICE_CENTS, call.get("code").trim());
            return payInit(call.get("paytype"), order, "BGT版通预售");
        });

        server.register("bgtOrgOrderInitRequest", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String code = orgOf.get(account.uid);
            JSONObject data = new JSONObject();
            data.put("bgt_price", yuan(BGT_PRICE_CENTS));
            data.put("bgt_org_start_count", String.valueOf(ORG_START_COUNT));
            data.put("bgt_org_all_count", String.valueOf(ORG_ALL_COUNT));
            data.put("bgt_org_price", yuan(ORG_PRICE_CENTS));
            data.put("bgtorgcode", code == null ? "0" : code);
            data.put("sumgval", String.valueOf(soldCount("org")));
            data.put("endtime", SALE_END);
            data.put("isshow", "1");
            return Reply.ok(data);
        });

        server.register("bgtOrgOrderPay", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String code = call.get("code").trim();
            String bound = orgOf.get(account.uid);
            if (!orgNames.containsKey(code) || (bound != null && !bound.equals(code))) {
                return Reply.fail("0", "机构邀请码错误");
            }
            int count = call.getInt("count", -1);
            Reply refused = checkCount(count, ORG_START_COUNT, ORG_ALL_COUNT - soldCount("org"));
            if (refused != null) return refused;
            Order order = newOrder(account.uid, "org", count, (long) count * ORG_PRICE_CENTS, ORG_PRICE_CENTS, code);
            return payInit(call.get("paytype"), order, "BGT版通机构预售");
        });

        server.register("getMySaleTeamBGTLog", call -> purchaseLog(call, "sale"));
        server.register("getMyBgtOrgLog", call -> purchaseLog(call, "org"));

        server.register("getSaleTeamMemberInfoBy", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null || !partner.head) return Reply.fail("0", "您还不是合伙人团长");
            List<Partner> members = "2".equals(call.get("type")) ? grandchildren(partner.uid) : children(partner.uid);
            String search = call.get("searchval").trim();
            JSONArray data = new JSONArray();
            for (Partner member : members) {
                State.Account user = state.accountByUid(member.uid);
                if (!search.isEmpty() && !user.phone.contains(search) && !user.uname.contains(search)) continue;
                State.Account father = state.accountByUid(member.fatherUid);
                long sales = 0;
                for (Order order : paidOrders("sale")) {
                    if (member.uid.equals(order.uid) || isAncestor(member.uid, order.uid)) sales += order.moneyCents;
                }
                JSONObject row = new JSONObject();
                row.put("uid", user.uid);
                row.put("phone", user.phone);
                row.put("saleteamtime", member.time);
                row.put("uname", user.uname);
                row.put("saleteamsoncount", String.valueOf(children(member.uid).size()));
                row.put("picpath", user.picpath);
                row.put("saleteamchilesummoney", yuan(sales));
                row.put("fatherphone", father.phone);
                row.put("fatheruname", father.uname);
                data.put(row);
            }
            return Reply.ok(data);
        });

        server.register("getSaleTeamBGTLog", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null || !partner.head) return Reply.fail("0", "您还不是合伙人团长");
            String today = LocalDate.now().toString();
            List<Order> team = teamOrders(partner.uid, false);
            long allCount = 0, allMoney = 0, todayCount = 0, todayMoney = 0;
            for (Order order : team) {
                long commission = commissionOf(partner, order);
                allCount += order.count;
                allMoney += commission;
                if (order.createtime.startsWith(today)) {
                    todayCount += order.count;
                    todayMoney += commission;
                }
            }
            JSONArray pagedata = new JSONArray();
            for (Order order : page(team, call)) {
                State.Account buyer = state.accountByUid(order.uid);
                JSONObject row = new JSONObject();
                row.put("id", order.orderno);
                row.put("phone", buyer.phone);
                row.put("childname", buyer.uname);
                row.put("gval", yuan(commissionOf(partner, order)));
                row.put("bgtcount", String.valueOf(order.count));
                row.put("bgtprice", yuan(order.priceCents));
                row.put("bgtmoney", yuan(order.moneyCents));
                row.put("createtime", order.createtime);
                pagedata.put(row);
            }
            JSONObject data = new JSONObject();
            data.put("allbgtcount", String.valueOf(allCount));
            data.put("allbgtmoney", yuan(allMoney));
            data.put("todaybgtcount", String.valueOf(todayCount));
            data.put("todaybgtmoney", yuan(todayMoney));
            data.put("pagedata", pagedata);
            return Reply.ok(data);
        });

        server.register("getSaleTeamBGTDailyLog", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null) return Reply.fail("0", "您还不是合伙人");
            String today = LocalDate.now().toString();
            Map<String, long[]> days = new LinkedHashMap<>();
            long allCount = 0, allMoney = 0;
            for (Order order : teamOrders(partner.uid, true)) {
                long[] day = days.computeIfAbsent(order.createtime.substring(0, 10), d -> new long[2]);
                day[0] += order.count;
                day[1] += order.moneyCents;
                allCount += order.count;
                allMoney += order.moneyCents;
            }
            long[] todays = days.getOrDefault(today, new long[2]);
            List<Map.Entry<String, long[]>> rows = new ArrayList<>(days.entrySet());
            JSONArray pagedata = new JSONArray();
            for (Map.Entry<String, long[]> day : page(rows, call)) {
                JSONObject row = new JSONObject();
                row.put("createtime", day.getKey() + " 00:00:00");
                row.put("sumcount", String.valueOf(day.getValue()[0]));
                row.put("summoney", yuan(day.getValue()[1]));
                pagedata.put(row);
            }
            JSONObject data = new JSONObject();
            data.put("allbgtcount", String.valueOf(allCount));
            data.put("allbgtmoney", yuan(allMoney));
            data.put("todaybgtcount", String.valueOf(todays[0]));
            data.put("todaybgtmoney", yuan(todays[1]));
            data.put("pagedata", pagedata);
            return Reply.ok(data);
        });

        server.register("saveTeamSaleTixian", call -> {
            State.Account account = call.user();
            Partner partner = account == null ? null : partners.get(account.uid);
            if (partner == null || !partner.head) return Reply.fail("0", "您还不是合伙人团长");
            if (account.alipayname.isEmpty()) return Reply.fail("0", "请先绑定支付宝");
            if (!account.pwd.equals(call.get("pwd"))) return Reply.fail("0", "密码错误");
            long cents = call.getInt("money", 0);
            if (cents <= 0) return Reply.fail("0", "请输入正确金额");
            if (cents > partner.earnedCents - partner.withdrawnCents) return Reply.fail("0", "可提现金额不足");
            partner.withdrawnCents += cents;
            account.rmbbgt = yuan(partner.earnedCents - partner.withdrawnCents);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.orderno = "TX" + System.currentTimeMillis() + (nextOrder++);
            withdrawal.uid = account.uid;
            withdrawal.cents = cents;
            withdrawal.createtime = now();
            withdrawals.add(0, withdrawal);
            return Reply.ok("提现申请已提交,请等待审核");
        });

        server.register("getTeamSaleTixianLog", call -> {
            List<Withdrawal> mine = new ArrayList<>();
            for (Withdrawal withdrawal : withdrawals) {
                if (withdrawal.uid.equals(call.get("uid"))) mine.add(withdrawal);
            }
            JSONArray data = new JSONArray();
            for (Withdrawal withdrawal : page(mine, call)) {
                JSONObject row = new JSONObject();
                row.put("orderno", withdrawal.orderno);
                row.put("uid", withdrawal.uid);
                row.put("timoney", yuan(withdrawal.cents));
                row.put("tistate", "0");
                row.put("tistatename", "审核中");
                row.put("createtime", withdrawal.createtime);
                data.put(row);
            }
            return Reply.ok(data);
        });
    }

    /**
     * The payment network's notice that the user's latest order (the one just paid in the payment
     * app) was paid: a purchase counts from now on (stock, team sales, the head's commission), an
     * application makes the user a team head. Earlier orders left unpaid stay unpaid.
     */
    public static void notifyPaid(String uid) {
        synchronized (state) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (!order.uid.equals(uid)) continue;
                if (order.paid) return;
                order.paid = true;
                State.Account account = state.accountByUid(uid);
                if ("partner".equals(order.kind)) {
                    Partner partner = partners.get(uid);
                    if (partner == null) {
                        partner = new Partner();
                        partner.uid = uid;
                        partner.code = "HT" + uid;
                        partner.time = order.createtime;
                        partners.put(uid, partner);
                    }
                    partner.head = true;
                    partner.title = order.teamname;
                    partner.tid = order.tid;
                    account.tixiTid = "2";
                    account.issaleteamhead = "1";
                } else if ("sale".equals(order.kind)) {
                    Partner head = headOf(partners.get(uid));
                    if (head != null && !head.uid.equals(uid)) {
                        head.earnedCents += commissionOf(head, order);
                        state.accountByUid(head.uid).rmbbgt = yuan(head.earnedCents - head.withdrawnCents);
                    }
                } else if ("org".equals(order.kind) && !orgOf.containsKey(uid)) {
                    orgOf.put(uid, order.code);
                    account.tixiTid = "1";
                }
                return;
            }
        }
    }

    private static Reply purchaseLog(StandInServer.Call call, String kind) throws JSONException {
        List<Order> mine = new ArrayList<>();
        for (Order order : paidOrders(kind)) {
            if (order.uid.equals(call.get("uid"))) mine.add(order);
        }
        mine.sort((a, b) -> b.createtime.compareTo(a.createtime));
        JSONArray data = new JSONArray();
        for (Order order : page(mine, call)) {
            JSONObject row = new JSONObject();
            row.put("bgtcount", String.valueOf(order.count));
            row.put("bgtmoney", yuan(order.moneyCents));
            row.put("createtime", order.createtime);
            data.put(row);
        }
        return Reply.ok(data);
    }

    private static Reply checkCount(int count, int start, int left) {
        if (count < start) return Reply.fail("0", "最少购买" + start + "枚");
        if (count > left) return Reply.fail("0", "剩余数量不足");
        return null;
    }

    private static Order newOrder(String uid, String kind, int count, long moneyCents, int priceCents, String code) {
        Order order = new Order();
        order.orderno = "BGT" + System.currentTimeMillis() + (nextOrder++);
        order.uid = uid;
        order.kind = kind;
        order.count = count;
        order.moneyCents = moneyCents;
        order.priceCents = priceCents;
        order.code = code;
        order.createtime = now();
        orders.add(order);
        return order;
    }

    /** What the payment SDK of the pay type needs to pay the order: Alipay's order string or WeChat's PayReq fields. */
    private static Reply payInit(String paytype, Order order, String subject) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("orderno", order.orderno);
        if ("2".equals(paytype)) {
            data.put("payinfo", "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + order.orderno
                    + "&total_amount=" + yuan(order.moneyCents) + "&subject=" + subject);
        } else if ("1".equals(paytype)) {
            data.put("appid", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "standin");
            data.put("prepayid", "wx" + order.orderno);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((order.orderno + order.moneyCents).hashCode()));
        } else {
            orders.remove(order);
            return Reply.fail("0", "请选择支付方式");
        }
        return Reply.ok(data);
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int size = Math.max(1, call.getInt("pagesize", 20));
        int from = (Math.max(1, call.getInt("pageindex", 1)) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JSONObject condition(String title, boolean met) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("title", title);
        item.put("result", met ? "1" : "0");
        return item;
    }

    private static String[] partnerType(String tid) {
        for (String[] type : PARTNER_TYPES) {
            if (type[0].equals(tid)) return type;
        }
        return null;
    }

    private static Partner partnerByCode(String code) {
        for (Partner partner : partners.values()) {
            if (partner.code.equals(code)) return partner;
        }
        return null;
    }

    /** The code a partner's purchases go under: the code the partner entered, or a head's own. */
    private static String saleCodeOf(Partner partner) {
        if (partner.head || partner.fatherUid == null) return partner.code;
        return partners.get(partner.fatherUid).code;
    }

    /** The nearest team head at or above the partner, or null. */
    private static Partner headOf(Partner partner) {
        while (partner != null && !partner.head) {
            partner = partner.fatherUid == null ? null : partners.get(partner.fatherUid);
        }
        return partner;
    }

    private static boolean isAncestor(String ancestorUid, String uid) {
        Partner partner = partners.get(uid);
        while (partner != null && partner.fatherUid != null) {
            if (partner.fatherUid.equals(ancestorUid)) return true;
            partner = partners.get(partner.fatherUid);
        }
        return false;
    }

    private static List<Partner> children(String uid) {
        List<Partner> list = new ArrayList<>();
        for (Partner partner : partners.values()) {
            if (uid.equals(partner.fatherUid)) list.add(partner);
        }
        return list;
    }

    private static List<Partner> grandchildren(String uid) {
        List<Partner> list = new ArrayList<>();
        for (Partner child : children(uid)) {
            list.addAll(children(child.uid));
        }
        return list;
    }

    private static List<Order> paidOrders(String kind) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.paid && kind.equals(order.kind)) list.add(order);
        }
        return list;
    }

    /** Paid partner-price purchases of the partner's team members (and the partner's own), newest first. */
    private static List<Order> teamOrders(String uid, boolean withOwn) {
        List<Order> list = new ArrayList<>();
        for (Order order : paidOrders("sale")) {
            if ((withOwn && uid.equals(order.uid)) || isAncestor(uid, order.uid)) list.add(order);
        }
        list.sort((a, b) -> b.createtime.compareTo(a.createtime));
        return list;
    }

    private static int soldCount(String kind) {
        int sold = 0;
        for (Order order : paidOrders(kind)) {
            sold += order.count;
        }
        return sold;
    }

    /** The head's partner type's commission percent of the purchase. */
    private static long commissionOf(Partner head, Order order) {
        String[] type = partnerType(head.tid);
        int percent = type == null ? 0 : Integer.parseInt(type[6]);
        return order.moneyCents * percent / 100;
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
