/*
 * Starts paid orders for many kinds of purchase and hands the server's reply to the WeChat or
 * Alipay payment flow. Every public method first requires a login and opens LoginActivity
 * otherwise. All but getOrderInfo(String, ImpListener) then queue an order-creation request on the
 * host activity with a waiting dialog. When the JSON reply arrives, it goes either to startPay,
 * which picks Alipay or WeChat by pay type, or straight to payOrder for WeChat. Alipay results are
 * reported through HTApplicationLike.notifyPayResult, while WeChat payment only hands the request
 * to the WeChat API built in the constructor.
 */
package com.belderen.huigame.htgame.helper;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.APPUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.wxapi.WXConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付交互类
 */
public class OrderHelper {
    /**
     * startPay never compares against this value, so any pay type other than ZFB_TYPE takes the
     * WeChat path, including null or unknown strings.
     */
    public static final String WX_TYPE = "1";
    public static final String ZFB_TYPE = "2";
    /**
     * The host activity, used for login checks, starting LoginActivity, queueing requests, toasts
     * and the client IP lookup. It is also the Context for the Alipay PayTask.
     */
    private BaseActivity Common;

    /**
     * Built once from the host activity; payOrder sends every WeChat PayReq through this instance.
     */
    private IWXAPI api;

    public OrderHelper(BaseActivity common) {
        this.Common = common;
        api = new WXConfig(common).getApi();
    }

    /**
     * ZFB_TYPE.equals(payType) is null-safe, so "2" goes to Alipay while "1", "3" or null all go
     * to payOrder.
     */
    private void startPay(String payType, JSONObject json) {
        if (ZFB_TYPE.equals(payType)) {
            payZFBOrder(json);
        } else
            payOrder(json);
    }


    /**
     * 运气VIP支付。
     *
     * @param id 运气VIP充值的档次ID
     */
    public void getOrderInfo(String id) {
        if (!checkLogin()) return;
        // The reply always goes to payOrder, so this purchase can only be paid through WeChat,
        // whatever pay type the server assumed.
        Request request = HTAppRequest.luckVipPayInit(id, HTDialogListener.createJSONOjectListener(Common,
                (OnRequestListener<JSONObject>) jsonObject -> payOrder(jsonObject)));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 支付跳转，需要传入Vipid
     *
     * @param paytype 微信支付：WX_TYPE 支付宝：ZFB_TYPE
     */
    public void vipPay(String vipId, String paytype) {
        if (!checkLogin()) return;
        // The same paytype is sent to the server and captured for the reply, so the reply must
        // carry the fields the chosen path reads, such as payinfo and orderno for Alipay.
        Request request = HTAppRequest.vipPayInit(vipId, paytype, HTDialogListener.createJSONOjectListener(Common,
                (OnRequestListener<JSONObject>) jsonObject -> startPay(paytype, jsonObject)));

        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 倍金通商品团购支付。
     *
     * @param paytype 微信支付：WX_TYPE 支付宝：ZFB_TYPE
     */
    public void saleTeamOrderPay(final UserInfo user, String paytype, String orderno, String chargeaccount) {
        if (!checkLogin()) return;
        final String _paytype = paytype;
        // user must be non-null because getUid is called on it directly; the client IP is sent
        // with the order.
        Request request = HTAppRequest.saleTeamOrderPay(user.getUid(), paytype, APPUtil.getIPAddress(Common), orderno, chargeaccount,
                HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        startPay(_paytype, json);
                    }
                }));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 倍金通积分商品购买
     *
     * @param paytype 微信支付：WX_TYPE 支付宝：ZFB_TYPE
     */
    public void bgtTransactionBuyPay(final UserInfo user, String paytype, String num, String proid) {
        if (!checkLogin()) return;
        final String _paytype = paytype;
        Request request = HTAppRequest.bgtTransactionBuyPayInit(user.getUid(), paytype, APPUtil.getIPAddress(Common), num, proid,
                HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        startPay(_paytype, json);
                    }
                }));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 倍金通商品购买
     *
     * @param paytype    微信支付：WX_TYPE 支付宝：ZFB_TYPE
     * @param num        商品个数
     * @param proid      商品id
     * @param supplierid 供应商id
     * @param address    收获地址关联id
     * @param formwhat   说明:购买商品的渠道：0 城市商行、1 商品多多、2 常规会员商品
     */
    public void bgtTransactionBuyPay(final UserInfo user, String paytype, String num, String proid, String supplierid, String address, String formwhat) {
        // Overloads the shorter bgtTransactionBuyPay but calls a different endpoint,
        // shopWaresOrderPayInit, and adds supplier, address and channel.
        if (!checkLogin()) return;
        final String _paytype = paytype;
        Request request = HTAppRequest.shopWaresOrderPayInit(user.getUid(), paytype, APPUtil.getIPAddress(Common), num, proid, supplierid, address, formwhat, HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                startPay(_paytype, json);
            }
        }));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 倍金通购买倍金通
     *
     * @param count 购买数量
     */
    public void bgtMyBGTTransactionBuyPayInit(UserInfo user, String count) {
        if (!checkLogin()) return;
        // No pay type is sent, and createRespone routes the reply to payOrder, so this purchase is
        // always paid by WeChat.
        Request request = HTAppRequest.bgtMyBGTTransactionBuyPayInit(user.getUid(), count, APPUtil.getIPAddress(Common),
                HTDialogListener.createJSONOjectListener(Common, createRespone()));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 直收联盟二次支付
     *
     * @param count 有效的直收积分
     * @param keyid 机构订单id
     * @param orgid 机构的id
     */
    public void ljsGongpaiPayInit(UserInfo user, String count, String keyid, String orgid, final String paytype) {
        if (!checkLogin()) return;
        // paytype is a final parameter, so the anonymous listener captures it directly without a
        // copy.
        Request request = HTAppRequest.ljsGongpaiPayInit(user.getUid(), count, keyid, orgid, paytype, APPUtil.getIPAddress(Common), HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                startPay(paytype, json);
            }
        }));
        Common.addHttpQueueWithWaitDialog(request);
    }


    /**
     * 倍金通之收&加盟 处理
     *
     * @param contact 联系方式
     */
    public void BGT_ZhiShouPayInit(UserInfo user, String contact, final String paytype) {
        if (!checkLogin()) return;
        Request request = HTAppRequest.bgtZhishouPayInit(user.getUid(), contact, paytype, APPUtil.getIPAddress(Common), HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                startPay(paytype, json);
            }
        }));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 商户主动向平台付款，购买抽成等业务。
     */
    public void bgtOrgOrderPay(UserInfo user, final String paytype, String total, String time) {
        if (!checkLogin()) return;
        Request request = HTAppRequest.bgtOrgOrderPay(user.getUid(), paytype, APPUtil.getIPAddress(Common), total, time, HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                startPay(paytype, json);
            }
        }));

        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 城市合伙人VIP购买支付
     */
    public void cityClubPayInit(UserInfo user, final String paytype, String level, String city, String orgid) {
        if (!checkLogin()) return;
        Request request = HTAppRequest.cityClubPayInit(user.getUid(), paytype, APPUtil.getIPAddress(Common), level, city, orgid, HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                startPay(paytype, json);
            }
        }));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 直收联盟VIP购买
     */
    public void saleTeam2PayInit(UserInfo user, String vipId, String ruptcy, String city, String paytype) {
        if (!checkLogin()) return;
        String url = "https://api.example/ActionApi/AppWebNewApi/";
        // The request is built by hand with HttpSend.Bulider for the SaleTeam2_PayInit action
        // instead of going through HTAppRequest.
        HttpSend.Bulider bulider = new HttpSend.Bulider(url, "SaleTeam2_PayInit");

        bulider.addParam("createip", APPUtil.getIPAddress(Common));
        bulider.addParam("uid", user.getUid());

        bulider.addParam("code", vipId);
        bulider.addParam("addrid", city);
        bulider.addParam("bgtcount", ruptcy);
        bulider.addParam("bgtcount", ruptcy);
        bulider.addParam("paytype", paytype);

        Request request = bulider.create(HTDialogListener.createJSONOjectListener(Common,
                (OnRequestListener<JSONObject>) jsonObject -> startPay(paytype, jsonObject)));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * The caller supplies a builder that already holds the endpoint and its business parameters.
     * This method appends createip and paytype, then routes the reply by that same paytype.
     */
    public void commonPay(HttpSend.Bulider bulider, String paytype) {
        if (!checkLogin()) return;
        bulider.addParam("createip", APPUtil.getIPAddress(Common));
        bulider.addParam("paytype", paytype);
        Request request = bulider.create(HTDialogListener.createJSONOjectListener(Common,
                (OnRequestListener<JSONObject>) jsonObject -> startPay(paytype, jsonObject)));
        Common.addHttpQueueWithWaitDialog(request);
    }

    /**
     * 城市合伙人升级到直收联盟
     * 合伙人->直收联盟VIP
     */
    public void cityClubUpdateTo3PayInit(UserInfo user, final String paytype) {
        if (!checkLogin()) return;
        Request request = HTAppRequest.cityClubUpdateTo3PayInit(user.getUid(), paytype, APPUtil.getIPAddress(Common), HTDialogListener.createJSONOjectListener(
                Common, new OnRequestListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        startPay(paytype, json);
                    }
                }));
        Common.addHttpQueueWithWaitDialog(request);
    }


    public void saveBGTsalePartner(UserInfo user, final String paytype, String contact, String gzTime, String gzIncome, String partnerYear, String partnerLevel) {
        if (!checkLogin()) return;
        Request request = HTAppRequest.saveBGTSalePartnerInfo(
                user.getUid(), paytype, contact, gzTime, gzIncome, partnerYear, partnerLevel, APPUtil.getIPAddress(Common),
                HTDialogListener.createJSONOjectListener(Common, new OnRequestListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        startPay(paytype, json);
                    }
                })
        );
        Common.addHttpQueueWithWaitDialog(request);
    }

    public void getOrderInfo(String buyCount, ImpListener impListener) {
        // Same check as checkLogin(), written inline.
        if (!Common.checkLogin()) {
            Common.startActivity(LoginActivity.class);
            return;
        }
        // Only saves the order: the reply goes to the caller's ImpListener, no payment is started
        // here, and the request is queued without a waiting dialog.
        Request request = HTAppRequest.saveLuckVipOrderInfo(buyCount, impListener);
        Common.addHttpQueue(request);
    }


    /**
     * Returns a raw OnRequestListener whose only action is payOrder, so anything using it pays
     * through WeChat.
     */
    private OnRequestListener createRespone() {
        return new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                payOrder(json);
            }
        };
    }

    /**
     * Converts the response into a WeChat PayReq and passes it to the WeChat app. A JSONException
     * is printed and the user is shown a toast.
     */
    private void payOrder(JSONObject json) {
        try {
            PayReq req = HTAppRequest.WXPay(json);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            Common.sendToastMsg("订单创建失败请重试");
        }
    }


    private void payZFBOrder(JSONObject json) {
        // alipay starts as null and orderno as "". If payinfo is missing, the exception also skips
        // reading orderno. If payinfo is present but orderno is missing, payment still goes ahead
        // and a success reports "" as the order number.
        String alipay = null;
        String orderno = "";
        try {
            alipay = json.getString("payinfo");
            orderno = json.getString("orderno");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a payinfo that passes StringUtil.isVaild goes on to payment; otherwise an error
        // toast is shown and nothing is paid.
        if (!StringUtil.isVaild(alipay)) {
            Common.sendToastMsg("订单创建失败请重试");
            return;
        }
        // Final copies so the lambda can capture values that were reassigned inside the try block.
        final String _alipay = alipay;
        final String _orderno = orderno;
        // PayTask.payV2 blocks until the user finishes or leaves the Alipay flow, so it runs on a
        // new thread instead of the caller's thread.
        Runnable payRunnable = () -> {
            PayTask alipay1 = new PayTask(Common);
            Map<String, String> result = alipay1.payV2(_alipay, true);
            String resultStatus = result.get("resultStatus");
            // Only this status counts as success. Success notifies code 0 with the order number,
            // and any other status notifies code 1 with the memo text, so the second argument is
            // an order number or a message depending on the code.
            if ("9000".equals(resultStatus)) {

                Common.sendToastMsg("已支付");
                HTApplicationLike.notifyPayResult(0, _orderno);
            } else {
                Common.sendToastMsg(result.get("memo"));
                HTApplicationLike.notifyPayResult(1, result.get("memo"));
            }

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Opens LoginActivity as a side effect when not logged in; every caller returns at once on
     * false, so no request is queued.
     */
    private boolean checkLogin() {
        boolean isLogin = Common.checkLogin();
        if (!isLogin)
            Common.startActivity(LoginActivity.class);
        return isLogin;
    }
}
