/*
 * Lists the partner's commission records. On creation it shows the floating header, builds the
 * adapter and a control object that receives the list, adapter and header views, then asks that
 * control for the first page for the current user.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.GroupTeamSaleAdapter;
import com.belderen.huigame.htgame.view.control.GroupTeamSaleControl;

/**
 * Intro : 合伙人推广记录
 */
public class GroupSaleTeamRecodActivity extends BaseActivity {

    @ViewInject(R.id.lst_gold) ListView mListView;
    @ViewInject(R.id.rl_suspend) RelativeLayout rlSuspend;

    GroupTeamSaleAdapter mListAdpater;
    GroupTeamSaleControl mGoldRecordListControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_team);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("佣金明细");
        rlSuspend.setVisibility(View.VISIBLE);
        initPullable();
    }

    private void initPullable() {
        mListAdpater=new GroupTeamSaleAdapter();
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions.
        View listViewHeader = LayoutInflater.from(this).inflate(R.layout.item_list_group_sale_team_has_title, null);
        mListView.addHeaderView(listViewHeader);
        mListView.setAdapter(mListAdpater);
        mGoldRecordListControl=new GroupTeamSaleControl(mListView,mListAdpater,this);
        // The same labels go to both the in-list header and the floating rlSuspend copy, which is
        // then handed to the control as the view to hide.
        mGoldRecordListControl.setHeadView(listViewHeader,"今日佣金","","");
        mGoldRecordListControl.setHeadView(rlSuspend,"今日佣金","","");
        mGoldRecordListControl.setHideView(rlSuspend);

        mGoldRecordListControl.requestFirst(getUserInfo().getUid());

    }

}
