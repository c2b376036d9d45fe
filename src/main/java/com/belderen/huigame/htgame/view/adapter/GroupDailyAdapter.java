/*
 * Renders a flat list of MapInfo rows as a grouped daily sales list. Each row's item layout holds
 * both a title block and a content block, and the istitle value decides which one shows. Title
 * rows show a heading and its value; other rows show the count sold, the time and the amount in 元.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.MapInfo;
import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * mapinfo 1. istitle 1:是标题，其他:非标题
 2. tittle 标题名
 3. title_value 标题的值
 4. sumcount 销售数量
 5. createtime 时间
 6. summoney 金额
 */

public class GroupDailyAdapter extends BaseCommAdapter<MapInfo> {

    public GroupDailyAdapter() {
        this(new ArrayList<MapInfo>(), R.layout.item_list_group_daily_has_title);
    }

    public GroupDailyAdapter(List<MapInfo> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        MapInfo mapInfo = mDatas.get(position);
        View titleLayout = holder.getItemView(R.id.rl_title);
        View contentLayout = holder.getItemView(R.id.rl_content);

        // A missing or non-"1" istitle value falls through to the content branch. Each branch sets
        // both blocks' visibility, since a cached row view may have been bound to the other kind
        // before the list changed.
        if("1".equals(mapInfo.getValue("istitle"))){
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            TextView tile_name = (TextView) holder.getItemView(R.id.tv_title_name);
            TextView tile_value = (TextView) holder.getItemView(R.id.tv_title_value);

            tile_name.setText(mapInfo.getValue("tittle"));
            tile_value.setText(mapInfo.getValue("title_value"));

        }else{
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            TextView remark = (TextView) holder.getItemView(R.id.tv_remark);
            TextView time = (TextView) holder.getItemView(R.id.tv_time);
            TextView gold = (TextView) holder.getItemView(R.id.tv_gold);

            // The count is wrapped in fixed text, e.g. sumcount 12 gives 销售 12 枚 / 版通.
            remark.setText("销售 " + mapInfo.getValue("sumcount") + " 枚 / 版通");
            time.setText(mapInfo.getValue("createtime"));
            gold.setText(mapInfo.getValue("summoney")+"元");
        }
    }
}
