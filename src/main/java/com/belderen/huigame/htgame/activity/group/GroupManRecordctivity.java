/*
 * Lists team or club members in a pull-to-refresh RecyclerView. The "type" extra picks a TypeModel
 * strategy that supplies the adapter, RefreshControl, row layout and click handling. initView
 * stores the model's adapter in mAdapter first, then builds its RefreshControl, which reads that
 * field, and starts the first request with a wait dialog. Each control's getListByJSON parses the
 * JSON array and shows tvTip when the result is empty or unparsable.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.ClubMember;
import com.belderen.huigame.htgame.model.GroupManInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.CircleImageview;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 团队成员
 */
public class GroupManRecordctivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @ViewInject(R.id.tv_tip)
    TextView tvTip;

    RefreshBaseAdapter mAdapter;

    TypeModel mTypeModel;

    /**
     * Starts as "1" but is overwritten by the intent's extra, which is null when "type" is absent;
     * a null value falls to the ZhiModel branch.
     */
    String mtype = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_man_record);
        AnnotateUtil.injectViews(this);
        String title = "推荐成员";
        if (getIntent() != null) {
            mtype = getIntent().getStringExtra("type");
            // Likewise becomes null if the intent has no "title" extra.
            title = getIntent().getStringExtra("title");
        }
        setSecondPagerStyle(title);
        initView();
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // Load-more is off, so only refreshes trigger requests.
        refreshLayout.setEnableLoadMore(false);
        // "2" uses JianModel. "3" uses ClubType at level "1" for the intent's "uid" when valid,
        // else the user's own uid. "4" uses ClubType at level "2" for the user's uid. Anything
        // else uses ZhiModel, passing mtype on.
        if ("2".equals(mtype)) {
            mTypeModel = new JianModel(mtype);
        } else if ("3".equals(mtype)) {
            String uid = getUserInfo().getUid();
            if (getIntent() != null) {
                String mEditUid = getIntent().getStringExtra("uid");
                if (StringUtil.isVaild(mEditUid)) {
                    uid = mEditUid;
                }
            }
            mTypeModel = new ClubType(uid);
        }else if ("4".equals(mtype)) {
            String uid = getUserInfo().getUid();
            mTypeModel = new ClubType(uid,"2");
        } else {
            mTypeModel = new ZhiModel(mtype);
        }
        // Order matters: the RefreshControl constructors read the mAdapter field, so it must be
        // assigned before getRefreshControl; reversed, they would receive null.
        mAdapter = mTypeModel.getRefreshBaseAdapter();
        RefreshControl refreshControl = mTypeModel.getRefreshControl();
        // Item clicks are forwarded with the item and its position to the model's onClickItem.
        mAdapter.setOnItemClickListener(recyclerView,(o,p)->{mTypeModel.onClickItem(o,p);});
        refreshControl.setWithWaitDialog(true);
        refreshControl.requestFirst();
    }

    /**
     * T types the item passed to onClickItem; ZhiModel and JianModel extend the raw type, so their
     * version takes Object.
     */
    abstract class TypeModel <T>{
        abstract RefreshControl getRefreshControl();

        abstract RefreshBaseAdapter getRefreshBaseAdapter();

        abstract int getLayout();

        abstract void onClickItem(T t,int p);
    }


    class ZhiModel extends TypeModel {

        /**
         * Passed as the second argument of getSaleTeamMemberInfoBy.
         */
        String mt;
        public ZhiModel (String mt){
            this.mt = mt;
        }

        @Override
        RefreshControl getRefreshControl() {
            return new RefreshControl<GroupManInfo,JSONArray>(recyclerView,refreshLayout,mAdapter,GroupManRecordctivity.this){
                @Override
                public List<GroupManInfo> getListByJSON(JSONArray jsonArray) {
                    List<GroupManInfo> list = null;
                    try {
                        list = GroupManInfo.createByJSONArrayY(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // tvTip appears when parsing failed (list null) or returned nothing.
                    if (list != null && list.size() != 0) {
                        tvTip .setVisibility(View.GONE);
                    } else {
                        tvTip.setVisibility(View.VISIBLE);
                    }
                    return list;
                }

                @Override
                public Request getRequest(int page, OnRequestListener listener) {
                    // Every call sends the same arguments whatever the page, with an empty third
                    // argument.
                    return HTAppRequest.getSaleTeamMemberInfoBy(getUserInfo().getUid(),mt,"",new HTJSONArrayListener(listener));
                }
            };
        }

        @Override
        RefreshBaseAdapter getRefreshBaseAdapter() {
            // getLayout is resolved on the runtime object, so JianModel gets its own row layout
            // from this same adapter.
            return new RefreshBaseAdapter<GroupManInfo>(GroupManRecordctivity.this, getLayout()) {
                @Override
                public void setViewByInfo(RefreshViewHolder viewHolder, GroupManInfo info, int position) {
                    // Also dispatched at runtime, so JianModel rows are filled by its setView
                    // override.
                    setView(viewHolder,info,position);
                }
            };
        }

        @Override
        int getLayout() {
            return R.layout.item_group_man;
        }

        void onClickItem(Object info,int p){

        }

        void setView(RefreshViewHolder viewHolder,GroupManInfo info,int position){
            CircleImageview civHead = viewHolder.findById(R.id.civ_head);
            TextView tvMobile = viewHolder.findById(R.id.tv_mobile);
            TextView tvName = viewHolder.findById(R.id.tv_name);
            TextView tvTime = viewHolder.findById(R.id.tv_time);
            TextView tvSaleMan = viewHolder.findById(R.id.tv_sale_man);
            TextView tvSaleNum = viewHolder.findById(R.id.tv_sale_num);

            Glide.with(GroupManRecordctivity.this).load(info.getPicpath()).into(civHead);
            tvMobile.setText(info.getPhone());
            tvName.setText(info.getUname());
            tvTime.setText(info.getSaleteamtime());
            // Shows the invite count and the sales sum for the member.
            tvSaleMan.setText("邀请:"+info.getSaleteamsoncount());
            tvSaleNum.setText("销售:"+info.getSaleteamchilesummoney());
        }
    }

    /**
     * Shares ZhiModel's request and parsing, changing only the row layout and the inviter text.
     */
    class JianModel extends ZhiModel{
        public JianModel (String mt){
           super(mt);
        }

        @Override
        int getLayout() {
            return R.layout.item_group_man_second;
        }

        @Override
        void setView(RefreshViewHolder viewHolder, GroupManInfo info, int position) {
            CircleImageview civHead = viewHolder.findById(R.id.civ_head);
            TextView tvMobile = viewHolder.findById(R.id.tv_mobile);
            TextView tvName = viewHolder.findById(R.id.tv_name);
            TextView tvTime = viewHolder.findById(R.id.tv_time);
            TextView tvSaleMan = viewHolder.findById(R.id.tv_sale_man);
            TextView tvSaleNum = viewHolder.findById(R.id.tv_sale_num);

            Glide.with(GroupManRecordctivity.this).load(info.getPicpath()).into(civHead);
            tvMobile.setText(info.getPhone());
            tvName.setText(info.getUname());
            tvTime.setText(info.getSaleteamtime());
            // Two lines: the inviter's phone, then their nickname.
            tvSaleMan.setText("邀请人:"+info.getFatherphone()+"\n昵称:"+info.getFatheruname());
            tvSaleNum.setText("销售:"+info.getSaleteamchilesummoney());
        }
    }

    class ClubType extends TypeModel<ClubMember> {
        String uid;
        String level;
        boolean vis = false;
        public ClubType(String uid,String level){
            this.uid = uid;
            this.level = level;
            // vis becomes true when uid is invalid or equals the logged-in user's uid, false
            // otherwise.
            if (!StringUtil.isVaild(uid) || getUserInfo().getUid().equals(uid)) {
                vis = true;
            } else {
                vis = false;
            }
        }
        public ClubType (String uid){
            // The one-argument form always uses level "1".
            this(uid,"1");
        }

        @Override
        RefreshControl getRefreshControl() {
            return new RefreshControl<ClubMember,JSONArray>(recyclerView,refreshLayout,mAdapter,GroupManRecordctivity.this){
                @Override
                public List<ClubMember> getListByJSON(JSONArray jsonArray) {
                    List<ClubMember> list = null;
                    try {
                        list = ClubMember.getList(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same empty-state rule as ZhiModel: null or empty shows tvTip.
                    if (list == null || list.size() == 0) {
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }

                    return list;
                }

                @Override
                public Request getRequest(int page, OnRequestListener listener) {
                    // Uses this model's uid and level, so type "3" with a "uid" extra lists that
                    // member's club instead of the user's own.
                    return HTAppRequest.getCityClubMemberInfoBy(uid,level,new HTJSONArrayListener(listener));
                }
            };
        }

        @Override
        RefreshBaseAdapter getRefreshBaseAdapter() {
            return new RefreshBaseAdapter<ClubMember>(GroupManRecordctivity.this, getLayout()) {
                @Override
                public void setViewByInfo(RefreshViewHolder viewHolder, ClubMember info, int position) {
                    setView(viewHolder,info,position);
                }
            };
        }

        @Override
        int getLayout() {
            return R.layout.item_club_man;
        }

        void onClickItem(ClubMember info,int p){

        }

        void setView(RefreshViewHolder viewHolder,ClubMember info,int position){
            CircleImageview civHead = viewHolder.findById(R.id.civ_head);
            TextView tvMobile = viewHolder.findById(R.id.tv_mobile);
            TextView tvName = viewHolder.findById(R.id.tv_name);
            TextView tvTime = viewHolder.findById(R.id.tv_time);
            TextView tvSaleMan = viewHolder.findById(R.id.tv_sale_man);
            TextView tvSaleNum = viewHolder.findById(R.id.tv_sale_num);

            Glide.with(GroupManRecordctivity.this).load(info.getPicpath()).into(civHead);
            tvMobile.setText(info.getPhone());
            tvName.setText(info.getUname());
            tvTime.setText(info.getSaleteamtime());
            // Club rows hide both sales fields; item_club_man still has to contain them, since
            // they are looked up above.
            tvSaleMan.setVisibility(View.GONE);
            tvSaleNum.setVisibility(View.GONE);
        }
    }
}
