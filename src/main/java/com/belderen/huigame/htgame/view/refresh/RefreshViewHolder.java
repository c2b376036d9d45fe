/*
 * Row holder that finds views by id under the row's root view and casts them to the type the
 * caller asks for.
 */
package com.belderen.huigame.htgame.view.refresh;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RefreshViewHolder extends RecyclerView.ViewHolder {

    Map<Integer, ? extends View> ViewMap=new HashMap<>();
    View mRootView;

    public RefreshViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
    }

    public <T extends View> T findById(@IdRes int id) {
        View v = ViewMap.get(id);
        if (v == null) {
            v = mRootView.findViewById(id);
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        return (T) v;
    }

}
