/*
 * Derives login state, request parameters and avatar address from a UserInfo. getParams builds the
 * query string, with a leading "?", from uid, nickname, sex and a time and sign from HTAppRequest,
 * through StringUtil.getUrlParam, which encodes nothing itself.
 */
package com.belderen.huigame.htgame.utils;

import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserInfoUtil
{
    public static boolean checkLogin(UserInfo userInfo)
    {
        if(userInfo == null)
        {
            return false;
        }else{
            // A uid of "-1" counts as logged out, as does a missing, empty or "null" uid.
            return StringUtil.isVaild(userInfo.getUid()) && !"-1".equals(userInfo.getUid());
        }
    }

    public static String getParams(UserInfo userInfo)
    {
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("uid",userInfo.getUid());
        String nickName = userInfo.getUname();

        try
        {
            // URLEncoder writes spaces as "+", so they become "%20", e.g. "a b" gives "a%20b"; if
            // encoding fails the raw nickname is sent.
            nickName = URLEncoder.encode(nickName, "UTF-8");
            nickName = nickName.replaceAll("\\+","%20");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        paramMap.put("nickname",nickName);
        paramMap.put("sex",userInfo.getSex());
        // Read once so the same value goes into both the sign and the time parameter.
        String time = HTAppRequest.getTimeStamp();
        String sign = HTAppRequest.getMD5Game(userInfo,time);
        paramMap.put("time",time);
        paramMap.put("sign",sign);
        return "?"+StringUtil.getUrlParam(paramMap);
    }

    /**
     * picpath wins over wxpicpath; with neither valid the result is "", never null.
     */
    public static String getHeadImgUrl(UserInfo user)
    {
        String picPath = user.getPicpath();
        String wxPath = user.getWxpicpath();
        if(StringUtil.isVaild(picPath))
        {
            return picPath;
        }
        if(StringUtil.isVaild(wxPath))
        {
            return wxPath;
        }
        return "";
    }

    public static boolean isShi(UserInfo userInfo)
    {
        return "1".equals(userInfo.getIsshi());
    }

    public static boolean isShiing(UserInfo userInfo)
    {
        return "99".equals(userInfo.getIsshi());
    }
}
