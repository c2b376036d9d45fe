package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: login screens, registration, passwords, the profile and account screen.
 * SMS codes (one per purpose and phone, read by tests through {@link #lastCode} as a user reads the SMS), registration,
 * password reset and change, binding a mobile number or a WeChat/Alipay account, the nickname, the My tab summary, level and
 * experience (with its log), the invite page's income and the delivery details of a VIP order.
 */
public class AccountActions {
    public static final String CODE_REGEDIT = "regedit";
    public static final String CODE_FORGOT = "forgot";
    public static final String CODE_BIND = "bind";

    /** Experience kinds: title, experience per grant, grants per day (0: once ever), memo. */
    static final String[][] EXP_KINDS = {
            {"注册奖励", "10", "0", "注册成功奖励一次"},
            {"每日登录", "5", "1", "每天首次登录"},
            {"绑定手机", "20", "0", "绑定手机号奖励一次"},
    };
    /** Levels 1..5: the least experience of each. */
    static final int[] LEVEL_MIN_EXP = {0, 100, 300, 600, 1000};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    /** Codes sent by SMS: purpose + ":" + phone -> code. */
    private static final Map<String, String> codes = new HashMap<>();
    /** Experience log per uid, oldest first. */
    private static final Map<String, List<JSONObject>> expLogs = new HashMap<>();
    /** Delivery details per VIP order number. */
    private static final Map<String, Map<String, String>> vipOrderSendInfo = new LinkedHashMap<>();
    private static int nextExpId = 1;

    /** The code last sent by SMS to the phone for the purpose, or null (what the user reads on the phone). */
    public static synchronized String lastCode(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    /** The delivery details saved for the VIP order, or null. */
    public static synchronized Map<String, String> vipOrderSendInfo(String orderno) {
        return vipOrderSendInfo.get(orderno);
    }

    /** Level 1..5 of the experience. */
    static int levelOf(int exp) {
        int level = 1;
        for (int i = 0; i < LEVEL_MIN_EXP.length; i++) {
            if (exp >= LEVEL_MIN_EXP[i]) level = i + 1;
        }
        return level;
    }

    /** Grants the day's login experience on the account's first login of the day (StartActions' login calls this). */
    static void loggedIn(State.Account account) {
        grantExp(account, 1);
    }

    public static void register(StandInServer server) {
        server.register("SendSMSCodeInRegedit", call -> {
            String mobile = call.get("mobile");
            if (!isMobile(mobile)) return Reply.fail("0", "手机号格式不正确");
            if (call.state.accountByPhone(mobile) != null) return Reply.fail("0", "该手机号已注册");
            return Reply.ok("短信已发送", send(CODE_REGEDIT, mobile));
        });

        server.register("regedit", call -> {
            String mobile = call.get("mobile");
            if (!isMobile(mobile)) return Reply.fail("0", "手机号格式不正确");
            if (call.state.accountByPhone(mobile) != null) return Reply.fail("0", "该手机号已注册");
            if (!codeMatches(CODE_REGEDIT, mobile, call.get("yzm"))) return Reply.fail("0", "验证码错误");
            String pwd = call.get("pwd");
            if (pwd.length() < 6 || pwd.length() > 12) return Reply.fail("0", "密码为6-12位");
            String nickname = call.get("nickname");
            State.Account account = call.state.addAccount(mobile, pwd,
                    nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname);
            account.regtime = LocalDateTime.now().format(TIME);
            if (!call.get("openid").isEmpty() && call.state.accountByOpenid(call.get("openid")) == null) {
                account.wxopenid = call.get("openid");
                account.wxname = nickname;
                if (!call.get("headimgurl").isEmpty()) account.picpath = call.get("headimgurl");
                if ("2".equals(call.get("sex"))) account.sex = "2";
            }
            codes.remove(CODE_REGEDIT + ":" + mobile);
            grantExp(account, 0);
            grantExp(account, 1);
            call.state.loggedIn = account;
            return Reply.ok("注册成功", account.toJson());
        });

        server.register("sendCodeInForgotPsw", call -> {
            String mobile = call.get("mobile");
            if (call.state.accountByPhone(mobile) == null) return Reply.fail("0", "该手机号未注册");
            return Reply.ok("发送成功", send(CODE_FORGOT, mobile));
        });

        server.register("forgotPwd", call -> {
            String mobile = call.get("mobile");
            State.Account account = call.state.accountByPhone(mobile);
            if (account == null) return Reply.fail("0", "该手机号未注册");
            if (!codeMatches(CODE_FORGOT, mobile, call.get("yzm"))) return Reply.fail("0", "验证码错误");
            String pwd = call.get("pwd");
            if (pwd.length() < 6 || pwd.length() > 12) return Reply.fail("0", "密码为6-12位");
            codes.remove(CODE_FORGOT + ":" + mobile);
            account.pwd = pwd;
            return Reply.ok("重设成功", new JSONObject());
        });

        server.register("rePwd", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            if (!account.pwd.equals(call.get("oldpwd"))) return Reply.fail("0", "旧密码错误");
            String pwd = call.get("pwd");
            if (pwd.length() < 6 || pwd.length() > 12) return Reply.fail("0", "密码为6-12位");
            account.pwd = pwd;
            return Reply.ok("修改成功", new JSONObject());
        });

        server.register("sendCodeInBindMobile", call -> {
            String mobile = call.get("mobile");
            if (!isMobile(mobile)) return Reply.fail("0", "手机号格式不正确");
            if (call.state.accountByPhone(mobile) != null) return Reply.fail("0", "该手机号已被绑定");
            return Reply.ok("已发送", send(CODE_BIND, mobile));
        });

        server.register("bindMobile", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String mobile = call.get("mobile");
            if (call.state.accountByPhone(mobile) != null) return Reply.fail("0", "该手机号已被绑定");
            if (!codeMatches(CODE_BIND, mobile, call.get("yzm"))) return Reply.fail("0", "验证码错误");
            codes.remove(CODE_BIND + ":" + mobile);
            account.phone = mobile;
            grantExp(account, 2);
            return Reply.ok("绑定成功", account.toJson());
        });

        server.register("changeUserInfo", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            if (call.params.containsKey("uname")) {
                String uname = call.get("uname").trim();
                if (uname.isEmpty()) return Reply.fail("0", "昵称不能为空");
                account.uname = uname;
            }
            return Reply.ok("修改成功", account.toJson());
        });

        server.register("getAlipayAuthInfo", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String authInfo = "apiname=com.alipay.account.auth&app_id=standin&auth_type=AUTHACCOUNT&biz_type=openservice"
                    + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id="
                    + account.uid + "&sign_type=RSA2";
            return Reply.ok(authInfo, authInfo);
        });

        server.register("bindAlipay", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            String authCode = call.get("auth_code");
            if (authCode.isEmpty()) return Reply.fail("0", "支付宝授权失败");
            // The Alipay user behind the code: the stand-in names it after the code.
            account.alipayname = "支付宝用户" + authCode.substring(Math.max(0, authCode.length() - 4));
            return Reply.ok("绑定成功", account.toJson());
        });

        server.register("bindWX", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            WeChatActions.User user = WeChatActions.USERS.get(call.get("openid"));
            if (user == null) return Reply.fail("0", "微信授权失败");
            State.Account other = call.state.accountByOpenid(user.openid);
            if (other != null && other != account) return Reply.fail("0", "该微信已绑定其他账号");
            account.wxopenid = user.openid;
            account.wxname = user.nickname;
            return Reply.ok("绑定成功", account.toJson());
        });

        server.register("getUserCenterInit", call -> {
            State.Account account = call.user();
            JSONObject data = account == null ? new JSONObject() : account.toJson();
            int gold = account == null ? 0 : account.gold;
            double rmb = account == null ? 0 : Double.parseDouble(account.rmb);
            data.put("gold", String.valueOf(gold));
            data.put("gold2rmb", money(gold / 1000.0));
            data.put("rmb", money(rmb));
            data.put("allmoney", money(rmb + gold / 1000.0));
            // The BGT points got from gold (as the points page shows them), those on sale, and the referrals by level.
            int points = account == null ? 0 : GoldActions.assets(account).bgtPoints;
            data.put("bgtgold", String.valueOf(points));
            data.put("bgtgold_shop_fang", String.valueOf(account == null ? 0 : TradeActions.onSale(account)));
            data.put("bgtgold_isuse", "1");
            data.put("bgtgold2rmb", money(GoldActions.BGT_PRICE.doubleValue() * points));
            data.put("vipprice", "198");
            data.put("vipurl", "http://api.appserver.example/Page/Vip/index.aspx?title=VIP会员");
            int[] counts = account == null ? new int[4] : GoldActions.referralCounts(GoldActions.assets(account).team, account.uid);
            String[] keys = {"zhicount", "jiancount", "zhivipcount", "jianvipcount"};
            for (int i = 0; i < keys.length; i++) {
                data.put(keys[i], String.valueOf(counts[i]));
            }
            data.put("zhifangold", "10");
            data.put("jianfangold", "5");
            data.put("zhifanrmb", "10");
            data.put("jianfanrmb", "5");
            boolean vip = account != null && "1".equals(account.viptype);
            data.put("zhifanrmb_user", vip ? "20" : "10");
            data.put("jianfanrmb_user", vip ? "10" : "5");
            JSONArray tips = new JSONArray();
            tips.put(tip("金币", "签到、任务和宝箱都能获得金币,金币可兑换现金"));
            tips.put(tip("钱包", "兑换的现金和推广收益进入钱包,可提现到微信或支付宝"));
            tips.put(tip("推广", "邀请好友注册,好友活跃即可获得推广奖励"));
            data.put("shuoming", tips);
            return Reply.ok(data);
        });

        server.register("getUserCenterInitMyexp", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            JSONObject data = new JSONObject();
            JSONArray levels = new JSONArray();
            for (int i = 0; i < LEVEL_MIN_EXP.length; i++) {
                JSONObject level = new JSONObject();
                level.put("leven", String.valueOf(i + 1));
                level.put("name", "LV" + (i + 1));
                level.put("levenMinExp", String.valueOf(LEVEL_MIN_EXP[i]));
                level.put("levenMaxExp", i + 1 < LEVEL_MIN_EXP.length ? String.valueOf(LEVEL_MIN_EXP[i + 1] - 1) : "99999");
                levels.put(level);
            }
            data.put("expleveninfo", levels);
            JSONArray kinds = new JSONArray();
            for (int kind = 0; kind < EXP_KINDS.length; kind++) {
                JSONObject item = new JSONObject();
                int perGrant = Integer.parseInt(EXP_KINDS[kind][1]);
                int perDay = Integer.parseInt(EXP_KINDS[kind][2]);
                item.put("exptypename", EXP_KINDS[kind][0]);
                item.put("exptimecount", String.valueOf(perDay == 0 ? perGrant : perGrant * perDay));
                item.put("expnowcount", String.valueOf(todayExp(account.uid, EXP_KINDS[kind][0])));
                item.put("exptypenamememo", EXP_KINDS[kind][3]);
                kinds.put(item);
            }
            data.put("userexpleveninfo", kinds);
            int level = levelOf(account.exp);
            data.put("userexp", String.valueOf(account.exp));
            data.put("userlevensheng", level < LEVEL_MIN_EXP.length ? String.valueOf(LEVEL_MIN_EXP[level] - account.exp) : "0");
            data.put("userlevenpicpath", StandInServer.image("level" + level));
            int below = 0;
            List<State.Account> all = call.state.accounts();
            for (State.Account other : all) {
                if (other.exp < account.exp) below++;
            }
            data.put("chaoyue", String.valueOf(all.size() <= 1 ? 100 : below * 100 / (all.size() - 1)));
            return Reply.ok(data);
        });

        server.register("getUserExpdList", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            List<JSONObject> log = expLogs.getOrDefault(account.uid, new ArrayList<>());
            int page = Math.max(1, call.getInt("pageindex", 1));
            int size = Math.max(1, call.getInt("pagesize", 20));
            JSONArray rows = new JSONArray();
            // Newest first.
            for (int i = log.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                rows.put(log.get(i));
            }
            JSONObject data = new JSONObject();
            data.put("todayexp", String.valueOf(todayExp(account.uid, null)));
            data.put("explog", rows);
            return Reply.ok(data);
        });

        server.register("getUserALLRMBIn", call -> {
            State.Account account = call.user();
            if (account == null) return Reply.fail("0", "用户不存在");
            JSONObject data = new JSONObject();
            data.put("myrmb", money(Double.parseDouble(account.rmb)));
            return Reply.ok(data);
        });

        server.register("saveVipOrderSendInfo", call -> {
            String orderno = call.get("orderno");
            if (!call.get("uid").equals(HomeActions.VIP_ORDERS.get(orderno))) return Reply.fail("0", "订单不存在");
            if (!HomeActions.PAID_VIP_ORDERS.contains(orderno)) return Reply.fail("0", "订单未支付");
            if (call.get("sendperson").trim().isEmpty() || call.get("sendaddrs").trim().isEmpty()) {
                return Reply.fail("0", "请填写完整的收货信息");
            }
            if (!isMobile(call.get("sendmobile"))) return Reply.fail("0", "手机号格式不正确");
            Map<String, String> info = new LinkedHashMap<>();
            info.put("sendperson", call.get("sendperson"));
            info.put("sendmobile", call.get("sendmobile"));
            info.put("sendaddrs", call.get("sendaddrs"));
            vipOrderSendInfo.put(orderno, info);
            return Reply.ok("填写成功", new JSONObject());
        });
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static synchronized JSONObject send(String purpose, String mobile) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        return new JSONObject();
    }

    private static synchronized boolean codeMatches(String purpose, String mobile, String code) {
        String sent = codes.get(purpose + ":" + mobile);
        return sent != null && sent.equals(code.trim());
    }

    /** Adds the kind's experience unless its limit (once ever, or per day) is reached. */
    private static synchronized void grantExp(State.Account account, int kind) {
        String title = EXP_KINDS[kind][0];
        int perDay = Integer.parseInt(EXP_KINDS[kind][2]);
        List<JSONObject> log = expLogs.computeIfAbsent(account.uid, uid -> new ArrayList<>());
        int granted = 0;
        for (JSONObject entry : log) {
            if (title.equals(entry.optString("gtitle"))
                    && (perDay == 0 || entry.optString("createtime").startsWith(LocalDate.now().toString()))) {
                granted++;
            }
        }
        if (granted >= Math.max(1, perDay)) return;
        int value = Integer.parseInt(EXP_KINDS[kind][1]);
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", String.valueOf(nextExpId++));
            entry.put("gtitle", title);
            entry.put("createtime", LocalDateTime.now().format(TIME));
            entry.put("gval", "+" + value);
            log.add(entry);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        account.exp += value;
    }

    /** Experience got today, of one kind (by title) or of all when title is null. */
    private static synchronized int todayExp(String uid, String title) {
        int sum = 0;
        for (JSONObject entry : expLogs.getOrDefault(uid, new ArrayList<>())) {
            if (entry.optString("createtime").startsWith(LocalDate.now().toString())
                    && (title == null || title.equals(entry.optString("gtitle")))) {
                sum += Integer.parseInt(entry.optString("gval").replace("+", ""));
            }
        }
        return sum;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static JSONObject tip(String title, String desc) throws JSONException {
        JSONObject tip = new JSONObject();
        tip.put("title", title);
        tip.put("desc", desc);
        return tip;
    }
}
