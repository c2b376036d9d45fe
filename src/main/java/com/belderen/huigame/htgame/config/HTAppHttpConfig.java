package com.belderen.huigame.htgame.config;

/**
 * 应用服务器地址
 */
public interface HTAppHttpConfig {
    String HOST = "http://api.appserver.example/";
    /**
     * HTAppRequest 的接口, 地址为 API_URL + 接口名
     */
    String API_URL = HOST + "ActionApi/AppWebAPI/";
    /**
     * HttpSend.Bulider(接口名) 默认使用的地址
     */
    String NEW_API_URL = HOST + "ActionApi/AppWebNewApi/";
    /**
     * 邀请好友页面
     */
    String USER_SHARE_URL = HOST + "Page/UserShare/index.aspx";
}
