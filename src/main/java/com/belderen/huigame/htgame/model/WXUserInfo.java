/*
 * Holds five public profile strings (openid, nickname, headimgurl, unionid, sex) with no parsing
 * or checks. It is Serializable, and toString prints every field in quotes, showing a null field
 * as null.
 */
package com.belderen.huigame.htgame.model;

import java.io.Serializable;

public class WXUserInfo implements Serializable {
    public String openid;
    public String nickname;
    public String headimgurl;
    public String unionid;
    public String sex;

    @Override
    public String toString() {
        return "WXUserInfo{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", unionid='" + unionid + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
