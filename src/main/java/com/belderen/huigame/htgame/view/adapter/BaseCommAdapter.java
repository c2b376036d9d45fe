/*
 * Provides a BaseAdapter base that holds a list of items and a row layout id, and leaves filling a
 * row to the subclass's setUI. getView obtains a ViewHolder for the row, calls setUI with it and
 * the position, and returns the holder's root view. Rows are cached per position in viewMap, so
 * each position keeps its own view for the adapter's lifetime.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCommAdapter<T> extends BaseAdapter {
    protected List<T> mDatas;
    private int mLayoutId;
    /**
     * Maps a list position to the row view created for it; entries are only ever added here.
     */
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    public BaseCommAdapter(List<T> mDatas, @IdRes int mLayoutId) {
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
    }

    public BaseCommAdapter(@IdRes int mLayoutId) {
        this(new ArrayList<T>(), mLayoutId);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder(parent.getContext(), mLayoutId);
            viewMap.put(position, holder.getConverView());
        } else {

            // A recycled convertView is not used directly. The view cached for this position is
            // reused, and its tag is read back as a ViewHolder. A fresh holder is built only when
            // this position has none.
            View view = viewMap.get(position);
            if (view == null) {
                holder = new ViewHolder(parent.getContext(), mLayoutId);
                viewMap.put(position, holder.getConverView());
            } else {
                holder = (ViewHolder) view.getTag();
            }
        }
        this.setUI(holder, position, parent.getContext());
        return holder.getConverView();
    }

    protected abstract void setUI(ViewHolder holder, int position, Context context);

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }


    public void setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public int getLayoutId() {
        return this.mLayoutId;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the caller must follow with notifyDataSetChanged or
     * addNotify to redraw.
     */
    public void clear() {
        this.mDatas.clear();
    }

    public void addNotify(List<T> ts) {
        this.mDatas.addAll(ts);
        this.notifyDataSetChanged();
    }
}
