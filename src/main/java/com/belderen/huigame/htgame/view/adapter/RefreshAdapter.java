/*
 * Provides a RecyclerView adapter base over a list of items. It inflates every row from one layout
 * id, lets subclasses build the holder and bind an item, and routes row clicks to an
 * OnItemClickListener. A click is mapped back to its adapter position through the RecyclerView
 * given to setOnItemClickListener. Clicks are ignored until that method is called with a non-null
 * view and listener.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    private Context mcontent;
    private List<T> mDatas = new ArrayList<T>();
    private RecyclerView mRecyclerView;
    private View mHeaderView;

    private int layoutId;

    public RefreshAdapter(Context context,int itemLayoutId) {
        mcontent = context;
        layoutId= itemLayoutId;
    }

    @NonNull
    @Override
    public H onCreateViewHolder( ViewGroup parent, int viewType) {
        // viewType is not consulted, so header and normal positions get the same layout.
        View view = LayoutInflater.from(mcontent).inflate(layoutId,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(view);
            }
        });
        return createHolder(view);
    }
    public abstract H createHolder( View view );

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        if (mDatas==null){
            return;
        }
        setViewByInfo(holder,mDatas.get(position),position);
    }
    public abstract void setViewByInfo(H holder, T item,int position);

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size() ;
    }

    public void clear(){
        if (mDatas!=null){
            mDatas.clear();
        }
    }
    /**
     * Replaces the list reference without copying or notifying; a null list makes getItemCount 0
     * and onBindViewHolder return early. Callers notify the adapter themselves after setList,
     * addList or clear.
     */
    public void setList(List<T> list){
        mDatas = list;
    }
    public void addList(List<T> list){
        mDatas.addAll(list);
    }
    private void clickItem(View view) {
        if(mRecyclerView!=null && onItemClickListener!=null){
            int pos = mRecyclerView.getChildAdapterPosition(view);
            // NO_POSITION comes back when the clicked view is no longer bound to an adapter
            // position, e.g. during removal, so no item is looked up.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClickListener.onClickItem(mDatas.get(pos),pos);
        }
    }



    // 定义接口
    public interface OnItemClickListener<T> {
        void onClickItem(T item,int position);
    }

    private OnItemClickListener<T>  onItemClickListener;
    public void setOnItemClickListener( RecyclerView recyclerView,OnItemClickListener itemClickListener){
        mRecyclerView=recyclerView;
        onItemClickListener = itemClickListener;
    }
}
