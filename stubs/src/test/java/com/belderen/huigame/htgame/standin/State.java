package com.belderen.huigame.htgame.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: its small in-memory state. Accounts with passwords,
 * the user logged in last, and per account the values the actions read and change (balances,
 * check-in days, chest claims, online minutes). Actions run one at a time (the server
 * synchronizes on this object).
 */
public class State {
    /** Claims of the gold chest per day. */
    public static final int CHEST_CLAIMS_PER_DAY = 5;
    /** Gold of check-in day 1..7. */
    public static final String[] SIGN_GOLD = {"10", "20", "30", "40", "50", "60", "70"};

    public static class Account {
        public String uid;
        public String phone;
        public String pwd;
        public String uname;
        public String picpath = StandInServer.image("head");
        public String sex = "1";
        public String wxopenid = "";
        public String wxname = "";
        /** The bound Alipay account's name; empty while none is bound (withdrawals go there). */
        public String alipayname = "";
        /** Experience (AccountActions grants it and keeps its log). */
        public int exp;
        public String isshi = "0";
        public String realname = "";
        public String idcard = "";
        public String viptype = "0";
        /** End of the VIP membership ("yyyy-MM-dd HH:mm:ss"), "" when never a VIP. */
        public String vipendtime = "";
        public String tixiTid = "0";
        /** "1" once the user heads a partner team (BGT pre-sale), with its withdrawable earnings. */
        public String issaleteamhead = "0";
        public String rmbbgt = "0.00";
        public int gold = 1000;
        /** BGT points (版通积分) held; points on sale sit in their listing instead. */
        public int bgt;
        public String rmb = "0.00";
        /** Referrals (direct, indirect) and the promotion cash they brought (GoldActions keeps the team). */
        public int zhicount = 3;
        public int jiancount = 2;
        public String tuirmb = "12.50";
        public String regtime = "2019-01-01 10:00:00";
        /** Check-in days done in the current 7-day cycle, and the last check-in date. */
        public int signedDays;
        public LocalDate lastSignDate;
        /** Chest claims left today, and when the next claim is open (epoch millis). */
        public int chestLeft = CHEST_CLAIMS_PER_DAY;
        public long chestReadyAt;
        public LocalDate chestDate = LocalDate.now();
        /** Reported online minutes by kind (appOnline, InfoOnline, FictionOnline, H5Online). */
        public Map<String, Integer> onlineMinutes = new LinkedHashMap<>();

        /** The user object as UserInfo.createUserInfoByJSON reads it. */
        public JSONObject toJson() throws JSONException {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("uname", uname);
            user.put("picpath", picpath);
            user.put("sex", sex);
            user.put("sexname", "1".equals(sex) ? "男" : "女");
            user.put("phone", phone);
            int level = AccountActions.levelOf(exp);
            user.put("leven", String.valueOf(level));
            user.put("exp", String.valueOf(exp));
            user.put("levenname", "LV" + level);
            user.put("levenpic", StandInServer.image("level" + level));
            user.put("regtime", regtime);
            user.put("stateshi", "1".equals(isshi) ? "已认证" : "99".equals(isshi) ? "审核中" : "未认证");
            user.put("isshi", isshi);
            user.put("realname", realname);
            user.put("idcard", idcard);
            boolean weixin = wxopenid.length() > 0;
            user.put("stateweixin", weixin ? "1" : "0");
            user.put("isweixin", weixin ? "True" : "False");
            user.put("wxopenid", wxopenid);
            user.put("wxunionid", "");
            user.put("wxpicpath", "");
            user.put("wxname", wxname);
            user.put("isalipay", alipayname.length() > 0 ? "True" : "False");
            user.put("alipayname", alipayname);
            user.put("alipaypicpath", "");
            user.put("rmbbgt", rmbbgt);
            user.put("vipurl", "http://api.appserver.example/Page/Vip/index.aspx?title=VIP会员");
            user.put("gold", String.valueOf(gold));
            user.put("gold2rmb", String.format(java.util.Locale.ROOT, "%.2f", gold / 1000.0));
            user.put("todayusergold", "0");
            user.put("todayusergold2rmb", "0.00");
            user.put("todaygold2rmb", "0.00");
            user.put("viptype", viptype);
            user.put("vipendtime", vipendtime);
            user.put("zhicount", String.valueOf(zhicount));
            user.put("jiancount", String.valueOf(jiancount));
            user.put("tuirmb", tuirmb);
            user.put("rmb", rmb);
            user.put("tixi_tid", tixiTid);
            user.put("issaleteamhead", issaleteamhead);
            return user;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private int nextUid = 10001;
    /** The newest release checkUpdate reports (the app's own version: no update). */
    public String latestVersion = "1.5.1";

    /** The user of the last successful login, or null. */
    public Account loggedIn;

    public State() {
        addAccount("13800138000", "123456", "测试用户");
    }

    public Account addAccount(String phone, String pwd, String uname) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.phone = phone;
        account.pwd = pwd;
        account.uname = uname;
        accounts.add(account);
        return account;
    }

    public List<Account> accounts() {
        return accounts;
    }

    public Account accountByUid(String uid) {
        for (Account account : accounts) {
            if (account.uid.equals(uid)) return account;
        }
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account account : accounts) {
            if (account.phone.equals(phone)) return account;
        }
        return null;
    }

    public Account accountByOpenid(String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (Account account : accounts) {
            if (account.wxopenid.equals(openid)) return account;
        }
        return null;
    }
}
