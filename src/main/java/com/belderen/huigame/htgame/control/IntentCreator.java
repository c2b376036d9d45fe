/*
 * Builds Android Intents for the app's screens through static factories. Each factory pairs a
 * target activity with string-keyed extras, and the target must read them back under the same key
 * and value type. Most methods return the Intent for the caller to start. startAreaIntent instead
 * starts its own Intent for a result, and createSysWebIntent builds an implicit view Intent with
 * no target class. WebActivity, TradeInfoActivity, SearchResultActivity and the two document
 * activities are each reached from several factories that differ only in the extras they put. No
 * state is kept, so calls may come in any order.
 */
package com.belderen.huigame.htgame.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AdvertActivity;
import com.belderen.huigame.htgame.activity.DocumentActivity;
import com.belderen.huigame.htgame.activity.ExpandableDocumentActivity;
import com.belderen.huigame.htgame.activity.LevelActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.SearchResultActivity;
import com.belderen.huigame.htgame.activity.ShareSecondActivity;
import com.belderen.huigame.htgame.activity.WebActivity;
import com.belderen.huigame.htgame.activity.WebBannerActivity;
import com.belderen.huigame.htgame.activity.gold.SpreadListActivity;
import com.belderen.huigame.htgame.activity.group.ClubBuyActivity;
import com.belderen.huigame.htgame.activity.group.GroupCodeActivity;
import com.belderen.huigame.htgame.activity.group.GroupExplainActivity;
import com.belderen.huigame.htgame.activity.group.GroupManRecordctivity;
import com.belderen.huigame.htgame.activity.group.GroupMenuActivity;
import com.belderen.huigame.htgame.activity.group.OrganBGTActivity;
import com.belderen.huigame.htgame.activity.group.PartnerBuyActivity;
import com.belderen.huigame.htgame.activity.group.PartnerMenuActivity;
import com.belderen.huigame.htgame.activity.group.TradeInfoActivity;
import com.belderen.huigame.htgame.activity.news.WebNewsActivity;
import com.belderen.huigame.htgame.activity.shop.AreaActivity;
import com.belderen.huigame.htgame.activity.shop.LycheeBuyActivity;
import com.belderen.huigame.htgame.activity.shop.LycheeOrderDetailActivity;
import com.belderen.huigame.htgame.activity.shop.OrderInfoActivity;
import com.belderen.huigame.htgame.activity.user.MyGoldActivity;
import com.belderen.huigame.htgame.activity.user.RegisterActivity;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.model.GoodsDetail;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.Map;
import java.util.Set;

public class IntentCreator implements IPagerParams {

    /**
     * The extra keys differ from the parameter names: see goes under "hasGold" and title under
     * "cannotGold", while "splash_type" is fixed at "7". AdvertActivity must read these exact
     * keys.
     */
    public static Intent createAdertIntent(boolean see, String title, Context context) {
        Intent intent = new Intent(context, AdvertActivity.class);
        intent.putExtra("splash_type", "7");
        intent.putExtra("hasGold", see);
        intent.putExtra("cannotGold", title);
        return intent;
    }

    /**
     * The class name is the package name plus tag, so tag must start with a dot. For example,
     * ".activity.MainActivity" becomes "com.belderen.huigame.htgame.activity.MainActivity". This
     * only resolves when the application id equals the Java package. Returns null if no such class
     * exists, so callers must check for null.
     */
    public static Intent createCommomIntent(String tag, String title, String common, Context context) {
        // This is plain concatenation, so a tag without its leading dot joins onto the last
        // package segment, the lookup fails and null is returned.
        String classPath = context.getPackageName() + tag;
        try {
            Class aClass = Class.forName(classPath);
            if (aClass != null) {
                Intent intent = new Intent(context, aClass);
                // "common" is only added when StringUtil.isVaild accepts it, so the receiver must
                // cope with the key being absent. "common_title" is always set, even when title is
                // null.
                if (StringUtil.isVaild(common)) {
                    intent.putExtra("common", common);
                }
                intent.putExtra("common_title", title);
                return intent;
            }
        } catch (ClassNotFoundException e) {
            // A missing class is only printed, then control falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    public static Intent createClubBuyIntent(String type, Context context) {
        Intent intent = new Intent(context, ClubBuyActivity.class);
        intent.putExtra("code", type);
        return intent;
    }

    public static Intent createPartnerBuyIntent(String type, boolean isImmediate, Context context) {
        Intent intent = new Intent(context, PartnerBuyActivity.class);
        intent.putExtra("code", type);
        intent.putExtra("type", isImmediate);
        return intent;
    }

    public static Intent createLycheeOrderDetailIntent(String id, Context context) {
        Intent intent = new Intent(context, LycheeOrderDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public static Intent createBGTWebIntent(String bgtUrl, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_title_param", "");
        intent.putExtra("web_path_param", bgtUrl);
        return intent;
    }

    public static Intent createVIPIntent(UserInfo mUserInfo, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        String title = "";
        String url = mUserInfo.getVipurl();
        String uidStr = "uid=" + mUserInfo.getUid();
        String vUrl = "";
        // When a query is present, the text after the first "?" is parsed only to find a title,
        // and uid is joined with "&". For a vipurl of "page?title=Gold" and uid 7, the title
        // becomes "Gold" and the path "page?title=Gold&uid=7". For "page", the else branch gives
        // "page?uid=7" with an empty title.
        if (url.contains("?") && (url.indexOf("?") + 1) <= url.length()) {
            String params = url.substring(url.indexOf("?") + 1);
            Map<String, String> maps = StringUtil.getParamsMap(params);
            Set<String> paramsSet = maps.keySet();
            // Every parsed name and value is only logged; only the "title" parameter reaches the
            // Intent.
            for (String name : paramsSet) {
                LogUtil.i(name + ":" + maps.get(name));
            }
            if (maps.containsKey("title")) {
                title = maps.get("title");
            }
            vUrl = url + "&" + uidStr;

        } else {

            vUrl = url + "?" + uidStr;

        }

        intent.putExtra("web_title_param", title);
        intent.putExtra("web_path_param", vUrl);
        return intent;
    }

    /**
     * Uses the same uid-joining rule as createVIPIntent, but parses no title from the url and
     * always uses a fixed title.
     */
    public static Intent createPartnerShare(String url, UserInfo userInfo, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        String uidStr = "uid=" + userInfo.getUid();
        String vUrl = "";
        if (url.contains("?")) {
            vUrl = url + "&" + uidStr;
        } else {
            vUrl = url + "?" + uidStr;

        }

        intent.putExtra("web_title_param", "分享");
        intent.putExtra("web_path_param", vUrl);
        return intent;
    }

    /**
     * The three trade factories share TradeInfoActivity and differ only by the "type" string.
     * "edit" here carries no id, while "buy" and "view" below also carry an id.
     */
    public static Intent createTradeSellIntent(Context context) {
        Intent intent = new Intent(context, TradeInfoActivity.class);
        intent.putExtra("type", "edit");
        return intent;
    }

    public static Intent createTradeSellViewIntent(String id, Context context) {
        Intent intent = new Intent(context, TradeInfoActivity.class);
        intent.putExtra("type", "buy");
        intent.putExtra("id", id);
        return intent;
    }

    public static Intent createMyTradeSellViewIntent(String id, Context context) {
        Intent intent = new Intent(context, TradeInfoActivity.class);
        intent.putExtra("type", "view");
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * uid is concatenated raw onto a fixed server address with no encoding, so it must already be
     * safe to place in a query string.
     */
    public static Intent createLotteryWebIntent(String title, String uid, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_title_param", title);
        intent.putExtra("web_path_param", "http://api.appserver.example/page/LuckyTurntable/index.aspx?uid=" + uid);
        return intent;
    }

    /**
     * Follows the same raw uid concatenation as createLotteryWebIntent, only onto a different page
     * path.
     */
    public static Intent createTuiguangWebIntent(String title, String uid, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_title_param", title);
        intent.putExtra("web_path_param", "http://api.appserver.example/Page/TeamAward/index.aspx?uid=" + uid);
        return intent;
    }

    public static Intent createWebNewsIntent(String id, Context context) {
        Intent intent = new Intent(context, WebNewsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * This is the one factory that launches by itself. It needs an Activity because it calls
     * startActivityForResult, and the caller's onActivityResult must match request code 3091.
     * areaTag travels as an int under "area_type".
     */
    public static void startAreaIntent(String parentCode, int areaTag, Activity activity) {
        Intent intent = new Intent(activity, AreaActivity.class);
        intent.putExtra("area_pcode", parentCode);
        intent.putExtra("area_type", areaTag);
        activity.startActivityForResult(intent, 3091);
    }

    /**
     * The putExtra overload taking an object requires GoodsDetail to be Parcelable or
     * Serializable.
     */
    public static Intent createOrderIntentByGoodsDetail(GoodsDetail detail, Context context) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("goods_detail", detail);
        return intent;
    }

    //创建荔枝下单参数
    public static Intent createLycheeBuy(String wid, String kuid, Context context) {
        Intent intent = new Intent(context, LycheeBuyActivity.class);
        intent.putExtra("kuid", kuid);
        intent.putExtra("wid", wid);
        return intent;
    }

    /**
     * Delegates to the four-argument createDocumentIntent, so it opens ExpandableDocumentActivity
     * with a fixed parent code and item code.
     */
    public static Intent createClickDocument(Context context) {

        return createDocumentIntent("点一点领福利", "0005", "0005011", context);
    }

    /**
     * 轮播图的跳转链接
     */
    public static Intent createBannerWebIntent(String title, String url,  Context context) {
        // The link goes under "id" rather than "web_path_param" as the WebActivity factories use,
        // and the target is WebBannerActivity.
        Intent intent = new Intent(context, WebBannerActivity.class);
        intent.putExtra("web_title_param", title);
        intent.putExtra("id", url);
        return intent;
    }

    public static Intent createRegisterIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    public static Intent createMemberLevelIntent(Context context) {
        return new Intent(context, LevelActivity.class);
    }

    /**
     * type is an int here, unlike the String "type" extras elsewhere in this class, so
     * MyGoldActivity must read it with an int getter.
     */
    public static Intent createMyDetailIntent(int type, Context context) {
        Intent intent = new Intent(context, MyGoldActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createShareIntent(Context context) {
        return new Intent(context, ShareSecondActivity.class);
    }

    public static Intent createAPPGameIntent(Context context) {

        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("tcode", "00001");
        return intent;
    }

    public static Intent createSmallGameIntent(Context context) {
        return createSmallGameIntent(context, null);
    }

    /**
     * tpid is added only when tid passes StringUtil.isVaild. The one-argument overload passes
     * null, so it sends "tcode" alone.
     */
    public static Intent createSmallGameIntent(Context context, String tid) {

        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("tcode", "00006");
        if (StringUtil.isVaild(tid)) {
            intent.putExtra("tpid", tid);
        }
        return intent;
    }

    //创建棋牌跳转
    public static Intent createChessGameIntent(Context context) {

        // Gives the same extras as createSmallGameIntent(context, "1").
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("tcode", "00006");
        intent.putExtra("tpid", "1");
        return intent;
    }

    public static Intent createMainIntent(int position, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("select_position", position);
        return intent;
    }

    /**
     * The four-argument form targets ExpandableDocumentActivity with "pcode" and "pid". The
     * three-argument overload below targets DocumentActivity instead, so the argument count picks
     * the screen.
     */
    public static Intent createDocumentIntent(String title, String parentId, String id, Context context) {
        Intent intent = new Intent(context, ExpandableDocumentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pcode", parentId);
        intent.putExtra("pid", id);
        return intent;
    }

    /**
     * Only "pcode" is set, with no "pid" extra, and the title comes from a string resource on the
     * given context.
     */
    public static Intent createGold2BGTDocumentIntent(Context context) {
        Intent intent = new Intent(context, ExpandableDocumentActivity.class);
        intent.putExtra("title", context.getString(R.string.gold2bgt_ruler));
        intent.putExtra("pcode", "0012");
        return intent;
    }

    public static Intent createWhatBGTDocumentIntent(Context context) {
        Intent intent = new Intent(context, ExpandableDocumentActivity.class);
        intent.putExtra("title", "什么是艺珍惠通?");
        intent.putExtra("pcode", "0006");
        return intent;
    }

    /**
     * Every DocumentActivity factory in this class also sets REQUEST_TYPE to NOTIC_REQUEST_TYPE.
     * Only the title and the "pid" value differ; the fixed-document factories below hard-code
     * their pid.
     */
    public static Intent createDocumentIntent(String title, String id, Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pid", id);
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createUserRegisterDocumentIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "惠游链用户协议");
        intent.putExtra("pid", "1");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createBuyDocumentIntent(String title, Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pid", "18");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createTradeBGTSellDocumentIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "版通积分交易协议");
        intent.putExtra("pid", "11");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createUserLawDocumentIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "法律声明");
        intent.putExtra("pid", "8");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createUserPrivateDocumentIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "隐私保护政策");
        intent.putExtra("pid", "9");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createUserBuyIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "惠游链用户购买协议");
        intent.putExtra("pid", "10");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    public static Intent createGroupHHRIntent(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("title", "合伙人入驻协议");
        intent.putExtra("pid", "7");
        intent.putExtra(DocumentActivity.REQUEST_TYPE, DocumentActivity.NOTIC_REQUEST_TYPE);
        return intent;
    }

    /**
     * Picks the screen from bgtType: "3" opens PartnerMenuActivity, "2" GroupMenuActivity and "1"
     * OrganBGTActivity. Any other value goes to GroupCodeActivity, including null, because equals
     * is called on the literal. mUserInfo itself must not be null.
     */
    public static Intent createGroupBGTIntent(UserInfo mUserInfo, Context context) {
        String bgtType = mUserInfo.getBgtType();
        if ("3".equals(bgtType)) {
            return new Intent(context, PartnerMenuActivity.class);
        } else if ("2".equals(bgtType)) {
            return new Intent(context, GroupMenuActivity.class);
        } else if ("1".equals(bgtType)) {
            return new Intent(context, OrganBGTActivity.class);
        } else {
            return new Intent(context, GroupCodeActivity.class);
        }


    }

    //下线用户列表
    public static Intent createSpreadIntent(String title, String level, Context context) {
        // The level string is stored under "type", beside the title.
        Intent intent = new Intent(context, SpreadListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", level);
        return intent;

    }

    public static Intent createGroupManRecordIntent(String title, String type, Context context) {
        Intent intent = new Intent(context, GroupManRecordctivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Here "type" carries a boolean, so GroupExplainActivity must read it with a boolean getter.
     */
    public static Intent createGroupExplainIntent(boolean isHhr, Context context) {
        Intent intent = new Intent(context, GroupExplainActivity.class);
        intent.putExtra("type", isHhr);
        return intent;
    }

    /**
     * With no component set, the system resolves this Intent from ACTION_VIEW and the parsed Uri.
     * Uri.parse does not validate, so a malformed url still builds an Intent. If no app handles
     * it, startActivity throws ActivityNotFoundException.
     */
    public static Intent createSysWebIntent(String url, Context context) {
        Intent intent = new Intent();
        Uri mUri = Uri.parse(url);
        intent.setData(mUri);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

}
