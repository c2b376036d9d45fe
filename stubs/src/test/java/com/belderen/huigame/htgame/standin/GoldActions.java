package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: check-in, the chest, assets, exchanges, withdrawals, tasks, records and referrals.
 *
 * Balances that the user object also shows (gold, rmb, tuirmb, referral counts) and the BGT points
 * the trade area also uses (bgt) live on State.Account; the rest of this area (points got from
 * gold, the records, the referral team, claimed
 * missions, today's exchanges) is kept here per uid. Every record an action writes shows in the
 * matching record list, newest first, 20 to a page.
 */
public class GoldActions {
    /** Gold per 1 yuan. */
    public static final int GOLD_PER_YUAN = 1000;
    /** Yuan of gold a user may exchange per day. */
    public static final BigDecimal DAILY_EXCHANGE_YUAN = new BigDecimal("50.00");
    /** Gold of one BGT point; the market price of one BGT (the trade area's) and the direct purchase price. */
    public static final int GOLD_PER_BGT_POINT = 100;
    public static final BigDecimal BGT_PRICE = TradeActions.BGT_PRICE;
    public static final BigDecimal BGT_PRICE_DIRECT = new BigDecimal("0.50");
    /** Seconds until the chest opens again after a claim. */
    public static final int CHEST_WAIT_SECONDS = 300;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One record row: {id, gtitle, createtime, gval, fujia1, fujia2}. */
    public static class Record {
        final String id;
        final String title;
        final String time;
        final String value;

        Record(String id, String title, String time, String value) {
            this.id = id;
            this.title = title;
            this.time = time;
            this.value = value;
        }

        JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("gtitle", title);
            json.put("createtime", time);
            json.put("gval", value);
            json.put("fujia1", "");
            json.put("fujia2", "");
            return json;
        }
    }

    /** One referred user. */
    public static class Member {
        String uid;
        /** uid of whoever brought this member: the account for a direct one, a direct one for an indirect one. */
        String referrer;
        String uname;
        String phone;
        String level;
        String regtime;
        BigDecimal sumrmb;
        int sumgold;
        int leven;
        boolean vip;
    }

    /** This area's state of one account. */
    public static class Assets {
        public final List<Record> goldLog = new ArrayList<>();
        public final List<Record> rmbLog = new ArrayList<>();
        public final List<Record> bgtPointLog = new ArrayList<>();
        public final List<Record> bgtLog = new ArrayList<>();
        public final List<Record> tuiLog = new ArrayList<>();
        public final List<Member> team = new ArrayList<>();
        public final Set<String> claimedMissions = new LinkedHashSet<>();
        public LocalDate missionDate = LocalDate.now();
        /** BGT points got from gold (part of State.Account.bgt). */
        public int bgtPoints;
        public BigDecimal exchangedToday = BigDecimal.ZERO;
        public LocalDate exchangeDate = LocalDate.now();
    }

    private static final Map<String, Assets> ASSETS = new HashMap<>();
    private static int nextRecordId = 1;

    /** The area's state of the account, made on first use from the account's balances. */
    public static Assets assets(State.Account account) {
        Assets assets = ASSETS.get(account.uid);
        if (assets == null) {
            assets = new Assets();
            ASSETS.put(account.uid, assets);
            add(assets.goldLog, "新用户奖励", "+" + account.gold, account.regtime);
            seedTeam(account, assets);
        }
        return assets;
    }

    /** Adds a record to the front of a log (newest first). */
    public static void add(List<Record> log, String title, String value) {
        add(log, title, value, LocalDateTime.now().format(TIME));
    }

    private static void add(List<Record> log, String title, String value, String time) {
        log.add(0, new Record(String.valueOf(nextRecordId++), title, time, value));
    }

    /**
     * The account's referrals: account.zhicount direct and account.jiancount indirect members, each
     * of whom brought the commission that makes up account.tuirmb.
     */
    private static void seedTeam(State.Account account, Assets assets) {
        int total = account.zhicount + account.jiancount;
        BigDecimal tuirmb = new BigDecimal(account.tuirmb);
        BigDecimal each = total == 0 ? BigDecimal.ZERO : tuirmb.divide(BigDecimal.valueOf(total), 2, RoundingMode.DOWN);
        BigDecimal given = BigDecimal.ZERO;
        for (int i = 0; i < total; i++) {
            Member member = new Member();
            member.uid = account.uid + "0" + (i + 1);
            member.level = i < account.zhicount ? "1" : "2";
            member.referrer = i < account.zhicount ? account.uid
                    : account.zhicount == 0 ? "" : account.uid + "0" + ((i - account.zhicount) % account.zhicount + 1);
            member.uname = (i < account.zhicount ? "直推好友" : "间推好友") + (i + 1);
            member.phone = "137" + String.format("%08d", Integer.parseInt(account.uid) * 10 + i);
            member.regtime = LocalDate.of(2019, 2, 1).plusDays(i * 3L) + " 10:0" + i + ":00";
            BigDecimal commission = i == total - 1 ? tuirmb.subtract(given) : each;
            given = given.add(commission);
            member.sumrmb = commission.multiply(BigDecimal.TEN).setScale(2, RoundingMode.DOWN);
            member.sumgold = 500 * (total - i);
            member.leven = 1 + i % 3;
            member.vip = i % 2 == 0;
            assets.team.add(member);
            add(assets.tuiLog, member.uname + "推广佣金", "+" + commission.toPlainString(), member.regtime);
        }
    }

    /** The direct, indirect, direct VIP and indirect VIP referrals of uid among the team. */
    static int[] referralCounts(List<Member> team, String uid) {
        int[] counts = new int[4];
        for (Member member : team) {
            if (!uid.equals(member.referrer)) continue;
            counts[0]++;
            if (member.vip) counts[2]++;
            for (Member next : team) {
                if (!member.uid.equals(next.referrer)) continue;
                counts[1]++;
                if (next.vip) counts[3]++;
            }
        }
        return counts;
    }

    public static void register(StandInServer server) {
        server.register("getUserCenterInitNews", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            Assets assets = assets(account);
            JSONObject data = new JSONObject();
            String type = call.get("type");
            if ("1".equals(type)) {
                data.put("rmb", account.rmb);
            } else if ("2".equals(type)) {
                data.put("bgtgold_isuse", "1");
                data.put("bgtgold", String.valueOf(assets.bgtPoints));
                data.put("bgtgold2rmb", money(BGT_PRICE.multiply(BigDecimal.valueOf(assets.bgtPoints))));
                data.put("bgtgold_price", money(BGT_PRICE));
                data.put("bgtgold_price_time", LocalDateTime.now().format(TIME));
            } else {
                data.put("gold", String.valueOf(account.gold));
                data.put("gold2rmb", money(goldToYuan(account.gold)));
                data.put("gold2rmb_val", GOLD_PER_YUAN + "金币=1元");
                data.put("gold2rmb_time", LocalDateTime.now().format(TIME));
            }
            return Reply.ok(data);
        });

        server.register("getUserCenterInitMyBgt", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            Assets assets = assets(account);
            JSONObject data = new JSONObject();
            data.put("bgt", String.valueOf(account.bgt));
            data.put("bgt_fang", String.valueOf(assets.bgtPoints));
            data.put("bgt2rmb", money(BGT_PRICE.multiply(BigDecimal.valueOf(account.bgt))));
            data.put("bgt_fang2rmb", money(BGT_PRICE.multiply(BigDecimal.valueOf(assets.bgtPoints))));
            data.put("bgtregstate", account.bgt > 0 ? "已开户" : "未开户");
            data.put("button_isshow", "1");
            data.put("bgtgold_isuse", "1");
            return Reply.ok(data);
        });

        registerCheckInAndChest(server);
        registerExchanges(server);
        registerMissions(server);
        registerRecords(server);
        registerReferrals(server);
        registerBgt(server);
    }

    private static void registerCheckInAndChest(StandInServer server) {
        // The sign-in itself (the info is getUserSignInfo in StartActions, same cycle rule).
        server.register("addUserSignInfo", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            LocalDate today = LocalDate.now();
            if (today.equals(account.lastSignDate)) {
                return Reply.fail("0", "今日已签到");
            }
            if (account.lastSignDate == null || account.lastSignDate.isBefore(today.minusDays(1))
                    || account.signedDays >= State.SIGN_GOLD.length) {
                account.signedDays = 0;
            }
            String gold = State.SIGN_GOLD[account.signedDays];
            account.signedDays++;
            account.lastSignDate = today;
            account.gold += Integer.parseInt(gold);
            add(assets(account).goldLog, "每日签到", "+" + gold);
            JSONObject data = new JSONObject();
            data.put("gval", gold);
            data.put("signday", String.valueOf(account.signedDays));
            return Reply.ok("签到成功", data);
        });

        // The chest's gold, after its ad (the countdown is getTimeDao in StartActions).
        server.register("adWebPage", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            LocalDate today = LocalDate.now();
            if (!today.equals(account.chestDate)) {
                account.chestDate = today;
                account.chestLeft = State.CHEST_CLAIMS_PER_DAY;
                account.chestReadyAt = 0;
            }
            if (account.chestLeft <= 0) {
                return Reply.fail("0", "今日奖励已达上限");
            }
            long wait = (account.chestReadyAt - System.currentTimeMillis() + 999) / 1000;
            if (wait > 0) {
                return Reply.fail("0", "宝箱还未开启,请" + wait + "秒后再来");
            }
            int gval = 10 * (State.CHEST_CLAIMS_PER_DAY - account.chestLeft + 1);
            account.chestLeft--;
            account.chestReadyAt = System.currentTimeMillis() + CHEST_WAIT_SECONDS * 1000L;
            account.gold += gval;
            add(assets(account).goldLog, "金币宝箱", "+" + gval);
            JSONObject data = new JSONObject();
            data.put("gval", String.valueOf(gval));
            return Reply.ok(data);
        });
    }

    private static void registerExchanges(StandInServer server) {
        // Gold to wallet cash, in yuan (GoldChangeDialog): the money parameter is in fen.
        server.register("myGold2RmbInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            JSONObject data = new JSONObject();
            data.put("edu", money(exchangeLeft(account)));
            data.put("gold2rmb", money(goldToYuan(account.gold)));
            data.put("gold", String.valueOf(account.gold));
            data.put("bili", String.valueOf(GOLD_PER_YUAN));
            return Reply.ok(data);
        });

        server.register("myGold2RMBDo", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            int fen = call.getInt("money", 0);
            if (fen <= 0) return text("0", "兑换金额不正确");
            BigDecimal yuan = BigDecimal.valueOf(fen, 2);
            int gold = yuan.multiply(BigDecimal.valueOf(GOLD_PER_YUAN)).setScale(0, RoundingMode.CEILING).intValue();
            if (yuan.compareTo(exchangeLeft(account)) > 0) return text("0", "超出今日可兑换额度");
            if (gold > account.gold) return text("0", "金币不足");
            exchange(account, gold, yuan);
            return text("1", "成功兑换" + money(yuan) + "元");
        });

        // Gold to wallet cash, in gold (CashDialogHelper type 0).
        server.register("userGold2RMBInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            int left = exchangeLeft(account).multiply(BigDecimal.valueOf(GOLD_PER_YUAN)).intValue();
            JSONObject data = new JSONObject();
            data.put("maxcount", String.valueOf(Math.min(left, account.gold)));
            return Reply.ok(data);
        });

        server.register("userGold2RMB", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            int gold = call.getInt("gold", 0);
            if (gold <= 0) return Reply.fail("0", "兑换数量不正确");
            BigDecimal yuan = goldToYuan(gold);
            if (gold > account.gold) return Reply.fail("0", "金币不足");
            if (yuan.compareTo(exchangeLeft(account)) > 0) return Reply.fail("0", "超出今日可兑换额度");
            exchange(account, gold, yuan);
            JSONObject data = new JSONObject();
            data.put("gold", String.valueOf(account.gold));
            data.put("rmb", account.rmb);
            return Reply.ok("兑换成功", data);
        });

        // Wallet cash out to WeChat (paytype 1) or Alipay (2); the money parameter is in fen.
        server.register("myRmbTiInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            JSONObject data = new JSONObject();
            data.put("maxcount", account.rmb);
            return Reply.ok(data);
        });

        server.register("myRmbTido", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            if (!account.pwd.equals(call.get("pwd"))) return text("0", "密码错误");
            String paytype = call.get("paytype");
            if (!"1".equals(paytype) && !"2".equals(paytype)) return text("0", "请选择提现方式");
            int fen = call.getInt("money", 0);
            BigDecimal yuan = BigDecimal.valueOf(fen, 2);
            if (fen <= 0) return text("0", "提现金额不正确");
            if (yuan.compareTo(new BigDecimal(account.rmb)) > 0) return text("0", "余额不足");
            account.rmb = money(new BigDecimal(account.rmb).subtract(yuan));
            add(assets(account).rmbLog, "1".equals(paytype) ? "提现到微信" : "提现到支付宝", "-" + money(yuan));
            return text("1", "提现申请已提交:" + money(yuan) + "元");
        });

        // Promotion cash out (CashDialogHelper type 1); the money parameter is in fen.
        server.register("userRMBTuiTiInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            JSONObject data = new JSONObject();
            data.put("maxcount", account.tuirmb);
            return Reply.ok(data);
        });

        server.register("userRMBTiTui", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            if (!account.pwd.equals(call.get("pwd"))) return text("0", "密码错误");
            int fen = call.getInt("money", 0);
            BigDecimal yuan = BigDecimal.valueOf(fen, 2);
            if (fen <= 0) return text("0", "提现金额不正确");
            if (yuan.compareTo(new BigDecimal(account.tuirmb)) > 0) return text("0", "可提现佣金不足");
            account.tuirmb = money(new BigDecimal(account.tuirmb).subtract(yuan));
            add(assets(account).tuiLog, "佣金提现", "-" + money(yuan));
            return text("1", "提现申请已提交:" + money(yuan) + "元");
        });
    }

    private static void exchange(State.Account account, int gold, BigDecimal yuan) {
        Assets assets = assets(account);
        account.gold -= gold;
        account.rmb = money(new BigDecimal(account.rmb).add(yuan));
        assets.exchangedToday = assets.exchangedToday.add(yuan);
        add(assets.goldLog, "金币兑换现金", "-" + gold);
        add(assets.rmbLog, "金币兑换现金", "+" + money(yuan));
    }

    private static BigDecimal exchangeLeft(State.Account account) {
        Assets assets = assets(account);
        if (!LocalDate.now().equals(assets.exchangeDate)) {
            assets.exchangeDate = LocalDate.now();
            assets.exchangedToday = BigDecimal.ZERO;
        }
        return DAILY_EXCHANGE_YUAN.subtract(assets.exchangedToday).max(BigDecimal.ZERO);
    }

    /** The missions: {id, typeid (1 daily, 2 weekly), title, reward in yuan, done today?}. */
    private static final String[][] MISSIONS = {
            {"1", "1", "每日签到", "0.10"},
            {"2", "1", "开启金币宝箱", "0.20"},
            {"3", "1", "金币兑换现金", "0.30"},
            {"4", "2", "连续签到7天", "1.00"},
            {"5", "2", "开启宝箱10次", "2.00"},
    };

    /** Whether the account has done the mission (from the state the other actions write). */
    private static boolean missionDone(State.Account account, String id) {
        Assets assets = assets(account);
        switch (id) {
            case "1":
                return LocalDate.now().equals(account.lastSignDate);
            case "2":
                return LocalDate.now().equals(account.chestDate) && account.chestLeft < State.CHEST_CLAIMS_PER_DAY;
            case "3":
                return LocalDate.now().equals(assets.exchangeDate) && assets.exchangedToday.signum() > 0;
            case "4":
                return account.signedDays >= State.SIGN_GOLD.length;
            default:
                int chests = 0;
                for (Record record : assets.goldLog) {
                    if ("金币宝箱".equals(record.title)) chests++;
                }
                return chests >= 10;
        }
    }

    private static void registerMissions(StandInServer server) {
        server.register("getUserCenterInitMyMission", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            Assets assets = assets(account);
            if (!LocalDate.now().equals(assets.missionDate)) {
                assets.missionDate = LocalDate.now();
                assets.claimedMissions.clear();
            }
            JSONArray list = new JSONArray();
            for (String[] mission : MISSIONS) {
                String state = assets.claimedMissions.contains(mission[0]) ? "1" : missionDone(account, mission[0]) ? "0" : "-1";
                JSONObject item = new JSONObject();
                item.put("id", mission[0]);
                item.put("typeid", mission[1]);
                item.put("title", mission[2]);
                item.put("jiangrmb", mission[3]);
                item.put("getstate", state);
                item.put("getstatename", "1".equals(state) ? "已领取" : "0".equals(state) ? "领取" : "未完成");
                list.put(item);
            }
            JSONObject data = new JSONObject();
            data.put("mission_isuse", "1");
            data.put("list", list);
            return Reply.ok(data);
        });

        server.register("myMissonionDo", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            Assets assets = assets(account);
            for (String[] mission : MISSIONS) {
                if (!mission[0].equals(call.get("mid"))) continue;
                if (assets.claimedMissions.contains(mission[0])) return text("0", "奖励已领取");
                if (!missionDone(account, mission[0])) return text("0", "任务未完成");
                assets.claimedMissions.add(mission[0]);
                account.rmb = money(new BigDecimal(account.rmb).add(new BigDecimal(mission[3])));
                add(assets.rmbLog, "任务奖励:" + mission[2], "+" + mission[3]);
                return text("1", "领取成功,获得" + mission[3] + "元");
            }
            return text("0", "任务不存在");
        });
    }

    private static void registerRecords(StandInServer server) {
        server.register("getUserVlogGold", call -> page(call, log(call, "gold")));
        server.register("getUserVlogRMBLog", call -> page(call, log(call, "rmb")));
        server.register("getUserVlogBgtGold", call -> page(call, log(call, "bgtPoint")));
        server.register("getUserRMBLog", call -> wrapped(call, "RMBLog", log(call, "rmb")));
        server.register("getUserBGTLog", call -> wrapped(call, "BGTLog", log(call, "bgt")));
        server.register("geUserTuiList", call -> wrapped(call, "RMBLog", log(call, "tui")));
    }

    private static List<Record> log(StandInServer.Call call, String kind) {
        State.Account account = call.user();
        if (account == null) return null;
        Assets assets = assets(account);
        switch (kind) {
            case "gold":
                return assets.goldLog;
            case "rmb":
                return assets.rmbLog;
            case "bgtPoint":
                return assets.bgtPointLog;
            case "bgt":
                return assets.bgtLog;
            default:
                return assets.tuiLog;
        }
    }

    /** The page named by pageindex/pagesize (from 1). */
    private static <T> List<T> slice(StandInServer.Call call, List<T> all) {
        int size = Math.max(1, call.getInt("pagesize", 20));
        int from = (Math.max(1, call.getInt("pageindex", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Reply page(StandInServer.Call call, List<Record> log) throws Exception {
        if (log == null) return noUser();
        JSONArray data = new JSONArray();
        for (Record record : slice(call, log)) {
            data.put(record.toJson());
        }
        return Reply.ok(data);
    }

    private static Reply wrapped(StandInServer.Call call, String key, List<Record> log) throws Exception {
        if (log == null) return noUser();
        JSONArray list = new JSONArray();
        for (Record record : slice(call, log)) {
            list.put(record.toJson());
        }
        JSONObject data = new JSONObject();
        data.put(key, list);
        return Reply.ok(data);
    }

    private static void registerReferrals(StandInServer server) {
        // type: "1" direct, "2" indirect; sortkey 1 regtime, 2 sumrmb, 3 sumgold, 4 level;
        // sorttype "1" descending, "2" ascending; searchval (URL-encoded by the app) in phone or name.
        server.register("getUserLogTuiInfo", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            String search = URLDecoder.decode(call.get("searchval"), "UTF-8").trim();
            String type = call.get("type");
            List<Member> found = new ArrayList<>();
            for (Member member : assets(account).team) {
                if (!type.isEmpty() && !type.equals(member.level)) continue;
                if (!search.isEmpty() && !member.phone.contains(search) && !member.uname.contains(search)) continue;
                found.add(member);
            }
            Comparator<Member> order;
            switch (call.get("sortkey")) {
                case "2":
                    order = Comparator.comparing(m -> m.sumrmb);
                    break;
                case "3":
                    order = Comparator.comparingInt(m -> m.sumgold);
                    break;
                case "4":
                    order = Comparator.comparingInt(m -> m.leven);
                    break;
                default:
                    order = Comparator.comparing(m -> m.regtime);
                    break;
            }
            found.sort("2".equals(call.get("sorttype")) ? order : order.reversed());
            JSONArray data = new JSONArray();
            for (Member member : slice(call, found)) {
                JSONObject json = new JSONObject();
                json.put("uid", member.uid);
                json.put("uname", member.uname);
                json.put("phone", member.phone);
                json.put("utid", member.level);
                json.put("leven", String.valueOf(member.leven));
                json.put("levenname", "LV" + member.leven);
                json.put("picpath", StandInServer.image("head"));
                json.put("regtime", member.regtime);
                json.put("sumrmb", money(member.sumrmb));
                json.put("sumgold", String.valueOf(member.sumgold));
                int[] counts = referralCounts(assets(account).team, member.uid);
                json.put("zhicount", String.valueOf(counts[0]));
                json.put("jiancount", String.valueOf(counts[1]));
                json.put("zhivipcount", String.valueOf(counts[2]));
                json.put("jianvipcount", String.valueOf(counts[3]));
                json.put("isvip", member.vip ? "1" : "0");
                data.put(json);
            }
            return Reply.ok(data);
        });
    }

    private static void registerBgt(StandInServer server) {
        server.register("userGold2BGTInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            Assets assets = assets(account);
            int maxGold = account.gold - account.gold % GOLD_PER_BGT_POINT;
            JSONObject data = new JSONObject();
            data.put("mybgt", String.valueOf(account.bgt));
            data.put("mybgtgold", String.valueOf(assets.bgtPoints));
            data.put("mybgtprice", money(BGT_PRICE.multiply(BigDecimal.valueOf(account.bgt))));
            data.put("mybgtgoldprice", money(BGT_PRICE.multiply(BigDecimal.valueOf(assets.bgtPoints))));
            data.put("bgtprice", money(BGT_PRICE));
            data.put("mygold2bgt", String.valueOf(maxGold / GOLD_PER_BGT_POINT));
            data.put("mygold2bgtprice", money(BGT_PRICE.multiply(BigDecimal.valueOf(maxGold / GOLD_PER_BGT_POINT))));
            data.put("mymaxgold2bgt", String.valueOf(maxGold));
            data.put("bgtstartgoldcount", String.valueOf(GOLD_PER_BGT_POINT));
            return Reply.ok(data);
        });

        server.register("userGold2BGT", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            int gold = call.getInt("gold", 0);
            if (gold <= 0 || gold % GOLD_PER_BGT_POINT != 0) {
                return Reply.fail("0", "金币数量必须为" + GOLD_PER_BGT_POINT + "的倍数");
            }
            if (gold > account.gold) return Reply.fail("0", "金币不足");
            Assets assets = assets(account);
            int points = gold / GOLD_PER_BGT_POINT;
            account.gold -= gold;
            account.bgt += points;
            assets.bgtPoints += points;
            add(assets.goldLog, "金币兑换BGT积分", "-" + gold);
            add(assets.bgtPointLog, "金币兑换", "+" + points);
            add(assets.bgtLog, "金币兑换", "+" + points);
            JSONObject data = new JSONObject();
            data.put("mybgtgold", String.valueOf(assets.bgtPoints));
            return Reply.ok("兑换成功", data);
        });

        // Direct purchase: the price and the preset counts, then the payment order (WeChat or
        // Alipay; the BGT is credited only when the payment is confirmed, which the stand-ins never do).
        server.register("bgtZhishou", call -> {
            JSONArray list = new JSONArray();
            for (int count : new int[]{10, 50, 100, 500}) {
                JSONObject item = new JSONObject();
                item.put("wcount", String.valueOf(count));
                list.put(item);
            }
            JSONObject data = new JSONObject();
            data.put("bgt_price_zhigou", money(BGT_PRICE_DIRECT));
            data.put("list", list);
            return Reply.ok(data);
        });

        server.register("bgtZhishouPayInit", call -> {
            State.Account account = call.user();
            if (account == null) return noUser();
            int count = call.getInt("count", 0);
            if (count <= 0) return Reply.fail("0", "请选择购买数量");
            String paytype = call.get("paytype");
            BigDecimal total = BGT_PRICE_DIRECT.multiply(BigDecimal.valueOf(count));
            String orderno = "BGT" + account.uid + System.currentTimeMillis();
            JSONObject data = new JSONObject();
            if ("1".equals(paytype)) {
                data.put("appid", "wxstandin");
                data.put("partnerid", "1900000109");
                data.put("prepayid", "wx" + orderno);
                data.put("package", "Sign=WXPay");
                data.put("noncestr", Long.toHexString(System.nanoTime()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", Integer.toHexString((orderno + total).hashCode()));
                data.put("orderno", orderno);
            } else if ("2".equals(paytype)) {
                data.put("payinfo", "out_trade_no=" + orderno + "&subject=BGT&total_amount=" + money(total));
                data.put("orderno", orderno);
            } else {
                return Reply.fail("0", "请选择支付方式");
            }
            return Reply.ok(data);
        });
    }

    private static BigDecimal goldToYuan(int gold) {
        return BigDecimal.valueOf(gold).divide(BigDecimal.valueOf(GOLD_PER_YUAN), 2, RoundingMode.DOWN);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** The string-reading screens read a success's text in data; a refusal's text is its message alone. */
    private static Reply text(String status, String text) {
        return "1".equals(status) ? Reply.ok(text, text) : Reply.fail(status, text);
    }

    private static Reply noUser() {
        return Reply.fail("0", "用户不存在");
    }
}
