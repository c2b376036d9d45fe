/*
 * Callback that receives a UserInfo after the user data is updated.
 */
package com.belderen.huigame.htgame.control;

import com.belderen.huigame.htgame.model.UserInfo;

public interface ImpUserListener {
    void onUserInfoUpdate(UserInfo userInfo);
}
