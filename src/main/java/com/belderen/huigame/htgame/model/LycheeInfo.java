package com.belderen.huigame.htgame.model;

/**
 * 荔枝兑换实体
 */
public class LycheeInfo extends BaseModel {

    /**
     * Package-private fields with no parser or accessors in this class.
     */
    String id; /* 主键 */
    String title; /* 礼品名 */

}
