/*
 * Feeds a RecyclerView banner: each item is inflated from item_banner, given a fixed pixel size,
 * and filled by Glide with the picture path of the GameBannerInfo at its position. updateList
 * swaps in a new list and redraws all items; a null list yields zero items.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GameBannerInfo;

import java.util.List;

public class GameBannerAdapter extends RecyclerView.Adapter<GameBannerAdapter.BannerHolder>{
    List<GameBannerInfo> mUrlList;
    Context mContext;
    /**
     * Item size in pixels, 900 by 400 unless setCirldViewMeasure changes it.
     */
    private int mWidth=900,mHeight=400;
    public void updateList(List<GameBannerInfo> urlList){
        mUrlList = urlList;
        notifyDataSetChanged();
    }
    public GameBannerAdapter(Context context){
        mContext = context;
    }
    /**
     * The size is applied only in onCreateViewHolder, so call this before items are created;
     * holders already built keep their old size.
     */
    public void setCirldViewMeasure(int width,int height){
        mWidth = width;
        mHeight = height;
    }
    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width=mWidth;
        layoutParams.height=mHeight;
        view.setLayoutParams(layoutParams);

        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        String picpath = mUrlList.get(position).getPicpath();
        // Glide is bound to the Context passed to the constructor, not to the parent's.
        Glide.with(mContext).load(picpath).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        if (mUrlList==null){
            return 0;
        }
        return mUrlList.size();
    }

    public class BannerHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner);
        }
    }
}
