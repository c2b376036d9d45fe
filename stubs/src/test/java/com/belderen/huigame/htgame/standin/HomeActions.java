package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: the home tab. The server-built menu
 * (getInterfaceSetInit; each entry names the screen it opens in classname_android, which is how
 * screens no code starts are reached), the banner carousel and a banner's page, and the notice
 * list.
 */
public class HomeActions {

    public static void register(StandInServer server) {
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
            return Reply.ok(data);
        });

        server.register("getBannerData", call -> {
            JSONArray data = new JSONArray();
            data.put(banner("1", "新手福利"));
            data.put(banner("2", "每日签到领金币"));
            return Reply.ok(data);
        });

        server.register("getBannerInfo", call -> {
            JSONObject data = new JSONObject();
            if ("1".equals(call.get("id"))) {
                data.put("linkurl", "http://api.appserver.example/Page/Banner/1.html");
            } else {
                data.put("linkurl", "");
            }
            // Entity-escaped HTML, as the banner page expects.
            data.put("contents", "&lt;p&gt;每日签到,连续七天金币翻倍&lt;/p&gt;");
            return Reply.ok(data);
        });

        server.register("getPublicNoticeList", call -> {
            JSONArray data = new JSONArray();
            // Three notices on page 1; later pages are empty (no more).
            if (call.getInt("pageindex", 1) <= 1) {
                for (int i = 1; i <= 3; i++) {
                    JSONObject notice = new JSONObject();
                    notice.put("id", String.valueOf(i));
                    notice.put("title", "平台公告 " + i);
                    notice.put("picpath", StandInServer.image("notice" + i));
                    notice.put("describe", "公告摘要 " + i);
                    notice.put("showtime", "2019-01-0" + i);
                    notice.put("showname", "平台");
                    data.put(notice);
                }
            }
            return Reply.ok(data);
        });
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
