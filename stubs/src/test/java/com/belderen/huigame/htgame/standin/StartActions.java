package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: the actions on the app's start path. App
 * parameters, log-in (password and WeChat), the user object, the version check (never newer than
 * the app's 1.5.1), check-in info, the gold chest countdown and the online-time reports.
 */
public class StartActions {

    public static void register(StandInServer server) {
        server.register("getAPPInit", call -> {
            JSONArray data = new JSONArray();
            data.put(param("xs_init_url", "http://novel.appserver.example/index.html"));
            data.put(param("read_zxxs_intervaltime", "5"));
            return Reply.ok(data);
        });

        server.register("login", call -> {
            State.Account account = call.state.accountByPhone(call.get("mobile"));
            if (account == null || !account.pwd.equals(call.get("pwd"))) {
                return Reply.fail("2", "账号或密码错误");
            }
            call.state.loggedIn = account;
            AccountActions.loggedIn(account);
            return Reply.ok("登录成功", account.toJson());
        });

        server.register("loginWX", call -> {
            State.Account account = call.state.accountByOpenid(call.get("openid"));
            if (account == null) {
                return Reply.fail("2", "该微信未绑定账号,请重新登录");
            }
            call.state.loggedIn = account;
            AccountActions.loggedIn(account);
            return Reply.ok("登录成功", account.toJson());
        });

        server.register("getUserInfo", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            return Reply.ok(account.toJson());
        });

        server.register("checkUpdate", call -> {
            JSONObject data = new JSONObject();
            data.put("version", call.state.latestVersion);
            data.put("memo", "");
            data.put("downloadurl", "http://api.appserver.example/download/htgame.apk");
            return Reply.ok(data);
        });

        server.register("getUserSignInfo", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            LocalDate today = LocalDate.now();
            boolean signedToday = today.equals(account.lastSignDate);
            // A missed day, or a finished 7-day cycle, starts a new cycle.
            if (!signedToday && (account.lastSignDate == null || account.lastSignDate.isBefore(today.minusDays(1))
                    || account.signedDays >= State.SIGN_GOLD.length)) {
                account.signedDays = 0;
            }
            JSONObject signset = new JSONObject();
            for (int i = 0; i < State.SIGN_GOLD.length; i++) {
                signset.put(String.valueOf(i + 1), State.SIGN_GOLD[i]);
            }
            JSONObject signed = new JSONObject();
            for (int i = 0; i < account.signedDays; i++) {
                signed.put(String.valueOf(i + 1), State.SIGN_GOLD[i]);
            }
            JSONObject data = new JSONObject();
            data.put("signset", signset);
            data.put("laseusersigninfo", signed);
            data.put("istodaysign", signedToday ? "1" : "0");
            return Reply.ok(data);
        });

        server.register("getTimeDao", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            LocalDate today = LocalDate.now();
            if (!today.equals(account.chestDate)) {
                account.chestDate = today;
                account.chestLeft = State.CHEST_CLAIMS_PER_DAY;
                account.chestReadyAt = 0;
            }
            long seconds = Math.max(0, (account.chestReadyAt - System.currentTimeMillis() + 999) / 1000);
            JSONObject data = new JSONObject();
            data.put("time", String.valueOf(seconds));
            data.put("surplustimes", String.valueOf(account.chestLeft));
            return Reply.ok(data);
        });

        for (String kind : new String[]{"appOnline", "InfoOnline", "FictionOnline", "H5Online"}) {
            server.register(kind, call -> {
                State.Account account = call.user();
                if (account == null) {
                    return Reply.fail("0", "用户不存在");
                }
                account.onlineMinutes.merge(kind, call.getInt("minute", 0), Integer::sum);
                return Reply.ok("");
            });
        }
    }

    private static JSONObject param(String name, String value) throws org.json.JSONException {
        JSONObject param = new JSONObject();
        param.put("name", name);
        param.put("val", value);
        return param;
    }
}
