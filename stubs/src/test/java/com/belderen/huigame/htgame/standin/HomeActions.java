package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the app's backend: the home tab. The server-built menu
 * (getInterfaceSetInit; each entry names the screen it opens in classname_android, which is how
 * screens no code starts are reached), the banner carousel and a banner's page, the notices and
 * one notice's page, agreements and help documents, the game list and a game's details and
 * shares, the VIP / lucky-wheel pay-init and the VIP order's paid notice.
 */
public class HomeActions {

    public static void register(StandInServer server) {
        state = server.getState();
        server.register("getInterfaceSetInit", call -> {
            JSONArray data = new JSONArray();
            data.put(section("1", "",
                    item("游戏大厅", "menu_games", ".activity.SearchResultActivity", "tcode=00006"),
                    item("手机游戏", "menu_apps", ".activity.SearchResultActivity", "tcode=00001"),
                    item("任务中心", "menu_task", ".activity.gold.TaskCenterActivity", ""),
                    item("每日签到", "menu_sign", ".activity.MainActivity", "position=0&method=checkSign"),
                    item("我的金币", "menu_gold", ".activity.user.MyGoldActivity", "type=0"),
                    item("版通预售", "menu_bgt_sale", ".method.MethodActivity", ""),
                    item("合伙人申请", "menu_bgt_partner", ".activity.group.GroupExplainActivity", ""),
                    item("积分商城", "menu_shop", ".activity.shop.ShopMenuActivity", ""),
                    item("小说", "menu_novel", ".activity.NovelActivity", ""),
                    item("资讯", "menu_news", ".activity.news.NewsListActivity", ""),
                    item("幸运转盘", "menu_lucky", ".activity.WebActivity", "title=幸运转盘&url_type=LuckyTurntable&ispostpars=1")));
            data.put(section("5", "福利中心",
                    item("金币宝箱", "menu_treasure", "", ""),
                    item("邀请好友", "menu_share", ".activity.ShareSecondActivity", "")));
            data.put(section("2", "推荐",
                    item("我的BGT", "menu_bgt", ".activity.BGTActivity", ""),
                    item("BGT钱包", "menu_bgt_purse", ".activity.group.BgtPurseActivity", ""),
                    item("BGT版通记录", "menu_auc_record", ".activity.group.AucRecordActivity", ""),
                    item("金币兑换", "menu_gold_cash", ".activity.gold.GoldCrashActivity", "")));
            data.put(section("7", "更多",
                    item("礼品商城", "menu_gifts", ".activity.shop.GoodsListActivity", ""),
                    item("荔枝", "menu_lychee", ".activity.shop.LycheeDetailActivity", "wid=301&kuid=3011"),
                    item("钱包明细", "menu_wallet_log", ".activity.gold.RMBRecordActivity", ""),
                    item("敬请期待", "menu_soon", "", "")));
            data.put(section("9", "账号",
                    item("修改昵称", "menu_rename", ".activity.user.ReNameActivity", ""),
                    item("修改头像", "menu_head", ".activity.user.HeadImgActivity", "")));
            data.put(section("12", "更多服务",
                    item("俱乐部会员", "menu_club", ".activity.group.ClubApplyActivity", ""),
                    item("公排名额", "menu_business", ".activity.group.BusinessApplyActivity", "title=公排名额&pid=20&roletype=1"),
                    item("平台海报", "menu_poster", ".activity.BannerActivity", "poster.png")));
            return Reply.ok(data);
        });

        server.register("getBannerData", call -> {
            JSONArray data = new JSONArray();
            for (String[] banner : BANNERS) {
                data.put(banner(banner[0], banner[1]));
            }
            return Reply.ok(data);
        });

        // A banner's page: its link, or (with no link) its escaped HTML text.
        server.register("getBannerInfo", call -> {
            for (String[] banner : BANNERS) {
                if (banner[0].equals(call.get("id"))) {
                    JSONObject data = new JSONObject();
                    data.put("linkurl", banner[2]);
                    // Entity-escaped HTML, as the banner page expects.
                    data.put("contents", "&lt;p&gt;" + banner[1] + "&lt;/p&gt;");
                    return Reply.ok(data);
                }
            }
            return Reply.fail("0", "活动已结束");
        });

        server.register("getPublicNoticeList", call -> {
            int page = Math.max(1, call.getInt("pageindex", 1));
            int size = Math.max(1, call.getInt("pagesize", 20));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(NOTICE_COUNT, page * size); i++) {
                data.put(notice(i + 1));
            }
            return Reply.ok(data);
        });

        // One notice's page: data is an array holding its link.
        server.register("getPublicNoticeInfo2Request", call -> {
            int id = call.getInt("id", 0);
            JSONArray data = new JSONArray();
            if (id >= 1 && id <= NOTICE_COUNT) {
                JSONObject link = new JSONObject();
                link.put("linkurl", "http://api.appserver.example/Page/Notice/" + id + ".html");
                data.put(link);
            }
            return Reply.ok(data);
        });

        // Agreements and notices by pid: the document with that id (and its parts).
        server.register("getPublicNoticeInfoRequest", call -> {
            String pid = call.get("pid");
            String title = DOCUMENTS.get(pid);
            if (title == null) {
                return Reply.fail("0", "文档不存在");
            }
            JSONArray data = new JSONArray();
            JSONObject document = document(pid, title, "&lt;p&gt;" + title + "全文&lt;/p&gt;");
            JSONArray parts = new JSONArray();
            parts.put(document(pid + "01", "第一条", "&lt;p&gt;" + title + " 第一条&lt;/p&gt;"));
            parts.put(document(pid + "02", "第二条", "&lt;p&gt;" + title + " 第二条&lt;/p&gt;"));
            document.put("subdata", parts);
            data.put(document);
            return Reply.ok(data);
        });

        // Help and rules: every group, each with its items.
        server.register("getExplainInfoRequest", call -> {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, String> group : HELP.entrySet()) {
                JSONObject document = document(group.getKey(), group.getValue(), "&lt;p&gt;" + group.getValue() + "&lt;/p&gt;");
                JSONArray items = new JSONArray();
                if ("0005".equals(group.getKey())) {
                    items.put(document("0005011", "点一点领福利", "&lt;p&gt;点击广告可领取金币&lt;/p&gt;"));
                    items.put(document("0005012", "如何获得金币?", "&lt;p&gt;签到、任务、游戏在线均可获得金币&lt;/p&gt;"));
                }
                if ("0010".equals(group.getKey())) {
                    items.put(document("0010011", "等级说明", "&lt;table&gt;&lt;tr&gt;&lt;td&gt;LV1&lt;/td&gt;&lt;td&gt;0&lt;/td&gt;&lt;/tr&gt;&lt;/table&gt;"));
                }
                document.put("subdata", items);
                data.put(document);
            }
            return Reply.ok(data);
        });

        // Games: search by type (tcode), sub-type (tpid) and name, 20 a page.
        server.register("searchGameListRequest", call -> {
            String tcode = call.get("tcode");
            String tpid = call.get("tpid");
            // The app encodes the name itself before the form encoding, so it is decoded once more.
            String name = URLDecoder.decode(call.get("gamename"), "UTF-8");
            int page = Math.max(1, call.getInt("pageindex", 1));
            int size = Math.max(1, call.getInt("pagesize", 20));
            List<Game> found = new ArrayList<>();
            for (Game game : GAMES) {
                if ((tcode.isEmpty() || tcode.equals(game.tcode)) && (tpid.isEmpty() || tpid.equals(game.tpid))
                        && (name.isEmpty() || game.title.contains(name))) {
                    found.add(game);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.put(found.get(i).toJSON());
            }
            JSONObject data = new JSONObject();
            data.put("GameInfoList", list);
            return Reply.ok(data);
        });

        server.register("getGameInfo", call -> {
            Game game = gameByMid(call.get("mid"));
            if (game == null) {
                return Reply.fail("0", "游戏不存在");
            }
            return Reply.ok(game.toJSON());
        });

        // A game shared to WeChat, counted per user.
        server.register("userGameShare", call -> {
            State.Account user = call.user();
            Game game = gameByMid(call.get("mid"));
            if (user == null || game == null) {
                return Reply.fail("0", "分享失败");
            }
            String key = user.uid + "/" + game.mid;
            GAME_SHARES.merge(key, 1, Integer::sum);
            JSONObject data = new JSONObject();
            data.put("count", GAME_SHARES.get(key));
            return Reply.ok(data);
        });

        // VIP page: an order for the user, paid by WeChat ("1") or Alipay ("2").
        server.register("vipPayInit", call -> {
            State.Account user = call.user();
            if (user == null) {
                return Reply.fail("0", "请先登录");
            }
            String paytype = call.get("paytype");
            if (!"1".equals(paytype) && !"2".equals(paytype)) {
                return Reply.fail("0", "支付方式错误");
            }
            String orderno = "VIP" + (++orderCount);
            VIP_ORDERS.put(orderno, user.uid);
            return Reply.ok(payData(orderno, paytype, "VIP会员"));
        });

        // Lucky-wheel VIP: the page's order, paid by WeChat.
        server.register("luckVipPayInit", call -> {
            String orderid = call.get("orderid");
            if (orderid.isEmpty()) {
                return Reply.fail("0", "订单不存在");
            }
            LUCK_ORDERS.put(orderid, Boolean.FALSE);
            return Reply.ok(payData(orderid, "1", "幸运VIP"));
        });

        server.register("saveLuckVipOrderInfo", call -> {
            String orderid = call.get("orderid");
            if (!LUCK_ORDERS.containsKey(orderid)) {
                return Reply.fail("0", "订单不存在");
            }
            LUCK_ORDERS.put(orderid, Boolean.TRUE);
            JSONObject data = new JSONObject();
            data.put("orderid", orderid);
            return Reply.ok(data);
        });
    }

    /** Banners: id, title, link (a web page, none, or a shop product). */
    static final String[][] BANNERS = {
            {"1", "新手福利", "http://api.appserver.example/Page/Banner/1.html"},
            {"2", "每日签到领金币", ""},
            {"3", "荔枝上市", "htshop://?wid=1&kuid=2"},
    };

    static final int NOTICE_COUNT = 23;

    /** Documents by pid (agreements and notices). */
    static final Map<String, String> DOCUMENTS = new LinkedHashMap<>();
    /** Help and rules groups by code. */
    static final Map<String, String> HELP = new LinkedHashMap<>();
    static final List<Game> GAMES = new ArrayList<>();
    /** Game shares per "uid/mid". */
    static final Map<String, Integer> GAME_SHARES = new HashMap<>();
    /** VIP orders: orderno -> uid; the paid ones. */
    static final Map<String, String> VIP_ORDERS = new ConcurrentHashMap<>();
    static final Set<String> PAID_VIP_ORDERS = ConcurrentHashMap.newKeySet();
    /** Lucky-wheel orders: orderid -> saved as paid. */
    static final Map<String, Boolean> LUCK_ORDERS = new ConcurrentHashMap<>();
    private static int orderCount;
    private static State state;

    static {
        DOCUMENTS.put("1", "用户协议");
        DOCUMENTS.put("7", "合伙人协议");
        DOCUMENTS.put("8", "法律声明");
        DOCUMENTS.put("9", "隐私政策");
        DOCUMENTS.put("10", "购买协议");
        DOCUMENTS.put("11", "版通积分交易协议");
        DOCUMENTS.put("18", "购买须知");
        DOCUMENTS.put("19", "俱乐部会员协议");
        DOCUMENTS.put("20", "公排名额协议");

        HELP.put("0005", "金币说明");
        HELP.put("0006", "什么是艺珍惠通?");
        HELP.put("0010", "等级规则");
        HELP.put("0011", "提现规则");
        HELP.put("0012", "金币兑换BGT规则");

        String[] apps = {"天天酷跑", "开心消消乐", "王者农场"};
        for (int i = 0; i < apps.length; i++) {
            GAMES.add(new Game(String.valueOf(100 + i), apps[i], "00001", "", i == 0));
        }
        // Small games: 24 of them, a page and a bit; tpid "1" is chess and cards.
        for (int i = 1; i <= 24; i++) {
            boolean chess = i % 3 == 0;
            GAMES.add(new Game(String.valueOf(200 + i), (chess ? "棋牌" : "小游戏") + i, "00006", chess ? "1" : "2", i == 1));
        }
    }

    /** Whether the lucky-wheel order was sent to pay (for tests reading the stand-in state). */
    public static boolean hasLuckOrder(String orderid) {
        return LUCK_ORDERS.containsKey(orderid);
    }

    /**
     * The payment platform's notice that a VIP order was paid: the account is VIP for a year from
     * now, or from the end of a membership still running.
     */
    public static void vipPaid(String orderno) {
        synchronized (state) {
            if (!VIP_ORDERS.containsKey(orderno) || !PAID_VIP_ORDERS.add(orderno)) return;
            State.Account account = state.accountByUid(VIP_ORDERS.get(orderno));
            LocalDateTime now = LocalDateTime.now().withNano(0);
            LocalDateTime end = account.vipendtime.isEmpty() ? now : LocalDateTime.parse(account.vipendtime, TeamActions.TIME);
            account.viptype = "1";
            account.vipendtime = (end.isAfter(now) ? end : now).plusYears(1).format(TeamActions.TIME);
        }
    }

    /** How many VIP orders the user has made. */
    public static int vipOrdersOf(String uid) {
        int count = 0;
        for (String owner : VIP_ORDERS.values()) {
            if (owner.equals(uid)) {
                count++;
            }
        }
        return count;
    }

    static Game gameByMid(String mid) {
        for (Game game : GAMES) {
            if (game.mid.equals(mid)) {
                return game;
            }
        }
        return null;
    }

    static class Game {
        final String mid;
        final String title;
        final String tcode;
        final String tpid;
        final boolean own;

        Game(String mid, String title, String tcode, String tpid, boolean own) {
            this.mid = mid;
            this.title = title;
            this.tcode = tcode;
            this.tpid = tpid;
            this.own = own;
        }

        JSONObject toJSON() throws JSONException {
            JSONObject game = new JSONObject();
            game.put("mid", mid);
            game.put("title", title);
            game.put("subtitle", title + " 简介");
            game.put("tcode", tcode);
            game.put("tcodename", "00001".equals(tcode) ? "手机游戏" : "H5游戏");
            game.put("mtypeid", tpid);
            game.put("mtypename", "1".equals(tpid) ? "棋牌" : "00001".equals(tcode) ? "" : "休闲");
            game.put("picpath", StandInServer.image("game" + mid));
            game.put("linkurl", "00001".equals(tcode) ? "http://api.appserver.example/Download/" + mid + ".apk"
                    : "http://api.appserver.example/Game/" + mid + "/index.html");
            game.put("developers", "示例工作室");
            game.put("ishtgame", own ? "1" : "0");
            game.put("issharegame", "1");
            game.put("gedition", "1.0." + mid);
            game.put("gupdatetime", "2019-01-15");
            game.put("capacity", "00001".equals(tcode) ? "56M" : "2M");
            game.put("remark", "&lt;p&gt;" + title + "的玩法介绍&lt;/p&gt;");
            game.put("isonlineaward", "1");
            game.put("isshareaward", "1");
            game.put("isrechargeaward", own ? "1" : "0");
            game.put("devlanguage", "中文");
            game.put("ispostpars", own ? "1" : "0");
            game.put("picsizetype", "1");
            JSONArray pictures = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                JSONObject picture = new JSONObject();
                picture.put("picpath", StandInServer.image("game" + mid + "_" + i));
                picture.put("picsizetype", "1");
                pictures.put(picture);
            }
            game.put("gamepiclist", pictures);
            return game;
        }
    }

    private static JSONObject notice(int id) throws JSONException {
        JSONObject notice = new JSONObject();
        notice.put("id", String.valueOf(id));
        notice.put("title", "平台公告 " + id);
        notice.put("picpath", StandInServer.image("notice" + id));
        notice.put("describe", "公告摘要 " + id);
        notice.put("showtime", String.format("2019-01-%02d", 1 + (id - 1) % 28));
        notice.put("showname", "平台");
        return notice;
    }

    private static JSONObject document(String id, String title, String contents) throws JSONException {
        JSONObject document = new JSONObject();
        document.put("myid", id);
        document.put("title", title);
        document.put("contents", contents);
        return document;
    }

    /** What a pay-init answers: WeChat request fields, or Alipay's order string. */
    private static JSONObject payData(String orderno, String paytype, String subject) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("orderno", orderno);
        if ("2".equals(paytype)) {
            data.put("payinfo", "subject=" + subject + "&out_trade_no=" + orderno + "&total_amount=99.00");
        } else {
            data.put("appid", "wx00standin");
            data.put("partnerid", "1900000109");
            data.put("prepayid", "prepay_" + orderno);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Integer.toHexString(orderno.hashCode()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((orderno + subject).hashCode()).toUpperCase());
        }
        return data;
    }

    private static JSONObject section(String tid, String title, JSONObject... items) throws JSONException {
        JSONObject section = new JSONObject();
        section.put("tid", tid);
        section.put("title", title);
        JSONArray subdata = new JSONArray();
        for (JSONObject item : items) {
            subdata.put(item);
        }
        section.put("subdata", subdata);
        return section;
    }

    private static JSONObject item(String name, String image, String className, String otherpars) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("iconame", name);
        item.put("icoimg", StandInServer.image(image));
        item.put("otherpars", otherpars);
        item.put("classname_android", className);
        return item;
    }

    private static JSONObject banner(String id, String title) throws JSONException {
        JSONObject banner = new JSONObject();
        banner.put("id", id);
        banner.put("title", title);
        banner.put("picpath", StandInServer.image("banner" + id));
        return banner;
    }
}
