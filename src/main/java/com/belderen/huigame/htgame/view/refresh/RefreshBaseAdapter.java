/*
 * Holds a list of T items and shows each one in a row inflated from a single layout, while
 * subclasses fill the row through setViewByInfo. A click is turned back into a position through
 * the RecyclerView passed to setOnItemClickListener, so clicks reach the listener only after that
 * call. Callers replace, append or clear the list and must then notify the adapter themselves.
 */
package com.belderen.huigame.htgame.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshBaseAdapter<T> extends RecyclerView.Adapter<RefreshViewHolder> {

    private Context mContext;
    private List<T> mDatas = new ArrayList<>();
    private int layoutId;

    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    RecyclerView mRecyclerView;

    public RefreshBaseAdapter(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RefreshViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layoutId, and the click listener is attached once per
        // created view rather than on each bind.
        View v = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        v.setOnClickListener(view -> {
            clickItem(view);
        });
        return new RefreshViewHolder(v);
    }

    private OnItemClickListener<T> onItemClickListener;

    private void clickItem(View view) {
        if (mRecyclerView != null && onItemClickListener != null) {
            // The position is read at click time rather than captured at bind, so it stays correct
            // after rows move. A view the adapter no longer knows gives -1, which the range check
            // then ignores.
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (position < 0 || position >= mDatas.size()) return;
            onItemClickListener.onClickItem(mDatas.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RefreshViewHolder holder, int position) {
        setViewByInfo(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void setViewByInfo(RefreshViewHolder holder, T data, int position);

    public void clear() {
        if (mDatas != null)
            mDatas.clear();
    }

    public interface OnItemClickListener<T> {
        void onClickItem(T data, int position);
    }

    public void setOnItemClickListener(RecyclerView mRecyclerView, OnItemClickListener<T> onItemClickListener) {
        this.mRecyclerView = mRecyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<T> datas) {
        // The caller's list itself is kept, not a copy, so later changes to it show up here and
        // clear() empties it.
        this.mDatas = datas;
    }

    public void addList(List<T> datas) {
        this.mDatas.addAll(datas);
    }

    public T getDataByPosition(int p) {
        if (p >= 0 && mDatas.size() > p) {
            return mDatas.get(p);
        } else {
            return null;
        }
    }
}
