/*
 * Defines a checkable view: its id, a setter for its selected state, and a click-listener hook.
 */
package com.belderen.huigame.htgame.view;

import android.support.annotation.Nullable;
import android.view.View;

public interface ImpCheckView {

    int getCheckViewId();

    void selectView(boolean isSelect);

    void setOnCheckClickListener(@Nullable View.OnClickListener listener);
}
