/*
 * Shows the team's sales records in a ListView topped by a fixed header row. onCreate inflates the
 * layout, reveals rlSuspend and calls initPullable(). initPullable() builds the adapter and header
 * and hands the list, adapter and activity to GroupDailyControl. It then asks the control to load
 * the first records for the current user's uid.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.model.MapInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.GroupDailyAdapter;
import com.belderen.huigame.htgame.view.control.GroupDailyControl;

/**
 * 团队销售记录
 */
public class GroupDailyRecodActivity extends BaseActivity {

    GroupDailyControl mGoldRecordListControl;

    GroupDailyAdapter mListAdpater;

    @ViewInject(R.id.rl_suspend)
    RelativeLayout rlSuspend;

    @ViewInject(R.id.lst_gold)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_daily);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("团队销售记录");
        // rlSuspend starts visible here and from then on is handed to GroupDailyControl through
        // setHideView.
        rlSuspend.setVisibility(View.VISIBLE);
        initPullable();
    }

    /**
     * 初始化可上下拉动控件
     */
    private void initPullable() {
        MapInfo mapInfo ;
        mListAdpater = new GroupDailyAdapter();
        // The header is added with addHeaderView before setAdapter below, the order older ListView
        // versions require.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_list_group_daily_has_title,null);
        // Describes a title row ("istitle" "1") labelled 今日销售额 with an empty value; it goes to the
        // control, not into the inflated header.
        mapInfo = new MapInfo();
        mapInfo.setValue("tittle","今日销售额");
        mapInfo.setValue("title_value","");
        mapInfo.setValue("istitle","1");
        setHeadView(headView,"今日获得金币","");
        mListView.addHeaderView(headView);
        mListView.setAdapter(mListAdpater);
        mGoldRecordListControl = new GroupDailyControl(mListView,mListAdpater,this);
        // The control receives both the title-row data and the rlSuspend view together.
        mGoldRecordListControl.setHideView(mapInfo,rlSuspend);
        mGoldRecordListControl.requestFirst(getUserInfo().getUid());
    }

    /**
     * Fills the header's two text views: title goes to tv_title_name and winNum to tv_title_value.
     */
    private void setHeadView(View view,String title,String winNum){
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        TextView tvTitleValue = view.findViewById(R.id.tv_title_value);
        tvTitleName.setText(title);
        tvTitleValue.setText(winNum);
    }
}
