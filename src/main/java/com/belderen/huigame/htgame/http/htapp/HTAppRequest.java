package com.belderen.huigame.htgame.http.htapp;

import com.android.volley.Request;
import com.belderen.huigame.htgame.config.HTAppHttpConfig;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.model.WXUserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器的接口: 每个方法创建一个请求(POST 到 API_URL + 方法名),
 * 服务器返回 {"status","message","data"}, status 为 "1" 表示成功.
 */
public class HTAppRequest implements HTAppHttpConfig {
    /**
     * 分页接口每页条数
     */
    private static final String PAGE_SIZE = "20";
    /**
     * 签名密钥
     */
    private static final String SIGN_KEY = "YOUR_APP_SIGN_KEY";

    /**
     * 时间戳(秒)
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 请求签名
     */
    public static String getMD5(String time) {
        return md5(time + SIGN_KEY);
    }

    /**
     * H5 游戏参数签名
     */
    public static String getMD5Game(UserInfo userInfo, String time) {
        return md5(userInfo.getUid() + time + SIGN_KEY);
    }

    /**
     * 邀请好友的链接(二维码内容)
     */
    public static String getUserShareUrl(UserInfo userInfo) {
        return USER_SHARE_URL + "?uid=" + userInfo.getUid();
    }

    /**
     * 支付初始化返回的 data 转为微信支付请求
     */
    public static PayReq WXPay(JSONObject data) throws JSONException {
        PayReq req = new PayReq();
        req.appId = data.getString("appid");
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        req.packageValue = data.getString("package");
        req.nonceStr = data.getString("noncestr");
        req.timeStamp = data.getString("timestamp");
        req.sign = data.getString("sign");
        return req;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static void addParams(HttpSend.Bulider bulider, Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bulider.addParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * APP 参数: data = [{name, val}]
     */
    public static Request getAPPInit(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getAPPInit");
        return bulider.create(listener);
    }

    /**
     * 手机号密码登录: data = 用户信息
     */
    public static Request login(String mobile, String pwd, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "login");
        bulider.addParam("mobile", mobile);
        bulider.addParam("pwd", pwd);
        return bulider.create(listener);
    }

    /**
     * 微信登录: data = 用户信息
     */
    public static Request loginWX(String openid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "loginWX");
        bulider.addParam("openid", openid);
        return bulider.create(listener);
    }

    /**
     * 注册验证码
     */
    public static Request SendSMSCodeInRegedit(String mobile, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "SendSMSCodeInRegedit");
        bulider.addParam("mobile", mobile);
        return bulider.create(listener);
    }

    /**
     * 注册(可带微信资料): data = 用户信息
     */
    public static Request regedit(String mobile, String pwd, String yzm, WXUserInfo wxUserInfo, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "regedit");
        bulider.addParam("mobile", mobile);
        bulider.addParam("pwd", pwd);
        bulider.addParam("yzm", yzm);
        if (wxUserInfo != null) {
            bulider.addParam("openid", wxUserInfo.openid);
            bulider.addParam("unionid", wxUserInfo.unionid);
            bulider.addParam("nickname", wxUserInfo.nickname);
            bulider.addParam("headimgurl", wxUserInfo.headimgurl);
            bulider.addParam("sex", wxUserInfo.sex);
        }
        return bulider.create(listener);
    }

    /**
     * 找回密码验证码
     */
    public static Request sendCodeInForgotPsw(String mobile, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "sendCodeInForgotPsw");
        bulider.addParam("mobile", mobile);
        return bulider.create(listener);
    }

    /**
     * 找回密码, pwd 为新密码
     */
    public static Request forgotPwd(String mobile, String pwd, String yzm, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "forgotPwd");
        bulider.addParam("mobile", mobile);
        bulider.addParam("pwd", pwd);
        bulider.addParam("yzm", yzm);
        return bulider.create(listener);
    }

    /**
     * 修改密码, pwd 为新密码
     */
    public static Request rePwd(String uid, String oldpwd, String pwd, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "rePwd");
        bulider.addParam("uid", uid);
        bulider.addParam("oldpwd", oldpwd);
        bulider.addParam("pwd", pwd);
        return bulider.create(listener);
    }

    /**
     * 绑定手机验证码
     */
    public static Request sendCodeInBindMobile(String mobile, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "sendCodeInBindMobile");
        bulider.addParam("mobile", mobile);
        return bulider.create(listener);
    }

    /**
     * 修改用户资料(如 uname): data = 用户信息
     */
    public static Request changeUserInfo(String uid, Map<String, String> params, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "changeUserInfo");
        bulider.addParam("uid", uid);
        addParams(bulider, params);
        return bulider.create(listener);
    }

    /**
     * VIP 订单收货信息
     */
    public static Request saveVipOrderSendInfo(String orderno, String sendperson, String sendmobile, String sendaddrs, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveVipOrderSendInfo");
        bulider.addParam("orderno", orderno);
        bulider.addParam("sendperson", sendperson);
        bulider.addParam("sendmobile", sendmobile);
        bulider.addParam("sendaddrs", sendaddrs);
        return bulider.create(listener);
    }

    /**
     * 用户信息
     */
    public static Request getUserInfo(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserInfo");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 我的页面
     */
    public static Request getUserCenterInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserCenterInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 我的资产: type 0 金币, 1 钱包, 2 积分
     */
    public static Request getUserCenterInitNews(int type, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserCenterInitNews");
        bulider.addParam("type", String.valueOf(type));
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 我的艺珍惠通
     */
    public static Request getUserCenterInitMyBgt(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserCenterInitMyBgt");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 任务中心
     */
    public static Request getUserCenterInitMyMission(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserCenterInitMyMission");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 等级与成长值
     */
    public static Request getUserCenterInitMyexp(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserCenterInitMyexp");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 成长值记录
     */
    public static Request getUserExpdList(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserExpdList");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 签到信息: signset, laseusersigninfo, istodaysign
     */
    public static Request getUserSignInfo(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserSignInfo");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 签到
     */
    public static Request addUserSignInfo(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "addUserSignInfo");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 宝箱广告奖励: data.gval
     */
    public static Request adWebPage(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "adWebPage");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 宝箱倒计时: data.time(秒), data.surplustimes(今日剩余次数)
     */
    public static Request getTimeDao(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getTimeDao");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * APP 在线时长(分钟)
     */
    public static Request appOnline(int minute, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "appOnline");
        bulider.addParam("minute", String.valueOf(minute));
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 资讯阅读时长(分钟)
     */
    public static Request InfoOnline(int minute, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "InfoOnline");
        bulider.addParam("minute", String.valueOf(minute));
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 小说阅读时长(分钟)
     */
    public static Request FictionOnline(int minute, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "FictionOnline");
        bulider.addParam("minute", String.valueOf(minute));
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * H5 游戏时长(分钟)
     */
    public static Request H5Online(int minute, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "H5Online");
        bulider.addParam("minute", String.valueOf(minute));
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 版本检查: data = {version, memo, downloadurl}; code 为渠道号
     */
    public static Request checkUpdate(String version, String code, boolean isdebug, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "checkUpdate");
        bulider.addParam("version", version);
        bulider.addParam("code", code);
        bulider.addParam("isdebug", isdebug ? "1" : "0");
        return bulider.create(listener);
    }

    /**
     * 首页轮播: data = [{id, title, picpath}]
     */
    public static Request getBannerData(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getBannerData");
        return bulider.create(listener);
    }

    /**
     * 轮播详情: linkurl, contents
     */
    public static Request getBannerInfo(String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getBannerInfo");
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 公告列表
     */
    public static Request getPublicNoticeList(int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getPublicNoticeList");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 文档/协议: data = [{title, myid, contents, subdata}]
     */
    public static Request getPublicNoticeInfoRequest(String pid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getPublicNoticeInfoRequest");
        bulider.addParam("pid", pid);
        return bulider.create(listener);
    }

    /**
     * 公告详情: data = [{linkurl}]
     */
    public static Request getPublicNoticeInfo2Request(String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getPublicNoticeInfo2Request");
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 帮助与规则: data 与 getPublicNoticeInfoRequest 相同
     */
    public static Request getExplainInfoRequest(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getExplainInfoRequest");
        return bulider.create(listener);
    }

    /**
     * 首页菜单: data = [{tid, title, subdata:[{iconame, icoimg, otherpars, classname_android}]}]
     */
    public static Request getInterfaceSetInit(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getInterfaceSetInit");
        return bulider.create(listener);
    }

    /**
     * 游戏列表, istypelist 为 "1" 时带 GameTypeList
     */
    public static Request getGameListRequest(int pageindex, String mtypeid, String gamename, String istypelist, String tcode, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getGameListRequest");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        bulider.addParam("mtypeid", mtypeid);
        bulider.addParam("gamename", gamename);
        bulider.addParam("istypelist", istypelist);
        bulider.addParam("tcode", tcode);
        return bulider.create(listener);
    }

    /**
     * 游戏搜索(tcode, tpid, gamename): data.GameInfoList
     */
    public static Request searchGameListRequest(int pageindex, Map<String, String> params, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "searchGameListRequest");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        addParams(bulider, params);
        return bulider.create(listener);
    }

    /**
     * 游戏详情
     */
    public static Request getGameInfo(String mid, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getGameInfo");
        bulider.addParam("mid", mid);
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 分享游戏记录
     */
    public static Request userGameShare(String uid, String mid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userGameShare");
        bulider.addParam("uid", uid);
        bulider.addParam("mid", mid);
        return bulider.create(listener);
    }

    /**
     * 累计收益: myrmb
     */
    public static Request getUserALLRMBIn(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserALLRMBIn");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 我的 BGT
     */
    public static Request userGold2BGTInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userGold2BGTInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 金币兑换 BGT
     */
    public static Request userGold2BGT(String uid, String gold, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userGold2BGT");
        bulider.addParam("uid", uid);
        bulider.addParam("gold", gold);
        return bulider.create(listener);
    }

    /**
     * 广告点击剩余次数: count
     */
    public static Request getUserClickAdvertisementOutCount(String uid, String aid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserClickAdvertisementOutCount");
        bulider.addParam("uid", uid);
        bulider.addParam("aid", aid);
        return bulider.create(listener);
    }

    /**
     * 广告点击奖励: count, goldcount_adout
     */
    public static Request userClickAdvertisementOut(String uid, String aid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userClickAdvertisementOut");
        bulider.addParam("uid", uid);
        bulider.addParam("aid", aid);
        return bulider.create(listener);
    }

    /**
     * 金币兑换零钱: edu, gold2rmb, gold, bili
     */
    public static Request myGold2RmbInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "myGold2RmbInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 金币兑换零钱, money 单位为分: data = 提示文本
     */
    public static Request myGold2RMBDo(String uid, String money, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "myGold2RMBDo");
        bulider.addParam("uid", uid);
        bulider.addParam("money", money);
        return bulider.create(listener);
    }

    /**
     * 钱包提现: maxcount
     */
    public static Request myRmbTiInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "myRmbTiInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 钱包提现, money 单位为分, paytype 1 微信 2 支付宝: data = 提示文本
     */
    public static Request myRmbTido(String uid, String pwd, String money, String paytype, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "myRmbTido");
        bulider.addParam("uid", uid);
        bulider.addParam("pwd", pwd);
        bulider.addParam("money", money);
        bulider.addParam("paytype", paytype);
        return bulider.create(listener);
    }

    /**
     * 领取任务奖励, mid 为任务 id: data = 提示文本
     */
    public static Request myMissonionDo(String uid, String mid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "myMissonionDo");
        bulider.addParam("uid", uid);
        bulider.addParam("mid", mid);
        return bulider.create(listener);
    }

    /**
     * 金币记录
     */
    public static Request getUserVlogGold(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserVlogGold");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 钱包记录
     */
    public static Request getUserVlogRMBLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserVlogRMBLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 积分记录
     */
    public static Request getUserVlogBgtGold(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserVlogBgtGold");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 钱包明细: RMBLog
     */
    public static Request getUserRMBLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserRMBLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * BGT 记录: BGTLog
     */
    public static Request getUserBGTLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserBGTLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 推广收益记录: RMBLog
     */
    public static Request geUserTuiList(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "geUserTuiList");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 推广明细
     */
    public static Request getUserLogTuiInfo(int pageindex, String uid, String type, String sortkey, String sorttype, String searchval, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserLogTuiInfo");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        bulider.addParam("uid", uid);
        bulider.addParam("type", type);
        bulider.addParam("sortkey", sortkey);
        bulider.addParam("sorttype", sorttype);
        bulider.addParam("searchval", searchval);
        return bulider.create(listener);
    }

    /**
     * 金币兑换: maxcount
     */
    public static Request userGold2RMBInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userGold2RMBInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 金币兑换
     */
    public static Request userGold2RMB(String uid, String gold, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userGold2RMB");
        bulider.addParam("uid", uid);
        bulider.addParam("gold", gold);
        return bulider.create(listener);
    }

    /**
     * 推广收益提现: maxcount
     */
    public static Request userRMBTuiTiInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userRMBTuiTiInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 推广收益提现, money 单位为分: data = 提示文本
     */
    public static Request userRMBTiTui(String uid, String pwd, String money, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userRMBTiTui");
        bulider.addParam("uid", uid);
        bulider.addParam("pwd", pwd);
        bulider.addParam("money", money);
        return bulider.create(listener);
    }

    /**
     * 商品分类
     */
    public static Request getShopWaresType(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresType");
        return bulider.create(listener);
    }

    /**
     * 商品列表
     */
    public static Request getShopWaresInfoBy(int pageindex, String tpid, String orderbykey, String orderbyval, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresInfoBy");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        bulider.addParam("tpid", tpid);
        bulider.addParam("orderbykey", orderbykey);
        bulider.addParam("orderbyval", orderbyval);
        return bulider.create(listener);
    }

    /**
     * 商品详情
     */
    public static Request getShopWaresInfo(String wid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresInfo");
        bulider.addParam("wid", wid);
        return bulider.create(listener);
    }

    /**
     * 礼品下单
     */
    public static Request saveShopWaresOrderInfo(String uid, String wid, String sendperson, String sendmobile, String sendprovince, String sendcity, String sendarea, String sendaddrs, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveShopWaresOrderInfo");
        bulider.addParam("uid", uid);
        bulider.addParam("wid", wid);
        bulider.addParam("sendperson", sendperson);
        bulider.addParam("sendmobile", sendmobile);
        bulider.addParam("sendprovince", sendprovince);
        bulider.addParam("sendcity", sendcity);
        bulider.addParam("sendarea", sendarea);
        bulider.addParam("sendaddrs", sendaddrs);
        return bulider.create(listener);
    }

    /**
     * 我的订单
     */
    public static Request getShopWaresUserOrderList(int pageindex, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresUserOrderList");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 订单详情
     */
    public static Request getShopWaresOrderInfo(String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresOrderInfo");
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 荔枝下单页
     */
    public static Request getShopWaresOrderInit(String uid, String wid, String kuid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getShopWaresOrderInit");
        bulider.addParam("uid", uid);
        bulider.addParam("wid", wid);
        bulider.addParam("kuid", kuid);
        return bulider.create(listener);
    }

    /**
     * 省市区: pcode 的下一级
     */
    public static Request getRegionInfoInitRequest(String pcode, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getRegionInfoInitRequest");
        bulider.addParam("pcode", pcode);
        return bulider.create(listener);
    }

    /**
     * 收货地址列表
     */
    public static Request getUserSendAddrsList(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserSendAddrsList");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 收货地址
     */
    public static Request getUserSendAddrsInfo(String uid, String addrid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getUserSendAddrsInfo");
        bulider.addParam("uid", uid);
        bulider.addParam("addrid", addrid);
        return bulider.create(listener);
    }

    /**
     * 保存收货地址, id 为 null 时新增
     */
    public static Request saveUserSendAddrs(String id, String uid, String sendperson, String sendmobile, String sendprovince, String sendcity, String sendarea, String sendaddrs, String isdefault, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveUserSendAddrs");
        bulider.addParam("id", id);
        bulider.addParam("uid", uid);
        bulider.addParam("sendperson", sendperson);
        bulider.addParam("sendmobile", sendmobile);
        bulider.addParam("sendprovince", sendprovince);
        bulider.addParam("sendcity", sendcity);
        bulider.addParam("sendarea", sendarea);
        bulider.addParam("sendaddrs", sendaddrs);
        bulider.addParam("isdefault", isdefault);
        return bulider.create(listener);
    }

    /**
     * 删除收货地址
     */
    public static Request delUserSendAddrsInfo(String id, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "delUserSendAddrsInfo");
        bulider.addParam("id", id);
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * VIP 支付(OrderHelper.vipPay 的 vipId 传入的是 uid)
     */
    public static Request vipPayInit(String uid, String paytype, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "vipPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        return bulider.create(listener);
    }

    /**
     * 运气 VIP 支付(微信), orderid 为网页传入的订单 id
     */
    public static Request luckVipPayInit(String orderid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "luckVipPayInit");
        bulider.addParam("orderid", orderid);
        return bulider.create(listener);
    }

    /**
     * 运气 VIP 支付完成(OrderHelper.getOrderInfo 的 buyCount 传入的是订单 id)
     */
    public static Request saveLuckVipOrderInfo(String orderid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveLuckVipOrderInfo");
        bulider.addParam("orderid", orderid);
        return bulider.create(listener);
    }

    /**
     * 合伙人价购买 BGT(OrderHelper 的 orderno 传入数量, chargeaccount 传入团队码)
     */
    public static Request saleTeamOrderPay(String uid, String paytype, String createip, String count, String code, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saleTeamOrderPay");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        bulider.addParam("count", count);
        bulider.addParam("code", code);
        return bulider.create(listener);
    }

    /**
     * 积分转让购买, id 为出售单 id
     */
    public static Request bgtTransactionBuyPayInit(String uid, String paytype, String createip, String count, String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransactionBuyPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        bulider.addParam("count", count);
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 荔枝订单支付(OrderHelper 的 num, proid, supplierid, address, formwhat 依次传入 wid, kuid, 数量, 地址 id, 是否金币抵扣 "1"/"0")
     */
    public static Request shopWaresOrderPayInit(String uid, String paytype, String createip, String wid, String kuid, String count, String addrid, String usegold, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "shopWaresOrderPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        bulider.addParam("wid", wid);
        bulider.addParam("kuid", kuid);
        bulider.addParam("count", count);
        bulider.addParam("addrid", addrid);
        bulider.addParam("usegold", usegold);
        return bulider.create(listener);
    }

    /**
     * 积分转让重新支付(微信), id 为交易记录 id(OrderHelper 的 count)
     */
    public static Request bgtMyBGTTransactionBuyPayInit(String uid, String id, String createip, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtMyBGTTransactionBuyPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("id", id);
        bulider.addParam("createip", createip);
        return bulider.create(listener);
    }

    /**
     * 公排下单支付(OrderHelper 的 keyid 为地址 id, orgid 为邀请码)
     */
    public static Request ljsGongpaiPayInit(String uid, String count, String addrid, String code, String paytype, String createip, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "ljsGongpaiPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("count", count);
        bulider.addParam("addrid", addrid);
        bulider.addParam("code", code);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        return bulider.create(listener);
    }

    /**
     * BGT 直购支付(OrderHelper 的 contact 传入数量)
     */
    public static Request bgtZhishouPayInit(String uid, String count, String paytype, String createip, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtZhishouPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("count", count);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        return bulider.create(listener);
    }

    /**
     * 机构价购买 BGT(OrderHelper 的 total 传入数量, time 传入机构码)
     */
    public static Request bgtOrgOrderPay(String uid, String paytype, String createip, String count, String code, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtOrgOrderPay");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        bulider.addParam("count", count);
        bulider.addParam("code", code);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人支付
     */
    public static Request cityClubPayInit(String uid, String paytype, String createip, String level, String city, String orgid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "cityClubPayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        bulider.addParam("level", level);
        bulider.addParam("city", city);
        bulider.addParam("orgid", orgid);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人升级支付
     */
    public static Request cityClubUpdateTo3PayInit(String uid, String paytype, String createip, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "cityClubUpdateTo3PayInit");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("createip", createip);
        return bulider.create(listener);
    }

    /**
     * 申请合伙人并支付(OrderHelper 的 contact, gzTime, gzIncome, partnerYear, partnerLevel 依次传入合伙人类型 tid, 团队名, 联系人, 电话, 金额(分))
     */
    public static Request saveBGTSalePartnerInfo(String uid, String paytype, String tid, String teamname, String uname, String phone, String money, String createip, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveBGTSalePartnerInfo");
        bulider.addParam("uid", uid);
        bulider.addParam("paytype", paytype);
        bulider.addParam("tid", tid);
        bulider.addParam("teamname", teamname);
        bulider.addParam("uname", uname);
        bulider.addParam("phone", phone);
        bulider.addParam("money", money);
        bulider.addParam("createip", createip);
        return bulider.create(listener);
    }

    /**
     * BGT 直购: bgt_price_zhigou, list[].wcount
     */
    public static Request bgtZhishou(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtZhishou");
        return bulider.create(listener);
    }

    /**
     * 填写预售邀请码: bgttype, mycode
     */
    public static Request bgtFirstSedCode(String uid, String code, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtFirstSedCode");
        bulider.addParam("uid", uid);
        bulider.addParam("code", code);
        return bulider.create(listener);
    }

    /**
     * 合伙人中心
     */
    public static Request bgtSaleTeamInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtSaleTeamInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 最新认购
     */
    public static Request getSaleTeamBGTNewData(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getSaleTeamBGTNewData");
        return bulider.create(listener);
    }

    /**
     * 申请合伙人条件: 不满足时 message 为标题, data 为 [{title, result}]
     */
    public static Request bgtSalePartnerCondition(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtSalePartnerCondition");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 合伙人类型
     */
    public static Request bgtSalePartnerInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtSalePartnerInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 合伙人价购买页
     */
    public static Request saleTeamOrderInitRequest(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saleTeamOrderInitRequest");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * BGT 价格记录
     */
    public static Request getBGTPriceLog(ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getBGTPriceLog");
        return bulider.create(listener);
    }

    /**
     * 机构价购买页
     */
    public static Request bgtOrgOrderInitRequest(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtOrgOrderInitRequest");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 团队成员, type 1 直推 2 间推
     */
    public static Request getSaleTeamMemberInfoBy(String uid, String type, String searchval, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getSaleTeamMemberInfoBy");
        bulider.addParam("uid", uid);
        bulider.addParam("type", type);
        bulider.addParam("searchval", searchval);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人成员
     */
    public static Request getCityClubMemberInfoBy(String uid, String level, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getCityClubMemberInfoBy");
        bulider.addParam("uid", uid);
        bulider.addParam("level", level);
        return bulider.create(listener);
    }

    /**
     * 团队收益提现记录
     */
    public static Request getTeamSaleTixianLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getTeamSaleTixianLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人提现记录
     */
    public static Request getCityClubTixianLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getCityClubTixianLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 团队收益提现, money 单位为分: data = 提示文本
     */
    public static Request saveTeamSaleTixian(String uid, String pwd, String money, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveTeamSaleTixian");
        bulider.addParam("uid", uid);
        bulider.addParam("pwd", pwd);
        bulider.addParam("money", money);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人提现: maxcount
     */
    public static Request cityClubTiInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "cityClubTiInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 城市合伙人提现, money 单位为分: data = 提示文本
     */
    public static Request saveCityClubTixian(String uid, String pwd, String money, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "saveCityClubTixian");
        bulider.addParam("uid", uid);
        bulider.addParam("pwd", pwd);
        bulider.addParam("money", money);
        return bulider.create(listener);
    }

    /**
     * 俱乐部礼品: wares
     */
    public static Request cityClubRegInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "cityClubRegInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 俱乐部推荐会员
     */
    public static Request cityClubTuiInfo(String uid, String tid, String sortkey, String sorttype, String searchval, String pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "cityClubTuiInfo");
        bulider.addParam("uid", uid);
        bulider.addParam("tid", tid);
        bulider.addParam("sortkey", sortkey);
        bulider.addParam("sorttype", sorttype);
        bulider.addParam("searchval", searchval);
        bulider.addParam("pageindex", pageindex);
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 公排说明图: picpath
     */
    public static Request getLjsPicInit(String roletype, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getLjsPicInit");
        bulider.addParam("roletype", roletype);
        return bulider.create(listener);
    }

    /**
     * 检查公排邀请码
     */
    public static Request ljsCheckGongpaiCode(String code, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "ljsCheckGongpaiCode");
        bulider.addParam("code", code);
        return bulider.create(listener);
    }

    /**
     * 公排下单页
     */
    public static Request ljsGongpaiInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "ljsGongpaiInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 我的公排
     */
    public static Request ljsGetMyGongpai(int pageindex, String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "ljsGetMyGongpai");
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 积分转让首页: mysellcount, mybuycount
     */
    public static Request bgtTransationIndexInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransationIndexInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 出售单详情, id 为出售单 id
     */
    public static Request bgtTransactionBuyInit(String uid, String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransactionBuyInit");
        bulider.addParam("uid", uid);
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 发布出售页: bgtprice, bgtcount
     */
    public static Request bgtTransactionSellInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransactionSellInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 发布出售: 单价, 出售数量, 起购数量
     */
    public static Request bgtMyBGTTransactionSaleSave(String uid, String createtime, String bgtsellprice, String bgtcount, String bgtsellstartcount, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtMyBGTTransactionSaleSave");
        bulider.addParam("uid", uid);
        bulider.addParam("createtime", createtime);
        bulider.addParam("bgtsellprice", bgtsellprice);
        bulider.addParam("bgtcount", bgtcount);
        bulider.addParam("bgtsellstartcount", bgtsellstartcount);
        return bulider.create(listener);
    }

    /**
     * 取消出售单
     */
    public static Request bgtTransactionSellChangeState(String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransactionSellChangeState");
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 取消购买记录
     */
    public static Request bgtTransactionBuyChangeState(String id, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "bgtTransactionBuyChangeState");
        bulider.addParam("id", id);
        return bulider.create(listener);
    }

    /**
     * 积分转让收益提现: maxcount
     */
    public static Request userRmbBGTTransationTiInit(String uid, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userRmbBGTTransationTiInit");
        bulider.addParam("uid", uid);
        return bulider.create(listener);
    }

    /**
     * 积分转让收益提现, money 单位为分: data = 提示文本
     */
    public static Request userRmbBGTTransationTi(String uid, String pwd, String money, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "userRmbBGTTransationTi");
        bulider.addParam("uid", uid);
        bulider.addParam("pwd", pwd);
        bulider.addParam("money", money);
        return bulider.create(listener);
    }

    /**
     * 佣金明细
     */
    public static Request getSaleTeamBGTLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getSaleTeamBGTLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 团队每日销售
     */
    public static Request getSaleTeamBGTDailyLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getSaleTeamBGTDailyLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 我的合伙人认购记录
     */
    public static Request getMySaleTeamBGTLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getMySaleTeamBGTLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 机构认购记录
     */
    public static Request getMyBgtOrgLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getMyBgtOrgLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 出售单列表
     */
    public static Request getBGTTransationSellList(String uid, String sortname, String sorttype, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getBGTTransationSellList");
        bulider.addParam("uid", uid);
        bulider.addParam("sortname", sortname);
        bulider.addParam("sorttype", sorttype);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 我的交易记录
     */
    public static Request getMyBGTTransactionAllLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getMyBGTTransactionAllLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }

    /**
     * 我的出售单
     */
    public static Request getMyBGTTransactionSellLog(String uid, int pageindex, ImpListener listener) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, "getMyBGTTransactionSellLog");
        bulider.addParam("uid", uid);
        bulider.addParam("pageindex", String.valueOf(pageindex));
        bulider.addParam("pagesize", PAGE_SIZE);
        return bulider.create(listener);
    }
}
