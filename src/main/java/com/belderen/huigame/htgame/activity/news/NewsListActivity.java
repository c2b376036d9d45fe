/*
 * Shows a pull-to-refresh list of news items and opens the tapped item in a web page. The adapter
 * binds each NewModel row to a title, a display time and a Glide-loaded picture. The
 * RefreshControl subclass supplies the request for a given page and turns the JSONArray reply into
 * NewModel objects. Views must be injected before initView runs, because initView hands the
 * injected RecyclerView and RefreshLayout to the adapter and the control. requestFirst is called
 * last, once the adapter, the click listener and the control are all wired.
 */
package com.belderen.huigame.htgame.activity.news;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.NewModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsListActivity extends BaseActivity {
    public static final String TAG = "NewsListActivity";
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    RefreshBaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);

        setSecondPagerStyle("惠游链快报");

        // Fills the @ViewInject fields; calling initView before this would give null views to the
        // divider, the adapter and the control.
        AnnotateUtil.injectViews(this);
        initView();
    }

    private void initView() {

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<NewModel>(this, R.layout.item_news) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, NewModel data, int position) {
                TextView tvTitle = (TextView) holder.findById(R.id.tv_title);
                TextView tvDate = (TextView) holder.findById(R.id.tv_date);
                ImageView ivImg = (ImageView) holder.findById(R.id.iv_img);
                tvTitle.setText(data.title);
                tvDate.setText(data.showtime);
                // Glide ties the image load to this activity, and the picture comes from the
                // picpath of the same NewModel whose title and time are shown.
                Glide.with(NewsListActivity.this).load(data.picpath).into(ivImg);
            }
        };
        mAdapter.setOnItemClickListener(recyclerView, new RefreshBaseAdapter.OnItemClickListener<NewModel>() {
            @Override
            public void onClickItem(NewModel info, int position) {
                // Only the item's id goes into the intent builder, not its picture or title.
                startActivity(IntentCreator.createWebNewsIntent(info.id, NewsListActivity.this));
            }
        });
        RefreshControl<NewModel, JSONArray> control = new RefreshControl<NewModel, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {

            @Override
            public List<NewModel> getListByJSON(JSONArray response) {
                try {
                    return NewModel.getList(response);
                } catch (JSONException e) {
                    // A parse failure is logged and an empty list is returned below, so the
                    // control receives no rows rather than null.
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int page, OnRequestListener httpListener) {
                // The control's page number is passed unchanged to the notice-list request, and
                // the array listener wraps the control's own callback.
                return HTAppRequest.getPublicNoticeList(page, new HTJSONArrayListener(httpListener));
            }
        };
        // Starts the first load only after every piece above is in place.
        control.requestFirst();
    }
}
