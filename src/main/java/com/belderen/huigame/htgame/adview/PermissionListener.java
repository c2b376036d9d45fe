package com.belderen.huigame.htgame.adview;

import java.util.List;

/**
 * Receives the result of a permission request: all granted, the granted list, or the denied list.
 */
public interface PermissionListener {
    /**
     * 全部允许
     */
    void onGranted();

    /**
     * @param grantedPermission 获取的权限是什么
     */
    void onGranted(List<String> grantedPermission);

    /**
     * 没有允许某些权限
     * @param deniedPermission 禁止的权限是什么
     */
    void onDenied(List<String> deniedPermission);
}
