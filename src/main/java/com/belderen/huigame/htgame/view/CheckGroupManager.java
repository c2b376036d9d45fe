/*
 * Keeps registered checkable views mutually exclusive. Each added view gets a click listener that
 * marks it selected and every other registered view unselected, and the listener records the
 * chosen view's id.
 */
package com.belderen.huigame.htgame.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CheckGroupManager {

    List<ImpCheckView> list = new ArrayList<>();

    /**
     * 当前选择的位置
     */
    private int position = -1;

    public void addView(final ImpCheckView imp) {
        list.add(imp);
        imp.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView(imp);
            }
        });
    }

    /**
     * Matches by getCheckViewId rather than by object, so all registered views sharing an id are
     * selected together.
     */
    void selectView(ImpCheckView checkView) {
        for (ImpCheckView tmp : list) {
            if (checkView.getCheckViewId() == tmp.getCheckViewId()) {
                position = tmp.getCheckViewId();
                tmp.selectView(true);
            } else {
                tmp.selectView(false);
            }
        }
    }

    /**
     * Returns the selected view's id, not its index in the list, or -1 if no registered view has
     * been clicked yet.
     */
    public int getPosition() {
        return position;
    }
}
