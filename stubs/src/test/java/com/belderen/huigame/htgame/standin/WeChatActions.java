package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for WeChat's servers, as far as the app reaches them: its web API
 * (https://api.weixin.qq.com/sns/oauth2/access_token and /sns/userinfo, through {@link HttpsTunnel})
 * turns a sign-in code the WeChat app handed out ({@link WeChat}) into an access token and the
 * openid, and the token into the WeChat user's profile. In memory: the WeChat users, and the codes
 * (good once) and tokens handed out for them. It answers WeChat's own JSON, not the app's envelope.
 */
public class WeChatActions {

    /** A WeChat user as WeChat's servers hold one. */
    public static class User {
        public String openid;
        public String unionid;
        public String nickname;
        public String headimgurl = StandInServer.image("wxhead");
        public int sex = 1;
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Sign-in codes and access tokens handed out: code or token -> openid. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public static void register(StandInServer server) {
        server.register("access_token", call -> {
            String openid = CODES.remove(call.get("code"));
            if (openid == null || !"authorization_code".equals(call.get("grant_type"))) {
                return Reply.plain(error(40029, "invalid code"));
            }
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, openid);
            JSONObject data = new JSONObject();
            data.put("access_token", token);
            data.put("expires_in", 7200);
            data.put("openid", openid);
            data.put("scope", "snsapi_userinfo");
            data.put("unionid", USERS.get(openid).unionid);
            return Reply.plain(data);
        });

        server.register("userinfo", call -> {
            String openid = TOKENS.get(call.get("access_token"));
            if (openid == null || !openid.equals(call.get("openid"))) {
                return Reply.plain(error(40001, "invalid credential, access_token is invalid or not latest"));
            }
            User user = USERS.get(openid);
            JSONObject data = new JSONObject();
            data.put("openid", user.openid);
            data.put("nickname", user.nickname);
            data.put("sex", user.sex);
            data.put("headimgurl", user.headimgurl);
            data.put("unionid", user.unionid);
            return Reply.plain(data);
        });
    }

    /** A new WeChat user. */
    public static User addUser(String nickname) {
        User user = new User();
        user.openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        user.unionid = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        user.nickname = nickname;
        USERS.put(user.openid, user);
        return user;
    }

    /** A sign-in code for the user, as the servers hand one to the WeChat app when the user agrees. */
    static String issueCode(User user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, user.openid);
        return code;
    }

    private static JSONObject error(int errcode, String errmsg) throws JSONException {
        JSONObject error = new JSONObject();
        error.put("errcode", errcode);
        error.put("errmsg", errmsg);
        return error;
    }
}
