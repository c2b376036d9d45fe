/*
 * Shows the user's BGTRecord history in a ListView. onCreate inflates the layout, binds the
 * annotated views and sets the page title. It then builds an adapter and hands it, with the list,
 * to a BGTRecordListControlObject that issues the first request for the current user's uid.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.widget.ListView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.model.BGTRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.BGTRecordListAdapter;
import com.belderen.huigame.htgame.view.control.BGTRecordListControlObject;
import com.belderen.huigame.htgame.view.control.JSONObjectDataListControl;

public class BGTRecordActivity extends BaseActivity {

    @ViewInject(R.id.lst_gold)
    ListView mListView;

    BGTRecordListAdapter mListAdpater;
    JSONObjectDataListControl<String, BGTRecord> mGoldRecordListControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_recod);
        // Runs after setContentView so the annotated views can be found in the layout that was
        // just set.
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("钱包明细");
        initPullable();
    }

    private void initPullable() {
        mListAdpater = new BGTRecordListAdapter();
        mListView.setAdapter(mListAdpater);
        mGoldRecordListControl = new BGTRecordListControlObject(mListView,
                mListAdpater, BGTRecordActivity.this);
        // The first load is keyed by the logged-in user's uid, so getUserInfo must return a user
        // at this point.
        mGoldRecordListControl.requestFirst(getUserInfo().getUid());
    }
}
