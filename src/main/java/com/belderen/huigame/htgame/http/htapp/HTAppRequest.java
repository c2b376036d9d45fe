package com.belderen.huigame.htgame.http.htapp;

import com.android.volley.Request;
import com.belderen.huigame.htgame.HTApplicationLike;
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
     * 支付初始化返回的 data 转为微信支付请求; 订单号放在 extData, 微信在支付结果中原样带回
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
        req.extData = data.optString("orderno");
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
     * POST 到 API_URL + action, namesAndValues 依次为参数名, 参数值(值为 null 的不发送)
     */
    private static Request send(String action, ImpListener listener, String... namesAndValues) {
        HttpSend.Bulider bulider = new HttpSend.Bulider(API_URL, action);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            bulider.addParam(namesAndValues[i], namesAndValues[i + 1]);
        }
        return bulider.create(listener);
    }

    /**
     * APP 参数: data = [{name, val}]
     */
    public static Request getAPPInit(ImpListener listener) {
        return send("getAPPInit", listener);
    }

    /**
     * 手机号密码登录: data = 用户信息
     */
    public static Request login(String mobile, String pwd, ImpListener listener) {
        return send("login", listener, "mobile", mobile, "pwd", pwd);
    }

    /**
     * 微信登录: data = 用户信息
     */
    public static Request loginWX(String openid, ImpListener listener) {
        return send("loginWX", listener, "openid", openid);
    }

    /**
     * 绑定微信: data = 用户信息
     */
    public static Request bindWX(String uid, String openid, ImpListener listener) {
        return send("bindWX", listener, "uid", uid, "openid", openid);
    }

    /**
     * 注册验证码
     */
    public static Request SendSMSCodeInRegedit(String mobile, ImpListener listener) {
        return send("SendSMSCodeInRegedit", listener, "mobile", mobile);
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
        return send("sendCodeInForgotPsw", listener, "mobile", mobile);
    }

    /**
     * 找回密码, pwd 为新密码
     */
    public static Request forgotPwd(String mobile, String pwd, String yzm, ImpListener listener) {
        return send("forgotPwd", listener, "mobile", mobile, "pwd", pwd, "yzm", yzm);
    }

    /**
     * 修改密码, pwd 为新密码
     */
    public static Request rePwd(String uid, String oldpwd, String pwd, ImpListener listener) {
        return send("rePwd", listener, "uid", uid, "oldpwd", oldpwd, "pwd", pwd);
    }

    /**
     * 绑定手机验证码
     */
    public static Request sendCodeInBindMobile(String mobile, ImpListener listener) {
        return send("sendCodeInBindMobile", listener, "mobile", mobile);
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
     * VIP 订单收货信息(登录用户自己的订单)
     */
    public static Request saveVipOrderSendInfo(String orderno, String sendperson, String sendmobile, String sendaddrs, ImpListener listener) {
        return send("saveVipOrderSendInfo", listener, "uid", HTApplicationLike.getInstance().getUserInfo().getUid(), "orderno", orderno, "sendperson", sendperson, "sendmobile", sendmobile, "sendaddrs", sendaddrs);
    }

    /**
     * 用户信息
     */
    public static Request getUserInfo(String uid, ImpListener listener) {
        return send("getUserInfo", listener, "uid", uid);
    }

    /**
     * 我的页面
     */
    public static Request getUserCenterInit(String uid, ImpListener listener) {
        return send("getUserCenterInit", listener, "uid", uid);
    }

    /**
     * 我的资产: type 0 金币, 1 钱包, 2 积分
     */
    public static Request getUserCenterInitNews(int type, String uid, ImpListener listener) {
        return send("getUserCenterInitNews", listener, "type", String.valueOf(type), "uid", uid);
    }

    /**
     * 我的艺珍惠通
     */
    public static Request getUserCenterInitMyBgt(String uid, ImpListener listener) {
        return send("getUserCenterInitMyBgt", listener, "uid", uid);
    }

    /**
     * 任务中心
     */
    public static Request getUserCenterInitMyMission(String uid, ImpListener listener) {
        return send("getUserCenterInitMyMission", listener, "uid", uid);
    }

    /**
     * 等级与成长值
     */
    public static Request getUserCenterInitMyexp(String uid, ImpListener listener) {
        return send("getUserCenterInitMyexp", listener, "uid", uid);
    }

    /**
     * 成长值记录
     */
    public static Request getUserExpdList(String uid, int pageindex, ImpListener listener) {
        return send("getUserExpdList", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 签到信息: signset, laseusersigninfo, istodaysign
     */
    public static Request getUserSignInfo(String uid, ImpListener listener) {
        return send("getUserSignInfo", listener, "uid", uid);
    }

    /**
     * 签到
     */
    public static Request addUserSignInfo(String uid, ImpListener listener) {
        return send("addUserSignInfo", listener, "uid", uid);
    }

    /**
     * 宝箱广告奖励: data.gval
     */
    public static Request adWebPage(String uid, ImpListener listener) {
        return send("adWebPage", listener, "uid", uid);
    }

    /**
     * 宝箱倒计时: data.time(秒), data.surplustimes(今日剩余次数)
     */
    public static Request getTimeDao(String uid, ImpListener listener) {
        return send("getTimeDao", listener, "uid", uid);
    }

    /**
     * APP 在线时长(分钟)
     */
    public static Request appOnline(int minute, String uid, ImpListener listener) {
        return send("appOnline", listener, "minute", String.valueOf(minute), "uid", uid);
    }

    /**
     * 资讯阅读时长(分钟)
     */
    public static Request InfoOnline(int minute, String uid, ImpListener listener) {
        return send("InfoOnline", listener, "minute", String.valueOf(minute), "uid", uid);
    }

    /**
     * 小说阅读时长(分钟)
     */
    public static Request FictionOnline(int minute, String uid, ImpListener listener) {
        return send("FictionOnline", listener, "minute", String.valueOf(minute), "uid", uid);
    }

    /**
     * H5 游戏时长(分钟)
     */
    public static Request H5Online(int minute, String uid, ImpListener listener) {
        return send("H5Online", listener, "minute", String.valueOf(minute), "uid", uid);
    }

    /**
     * 版本检查: data = {version, memo, downloadurl}; code 为渠道号
     */
    public static Request checkUpdate(String version, String code, boolean isdebug, ImpListener listener) {
        return send("checkUpdate", listener, "version", version, "code", code, "isdebug", isdebug ? "1" : "0");
    }

    /**
     * 首页轮播: data = [{id, title, picpath}]
     */
    public static Request getBannerData(ImpListener listener) {
        return send("getBannerData", listener);
    }

    /**
     * 轮播详情: linkurl, contents
     */
    public static Request getBannerInfo(String id, ImpListener listener) {
        return send("getBannerInfo", listener, "id", id);
    }

    /**
     * 公告列表
     */
    public static Request getPublicNoticeList(int pageindex, ImpListener listener) {
        return send("getPublicNoticeList", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 文档/协议: data = [{title, myid, contents, subdata}]
     */
    public static Request getPublicNoticeInfoRequest(String pid, ImpListener listener) {
        return send("getPublicNoticeInfoRequest", listener, "pid", pid);
    }

    /**
     * 公告详情: data = [{linkurl}]
     */
    public static Request getPublicNoticeInfo2Request(String id, ImpListener listener) {
        return send("getPublicNoticeInfo2Request", listener, "id", id);
    }

    /**
     * 帮助与规则: data 与 getPublicNoticeInfoRequest 相同
     */
    public static Request getExplainInfoRequest(ImpListener listener) {
        return send("getExplainInfoRequest", listener);
    }

    /**
     * 首页菜单: data = [{tid, title, subdata:[{iconame, icoimg, otherpars, classname_android}]}]
     */
    public static Request getInterfaceSetInit(ImpListener listener) {
        return send("getInterfaceSetInit", listener);
    }

    /**
     * 游戏列表, istypelist 为 "1" 时带 GameTypeList
     */
    public static Request getGameListRequest(int pageindex, String mtypeid, String gamename, String istypelist, String tcode, ImpListener listener) {
        return send("getGameListRequest", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE, "mtypeid", mtypeid, "gamename", gamename, "istypelist", istypelist, "tcode", tcode);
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
        return send("getGameInfo", listener, "mid", mid, "uid", uid);
    }

    /**
     * 分享游戏记录
     */
    public static Request userGameShare(String uid, String mid, ImpListener listener) {
        return send("userGameShare", listener, "uid", uid, "mid", mid);
    }

    /**
     * 累计收益: myrmb
     */
    public static Request getUserALLRMBIn(String uid, ImpListener listener) {
        return send("getUserALLRMBIn", listener, "uid", uid);
    }

    /**
     * 我的 BGT
     */
    public static Request userGold2BGTInit(String uid, ImpListener listener) {
        return send("userGold2BGTInit", listener, "uid", uid);
    }

    /**
     * 金币兑换 BGT
     */
    public static Request userGold2BGT(String uid, String gold, ImpListener listener) {
        return send("userGold2BGT", listener, "uid", uid, "gold", gold);
    }

    /**
     * 广告点击剩余次数: count
     */
    public static Request getUserClickAdvertisementOutCount(String uid, String aid, ImpListener listener) {
        return send("getUserClickAdvertisementOutCount", listener, "uid", uid, "aid", aid);
    }

    /**
     * 广告点击奖励: count, goldcount_adout
     */
    public static Request userClickAdvertisementOut(String uid, String aid, ImpListener listener) {
        return send("userClickAdvertisementOut", listener, "uid", uid, "aid", aid);
    }

    /**
     * 金币兑换零钱: edu, gold2rmb, gold, bili
     */
    public static Request myGold2RmbInit(String uid, ImpListener listener) {
        return send("myGold2RmbInit", listener, "uid", uid);
    }

    /**
     * 金币兑换零钱, money 单位为分: data = 提示文本
     */
    public static Request myGold2RMBDo(String uid, String money, ImpListener listener) {
        return send("myGold2RMBDo", listener, "uid", uid, "money", money);
    }

    /**
     * 钱包提现: maxcount
     */
    public static Request myRmbTiInit(String uid, ImpListener listener) {
        return send("myRmbTiInit", listener, "uid", uid);
    }

    /**
     * 钱包提现, money 单位为分, paytype 1 微信 2 支付宝: data = 提示文本
     */
    public static Request myRmbTido(String uid, String pwd, String money, String paytype, ImpListener listener) {
        return send("myRmbTido", listener, "uid", uid, "pwd", pwd, "money", money, "paytype", paytype);
    }

    /**
     * 领取任务奖励, mid 为任务 id: data = 提示文本
     */
    public static Request myMissonionDo(String uid, String mid, ImpListener listener) {
        return send("myMissonionDo", listener, "uid", uid, "mid", mid);
    }

    /**
     * 金币记录
     */
    public static Request getUserVlogGold(String uid, int pageindex, ImpListener listener) {
        return send("getUserVlogGold", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 钱包记录
     */
    public static Request getUserVlogRMBLog(String uid, int pageindex, ImpListener listener) {
        return send("getUserVlogRMBLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 积分记录
     */
    public static Request getUserVlogBgtGold(String uid, int pageindex, ImpListener listener) {
        return send("getUserVlogBgtGold", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 钱包明细: RMBLog
     */
    public static Request getUserRMBLog(String uid, int pageindex, ImpListener listener) {
        return send("getUserRMBLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * BGT 记录: BGTLog
     */
    public static Request getUserBGTLog(String uid, int pageindex, ImpListener listener) {
        return send("getUserBGTLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 推广收益记录: RMBLog
     */
    public static Request geUserTuiList(String uid, int pageindex, ImpListener listener) {
        return send("geUserTuiList", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 推广明细
     */
    public static Request getUserLogTuiInfo(int pageindex, String uid, String type, String sortkey, String sorttype, String searchval, ImpListener listener) {
        return send("getUserLogTuiInfo", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE, "uid", uid, "type", type, "sortkey", sortkey, "sorttype", sorttype, "searchval", searchval);
    }

    /**
     * 金币兑换: maxcount
     */
    public static Request userGold2RMBInit(String uid, ImpListener listener) {
        return send("userGold2RMBInit", listener, "uid", uid);
    }

    /**
     * 金币兑换
     */
    public static Request userGold2RMB(String uid, String gold, ImpListener listener) {
        return send("userGold2RMB", listener, "uid", uid, "gold", gold);
    }

    /**
     * 推广收益提现: maxcount
     */
    public static Request userRMBTuiTiInit(String uid, ImpListener listener) {
        return send("userRMBTuiTiInit", listener, "uid", uid);
    }

    /**
     * 推广收益提现, money 单位为分: data = 提示文本
     */
    public static Request userRMBTiTui(String uid, String pwd, String money, ImpListener listener) {
        return send("userRMBTiTui", listener, "uid", uid, "pwd", pwd, "money", money);
    }

    /**
     * 商品分类
     */
    public static Request getShopWaresType(ImpListener listener) {
        return send("getShopWaresType", listener);
    }

    /**
     * 商品列表
     */
    public static Request getShopWaresInfoBy(int pageindex, String tpid, String orderbykey, String orderbyval, ImpListener listener) {
        return send("getShopWaresInfoBy", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE, "tpid", tpid, "orderbykey", orderbykey, "orderbyval", orderbyval);
    }

    /**
     * 商品详情
     */
    public static Request getShopWaresInfo(String wid, ImpListener listener) {
        return send("getShopWaresInfo", listener, "wid", wid);
    }

    /**
     * 礼品下单
     */
    public static Request saveShopWaresOrderInfo(String uid, String wid, String sendperson, String sendmobile, String sendprovince, String sendcity, String sendarea, String sendaddrs, ImpListener listener) {
        return send("saveShopWaresOrderInfo", listener, "uid", uid, "wid", wid, "sendperson", sendperson, "sendmobile", sendmobile, "sendprovince", sendprovince, "sendcity", sendcity, "sendarea", sendarea, "sendaddrs", sendaddrs);
    }

    /**
     * 我的订单
     */
    public static Request getShopWaresUserOrderList(int pageindex, String uid, ImpListener listener) {
        return send("getShopWaresUserOrderList", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE, "uid", uid);
    }

    /**
     * 订单详情
     */
    public static Request getShopWaresOrderInfo(String id, ImpListener listener) {
        return send("getShopWaresOrderInfo", listener, "id", id);
    }

    /**
     * 荔枝下单页
     */
    public static Request getShopWaresOrderInit(String uid, String wid, String kuid, ImpListener listener) {
        return send("getShopWaresOrderInit", listener, "uid", uid, "wid", wid, "kuid", kuid);
    }

    /**
     * 省市区: pcode 的下一级
     */
    public static Request getRegionInfoInitRequest(String pcode, ImpListener listener) {
        return send("getRegionInfoInitRequest", listener, "pcode", pcode);
    }

    /**
     * 收货地址列表
     */
    public static Request getUserSendAddrsList(String uid, ImpListener listener) {
        return send("getUserSendAddrsList", listener, "uid", uid);
    }

    /**
     * 收货地址
     */
    public static Request getUserSendAddrsInfo(String uid, String addrid, ImpListener listener) {
        return send("getUserSendAddrsInfo", listener, "uid", uid, "addrid", addrid);
    }

    /**
     * 保存收货地址, id 为 null 时新增
     */
    public static Request saveUserSendAddrs(String id, String uid, String sendperson, String sendmobile, String sendprovince, String sendcity, String sendarea, String sendaddrs, String isdefault, ImpListener listener) {
        return send("saveUserSendAddrs", listener, "id", id, "uid", uid, "sendperson", sendperson, "sendmobile", sendmobile, "sendprovince", sendprovince, "sendcity", sendcity, "sendarea", sendarea, "sendaddrs", sendaddrs, "isdefault", isdefault);
    }

    /**
     * 删除收货地址
     */
    public static Request delUserSendAddrsInfo(String id, String uid, ImpListener listener) {
        return send("delUserSendAddrsInfo", listener, "id", id, "uid", uid);
    }

    /**
     * VIP 支付(OrderHelper.vipPay 的 vipId 传入的是 uid)
     */
    public static Request vipPayInit(String uid, String paytype, ImpListener listener) {
        return send("vipPayInit", listener, "uid", uid, "paytype", paytype);
    }

    /**
     * 运气 VIP 支付(微信), orderid 为网页传入的订单 id
     */
    public static Request luckVipPayInit(String orderid, ImpListener listener) {
        return send("luckVipPayInit", listener, "orderid", orderid);
    }

    /**
     * 运气 VIP 支付完成(OrderHelper.getOrderInfo 的 buyCount 传入的是订单 id)
     */
    public static Request saveLuckVipOrderInfo(String orderid, ImpListener listener) {
        return send("saveLuckVipOrderInfo", listener, "orderid", orderid);
    }

    /**
     * 合伙人价购买 BGT(OrderHelper 的 orderno 传入数量, chargeaccount 传入团队码)
     */
    public static Request saleTeamOrderPay(String uid, String paytype, String createip, String count, String code, ImpListener listener) {
        return send("saleTeamOrderPay", listener, "uid", uid, "paytype", paytype, "createip", createip, "count", count, "code", code);
    }

    /**
     * 积分转让购买, id 为出售单 id
     */
    public static Request bgtTransactionBuyPayInit(String uid, String paytype, String createip, String count, String id, ImpListener listener) {
        return send("bgtTransactionBuyPayInit", listener, "uid", uid, "paytype", paytype, "createip", createip, "count", count, "id", id);
    }

    /**
     * 荔枝订单支付(OrderHelper 的 num, proid, supplierid, address, formwhat 依次传入 wid, kuid, 数量, 地址 id, 是否金币抵扣 "1"/"0")
     */
    public static Request shopWaresOrderPayInit(String uid, String paytype, String createip, String wid, String kuid, String count, String addrid, String usegold, ImpListener listener) {
        return send("shopWaresOrderPayInit", listener, "uid", uid, "paytype", paytype, "createip", createip, "wid", wid, "kuid", kuid, "count", count, "addrid", addrid, "usegold", usegold);
    }

    /**
     * 积分转让重新支付(微信), id 为交易记录 id(OrderHelper 的 count)
     */
    public static Request bgtMyBGTTransactionBuyPayInit(String uid, String id, String createip, ImpListener listener) {
        return send("bgtMyBGTTransactionBuyPayInit", listener, "uid", uid, "id", id, "createip", createip);
    }

    /**
     * 公排下单支付(OrderHelper 的 keyid 为地址 id, orgid 为邀请码)
     */
    public static Request ljsGongpaiPayInit(String uid, String count, String addrid, String code, String paytype, String createip, ImpListener listener) {
        return send("ljsGongpaiPayInit", listener, "uid", uid, "count", count, "addrid", addrid, "code", code, "paytype", paytype, "createip", createip);
    }

    /**
     * BGT 直购支付(OrderHelper 的 contact 传入数量)
     */
    public static Request bgtZhishouPayInit(String uid, String count, String paytype, String createip, ImpListener listener) {
        return send("bgtZhishouPayInit", listener, "uid", uid, "count", count, "paytype", paytype, "createip", createip);
    }

    /**
     * 机构价购买 BGT(OrderHelper 的 total 传入数量, time 传入机构码)
     */
    public static Request bgtOrgOrderPay(String uid, String paytype, String createip, String count, String code, ImpListener listener) {
        return send("bgtOrgOrderPay", listener, "uid", uid, "paytype", paytype, "createip", createip, "count", count, "code", code);
    }

    /**
     * 城市合伙人支付
     */
    public static Request cityClubPayInit(String uid, String paytype, String createip, String level, String city, String orgid, ImpListener listener) {
        return send("cityClubPayInit", listener, "uid", uid, "paytype", paytype, "createip", createip, "level", level, "city", city, "orgid", orgid);
    }

    /**
     * 城市合伙人升级支付
     */
    public static Request cityClubUpdateTo3PayInit(String uid, String paytype, String createip, ImpListener listener) {
        return send("cityClubUpdateTo3PayInit", listener, "uid", uid, "paytype", paytype, "createip", createip);
    }

    /**
     * 申请合伙人并支付(OrderHelper 的 contact, gzTime, gzIncome, partnerYear, partnerLevel 依次传入合伙人类型 tid, 团队名, 联系人, 电话, 金额(分))
     */
    public static Request saveBGTSalePartnerInfo(String uid, String paytype, String tid, String teamname, String uname, String phone, String money, String createip, ImpListener listener) {
        return send("saveBGTSalePartnerInfo", listener, "uid", uid, "paytype", paytype, "tid", tid, "teamname", teamname, "uname", uname, "phone", phone, "money", money, "createip", createip);
    }

    /**
     * BGT 直购: bgt_price_zhigou, list[].wcount
     */
    public static Request bgtZhishou(ImpListener listener) {
        return send("bgtZhishou", listener);
    }

    /**
     * 填写预售邀请码: bgttype, mycode
     */
    public static Request bgtFirstSedCode(String uid, String code, ImpListener listener) {
        return send("bgtFirstSedCode", listener, "uid", uid, "code", code);
    }

    /**
     * 合伙人中心
     */
    public static Request bgtSaleTeamInit(String uid, ImpListener listener) {
        return send("bgtSaleTeamInit", listener, "uid", uid);
    }

    /**
     * 最新认购
     */
    public static Request getSaleTeamBGTNewData(ImpListener listener) {
        return send("getSaleTeamBGTNewData", listener);
    }

    /**
     * 申请合伙人条件: 不满足时 message 为标题, data 为 [{title, result}]
     */
    public static Request bgtSalePartnerCondition(String uid, ImpListener listener) {
        return send("bgtSalePartnerCondition", listener, "uid", uid);
    }

    /**
     * 合伙人类型
     */
    public static Request bgtSalePartnerInit(String uid, ImpListener listener) {
        return send("bgtSalePartnerInit", listener, "uid", uid);
    }

    /**
     * 合伙人价购买页
     */
    public static Request saleTeamOrderInitRequest(String uid, ImpListener listener) {
        return send("saleTeamOrderInitRequest", listener, "uid", uid);
    }

    /**
     * BGT 价格记录
     */
    public static Request getBGTPriceLog(ImpListener listener) {
        return send("getBGTPriceLog", listener);
    }

    /**
     * 机构价购买页
     */
    public static Request bgtOrgOrderInitRequest(String uid, ImpListener listener) {
        return send("bgtOrgOrderInitRequest", listener, "uid", uid);
    }

    /**
     * 团队成员, type 1 直推 2 间推
     */
    public static Request getSaleTeamMemberInfoBy(String uid, String type, String searchval, ImpListener listener) {
        return send("getSaleTeamMemberInfoBy", listener, "uid", uid, "type", type, "searchval", searchval);
    }

    /**
     * 城市合伙人成员
     */
    public static Request getCityClubMemberInfoBy(String uid, String level, ImpListener listener) {
        return send("getCityClubMemberInfoBy", listener, "uid", uid, "level", level);
    }

    /**
     * 团队收益提现记录
     */
    public static Request getTeamSaleTixianLog(String uid, int pageindex, ImpListener listener) {
        return send("getTeamSaleTixianLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 城市合伙人提现记录
     */
    public static Request getCityClubTixianLog(String uid, int pageindex, ImpListener listener) {
        return send("getCityClubTixianLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 团队收益提现, money 单位为分: data = 提示文本
     */
    public static Request saveTeamSaleTixian(String uid, String pwd, String money, ImpListener listener) {
        return send("saveTeamSaleTixian", listener, "uid", uid, "pwd", pwd, "money", money);
    }

    /**
     * 城市合伙人提现: maxcount
     */
    public static Request cityClubTiInit(String uid, ImpListener listener) {
        return send("cityClubTiInit", listener, "uid", uid);
    }

    /**
     * 城市合伙人提现, money 单位为分: data = 提示文本
     */
    public static Request saveCityClubTixian(String uid, String pwd, String money, ImpListener listener) {
        return send("saveCityClubTixian", listener, "uid", uid, "pwd", pwd, "money", money);
    }

    /**
     * 俱乐部礼品: wares
     */
    public static Request cityClubRegInit(String uid, ImpListener listener) {
        return send("cityClubRegInit", listener, "uid", uid);
    }

    /**
     * 俱乐部推荐会员
     */
    public static Request cityClubTuiInfo(String uid, String tid, String sortkey, String sorttype, String searchval, String pageindex, ImpListener listener) {
        return send("cityClubTuiInfo", listener, "uid", uid, "tid", tid, "sortkey", sortkey, "sorttype", sorttype, "searchval", searchval, "pageindex", pageindex, "pagesize", PAGE_SIZE);
    }

    /**
     * 公排说明图: picpath
     */
    public static Request getLjsPicInit(String roletype, ImpListener listener) {
        return send("getLjsPicInit", listener, "roletype", roletype);
    }

    /**
     * 检查公排邀请码
     */
    public static Request ljsCheckGongpaiCode(String code, ImpListener listener) {
        return send("ljsCheckGongpaiCode", listener, "code", code);
    }

    /**
     * 公排下单页
     */
    public static Request ljsGongpaiInit(String uid, ImpListener listener) {
        return send("ljsGongpaiInit", listener, "uid", uid);
    }

    /**
     * 我的公排
     */
    public static Request ljsGetMyGongpai(int pageindex, String uid, ImpListener listener) {
        return send("ljsGetMyGongpai", listener, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE, "uid", uid);
    }

    /**
     * 积分转让首页: mysellcount, mybuycount
     */
    public static Request bgtTransationIndexInit(String uid, ImpListener listener) {
        return send("bgtTransationIndexInit", listener, "uid", uid);
    }

    /**
     * 出售单详情, id 为出售单 id
     */
    public static Request bgtTransactionBuyInit(String uid, String id, ImpListener listener) {
        return send("bgtTransactionBuyInit", listener, "uid", uid, "id", id);
    }

    /**
     * 发布出售页: bgtprice, bgtcount
     */
    public static Request bgtTransactionSellInit(String uid, ImpListener listener) {
        return send("bgtTransactionSellInit", listener, "uid", uid);
    }

    /**
     * 发布出售: 单价, 出售数量, 起购数量
     */
    public static Request bgtMyBGTTransactionSaleSave(String uid, String createtime, String bgtsellprice, String bgtcount, String bgtsellstartcount, ImpListener listener) {
        return send("bgtMyBGTTransactionSaleSave", listener, "uid", uid, "createtime", createtime, "bgtsellprice", bgtsellprice, "bgtcount", bgtcount, "bgtsellstartcount", bgtsellstartcount);
    }

    /**
     * 取消出售单
     */
    public static Request bgtTransactionSellChangeState(String id, ImpListener listener) {
        return send("bgtTransactionSellChangeState", listener, "id", id);
    }

    /**
     * 取消购买记录
     */
    public static Request bgtTransactionBuyChangeState(String id, ImpListener listener) {
        return send("bgtTransactionBuyChangeState", listener, "id", id);
    }

    /**
     * 积分转让收益提现: maxcount
     */
    public static Request userRmbBGTTransationTiInit(String uid, ImpListener listener) {
        return send("userRmbBGTTransationTiInit", listener, "uid", uid);
    }

    /**
     * 积分转让收益提现, money 单位为分: data = 提示文本
     */
    public static Request userRmbBGTTransationTi(String uid, String pwd, String money, ImpListener listener) {
        return send("userRmbBGTTransationTi", listener, "uid", uid, "pwd", pwd, "money", money);
    }

    /**
     * 佣金明细
     */
    public static Request getSaleTeamBGTLog(String uid, int pageindex, ImpListener listener) {
        return send("getSaleTeamBGTLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 团队每日销售
     */
    public static Request getSaleTeamBGTDailyLog(String uid, int pageindex, ImpListener listener) {
        return send("getSaleTeamBGTDailyLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 我的合伙人认购记录
     */
    public static Request getMySaleTeamBGTLog(String uid, int pageindex, ImpListener listener) {
        return send("getMySaleTeamBGTLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 机构认购记录
     */
    public static Request getMyBgtOrgLog(String uid, int pageindex, ImpListener listener) {
        return send("getMyBgtOrgLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 出售单列表
     */
    public static Request getBGTTransationSellList(String uid, String sortname, String sorttype, int pageindex, ImpListener listener) {
        return send("getBGTTransationSellList", listener, "uid", uid, "sortname", sortname, "sorttype", sorttype, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 我的交易记录
     */
    public static Request getMyBGTTransactionAllLog(String uid, int pageindex, ImpListener listener) {
        return send("getMyBGTTransactionAllLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }

    /**
     * 我的出售单
     */
    public static Request getMyBGTTransactionSellLog(String uid, int pageindex, ImpListener listener) {
        return send("getMyBGTTransactionSellLog", listener, "uid", uid, "pageindex", String.valueOf(pageindex), "pagesize", PAGE_SIZE);
    }
}
