/*
 * Contract for paged list loading: requestFirst starts over from page one with a parameter, and
 * next fetches the following page.
 */
package com.belderen.huigame.htgame.view.control;

public interface ImpDataListControl<T> {
    /**
     * 请求第一页数据
     */
    void requestFirst(T param);

    /**
     * 请求下一页数据
     */
    void next();
}
