/*
 * Shows the user's place orders as a paged, pull-to-refresh list. RefreshControl asks getRequest
 * for each page and turns every reply into rows through getListByJSON. The same parse also stores
 * the reply's "url" in mUrl, which the copy and open buttons read. Until a reply has arrived, mUrl
 * stays empty and both buttons only show a toast.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//订单列表
public class BusniessOrderListActivity extends BaseActivity {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.tv_copy)
    TextView tvCopy;
    @ViewInject(R.id.tv_open)
    TextView tvOpen;
    /**
     * Starts empty and is overwritten by each page reply, so it always holds the url from the
     * latest response.
     */
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("订单");


        // Gives the title bar focus at start so that no other view in the window holds it.
        View llTitle = findViewById(R.id.ll_title);
        llTitle.setFocusable(true);
        llTitle.setFocusableInTouchMode(true);
        llTitle.requestFocus();

        tvCopy.setOnClickListener(v -> {//复制后台链接
            if (StringUtil.isVaild(mUrl))
                copy2Clip("已复制", "惠游链后台地址", mUrl);
            else
                sendToastMsg("获取失败请刷新后重试");
        });
        tvOpen.setOnClickListener(v -> {//打开后台链接
            if (StringUtil.isVaild(mUrl))
                startActivity(IntentCreator.createSysWebIntent(mUrl, this));
            else
                sendToastMsg("获取失败请刷新后重试");
        });
        initRresh();
    }

    RefreshControl control;
    RefreshBaseAdapter<JSONModel> mAdapter;

    private void initRresh() {
        ViewUtils.initRefreshLayoutNoItemDecortion(recyclerView, this);
        // Each row shows the title, the creation time, the amount with a currency suffix and the
        // place count, for example gcount "3" shows as "名额 * 3".
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_gongpai_order) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel item, int position) {
                TextView tvRemark = (TextView) holder.findById(R.id.tv_remark);
                TextView tvDetail = (TextView) holder.findById(R.id.tv_detail);
                TextView tvTitle = (TextView) holder.findById(R.id.tv_gold_title);
                TextView tvTime = (TextView) holder.findById(R.id.tv_time);

                tvTitle.setText(item.getValueByKey("title"));
                tvTime.setText(item.getValueByKey("createtime"));
                tvDetail.setText(item.getValueByKey("gmoney") + "元");
                tvRemark.setText("名额 * " + item.getValueByKey("gcount"));
            }
        };
        control = new RefreshControl<JSONModel, JSONObject>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<JSONModel> getListByJSON(JSONObject response) {
                try {
                    // The url is stored before the list is parsed, so it is kept even when "list"
                    // is missing and the method returns null.
                    mUrl = BaseModel.getValueByJSON("url", response);
                    return JSONModel.getList(response.getJSONArray("list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener onRequestListener) {
                // pageIndex comes from RefreshControl, so paging state lives there and not in this
                // activity.
                return HTAppRequest.ljsGetMyGongpai(pageIndex, getUserInfo().getUid(), new HTJSONListener(onRequestListener));
            }
        };
        // Loads the first page as soon as the list is set up.
        control.requestFirst();
    }


}
