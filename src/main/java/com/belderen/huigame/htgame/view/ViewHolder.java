package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder for BaseCommAdapter and the dialogs' lists: inflates one row layout, keeps itself as
 * the row's tag, and finds (and caches) the row's child views by id.
 */
public class ViewHolder {

    private View mConvertView;
    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(Context context, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    public View getConverView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getItemView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
