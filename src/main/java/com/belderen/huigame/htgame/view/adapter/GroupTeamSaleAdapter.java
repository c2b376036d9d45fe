/*
 * Renders GroupTeamRecord rows as a grouped team sales list, where isTitle picks between a title
 * block and a content block of the same item layout. Title rows show the group name, a
 * blue-highlighted 版通 count and its money total. Other rows show one purchase with its count,
 * time, amount and phone.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GroupTeamRecord;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题项：是否标题，标题内容，版通数量，版通金额
 * 标题下的每一项：时间，金额，手机号，版通数量
 */

public class GroupTeamSaleAdapter extends BaseCommAdapter<GroupTeamRecord> {

    public GroupTeamSaleAdapter() {
        this(new ArrayList<GroupTeamRecord>(), R.layout.item_list_group_sale_team_has_title);
    }

    public GroupTeamSaleAdapter(List<GroupTeamRecord> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        GroupTeamRecord record = mDatas.get(position);
        View titleLayout = holder.getItemView(R.id.rl_title);
        View contentLayout = holder.getItemView(R.id.rl_content);

        // Each branch sets both blocks' visibility so a row view previously bound to the other
        // kind shows only the right block.
        if(record.isTitle()){
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            TextView tile_name = (TextView) holder.getItemView(R.id.tv_title_name);
            TextView tile_value1 = (TextView) holder.getItemView(R.id.tv_title_value1);
            TextView tile_value2 = (TextView) holder.getItemView(R.id.tv_title_value2);

            tile_name.setText(record.getTitle());
            // The count goes through ViewUtils.setHtmlView inside a blue font tag, e.g. a count of
            // 8 is marked up as <font color='blue'>8</font> /版通.
            ViewUtils.setHtmlView("<font color='blue'>"+record.getTitlebgtcount()+"</font> /版通",tile_value1);
            tile_value2.setText(record.getTitlebgtmoney()+" 元");

        }else{
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            TextView remark = (TextView) holder.getItemView(R.id.tv_remark);
            TextView time = (TextView) holder.getItemView(R.id.tv_time);
            TextView gold = (TextView) holder.getItemView(R.id.tv_gold);
            TextView phone = (TextView) holder.getItemView(R.id.tv_phone);

            ViewUtils.setHtmlView("购买<font color='blue'>"+record.getBgtcount()+"</font> /版通",remark);
            time.setText(record.getCreatetime());
            // The amount gets a 元 suffix by string concatenation, e.g. gval 30 shows 30元.
            gold.setText(record.getGval()+"元");
            phone.setText(record.getPhone());
        }

    }
}
