/*
 * Loads a sales team's daily BGT totals page by page and keeps a pinned header view showing the
 * section being scrolled. Each response carries overall and today's totals plus a "pagedata"
 * array. getListByJSON tags each day row as today or earlier and inserts one title row before the
 * first earlier row that follows a today row. The replacement scroll listener still runs the
 * paging logic, then copies the title fields of the row above the first visible one into the
 * header. setHideView has to supply the header before responses or scrolling reach setHeadView,
 * which does not check for null.
 */
package com.belderen.huigame.htgame.view.control;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.MapInfo;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDailyControl extends JSONObjectDataListControl<String, MapInfo> {
    /**
     * Formats the device's current date in its default time zone, so "today" follows the device
     * clock.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private InfoHolder mInfoHolder = new InfoHolder();
    private View hideView;
    private boolean hasTodayRecord;
    /**
     * flag records that the earlier-days title row has been inserted, and hasTodayRecord that a
     * row for today has been seen; both carry over between pages until requestFirst.
     */
    private boolean flag;

    public GroupDailyControl(ListView listView, BaseCommAdapter adapter, ImpUICommon uiCommon) {
        super(listView, adapter, uiCommon);
        // Replaces the listener installed by AbsDataListControl; the super calls keep the
        // load-more behaviour.
        listView.setOnScrollListener(new OnHTScrollListener(this) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mAdapter.getCount() < 1) {
                    return;
                }
                // Uses the row above the first visible one, clamped to 0. Example:
                // firstVisibleItem 3 shows the titles of item 2, and firstVisibleItem 0 shows item
                // 0.
                firstVisibleItem--;
                if (firstVisibleItem < 0) {
                    firstVisibleItem = 0;
                }
                MapInfo info = mAdapter.getItem(firstVisibleItem);
                setHeadView(hideView, info.getValue("tittle"), info.getValue("title_value"));
            }
        });
    }

    @Override
    public void requestFirst(String param) {
        super.requestFirst(param);
        // Cleared after the first page is requested, so at most one title row is inserted per
        // refresh.
        hasTodayRecord = false;
        flag = false;
    }

    @Override
    List<MapInfo> getListByJSON(JSONObject json) {
        List<MapInfo> list = new ArrayList<>();
        try {
            // Totals are updated only when the response includes them; otherwise the values from
            // an earlier page remain.
            if (json.has("allbgtcount")) {
                mInfoHolder.allbgtcount = json.getString("allbgtcount");
                mInfoHolder.allbgtmoney = json.getString("allbgtmoney");
                mInfoHolder.todaybgtcount = json.getString("todaybgtcount");
                mInfoHolder.todaybgtmoney = json.getString("todaybgtmoney");
            }
            // A missing array throws JSONException, which ends in an empty list and so counts as
            // no more data.
            JSONArray jsonArray = json.getJSONArray("pagedata");
            int size = jsonArray.length();
            // An empty page shows today's total in the header before returning the empty list.
            if (jsonArray.length() == 0) {
                setHeadView(hideView, "今日销售额", mInfoHolder.todaybgtmoney);
                return list;
            }
            for (int i = 0; i < size; i++) {
                MapInfo info = new MapInfo();
                String createtime = BaseModel.getValueByJSON("createtime", jsonArray.getJSONObject(i));
                info.setValue("createtime", createtime);
                info.setValue("sumcount", BaseModel.getValueByJSON("sumcount", jsonArray.getJSONObject(i)));
                info.setValue("summoney", BaseModel.getValueByJSON("summoney", jsonArray.getJSONObject(i)));
                // Example: rows for today, today and yesterday produce today, today, a title row,
                // then yesterday; if no today row has been seen, no title row is inserted.
                if (isToday(info.getValue("createtime"))) {
                    hasTodayRecord = true;
                    info.setValue("tittle", "今日销售额");
                    info.setValue("title_value", mInfoHolder.todaybgtmoney);
                } else {
                    if (!flag && hasTodayRecord) {
                        list.add(createTileteRecord());
                        flag = true;
                    }
                    info.setValue("tittle", "往日销售额");
                    info.setValue("title_value", mInfoHolder.allbgtmoney);
                }
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Stores the header view and fills it at once from the given row's title fields.
     */
    public void setHideView(MapInfo param, View hideView) {
        this.hideView = hideView;
        setHeadView(hideView, param.getValue("tittle"), param.getValue("title_value"));
    }


    @Override
    public Request getRequest(String userId, int pageIndex, ImpListener listener) {
        return HTAppRequest.getSaleTeamBGTDailyLog(userId, pageIndex, listener);
    }

    private MapInfo createTileteRecord() {
        MapInfo info = new MapInfo();
        info.setValue("tittle", "往日销售额");
        info.setValue("title_value", mInfoHolder.allbgtmoney);
        // Marks the inserted row as a title row rather than a day row.
        info.setValue("istitle", "1");
        return info;
    }

    boolean isToday(String createtime) {
        // Keeps the first 10 characters, the yyyy-MM-dd part; a createtime shorter than that
        // throws StringIndexOutOfBoundsException.
        createtime = createtime.substring(0, "0000-00-00".length());
        String todayStr = format.format(new Date());
        return todayStr.equals(createtime);
    }

    private void setHeadView(View v, String title, String bgt) {
        TextView titleName = (TextView) v.findViewById(R.id.tv_title_name);
        TextView titleValue = (TextView) v.findViewById(R.id.tv_title_value);
        titleName.setText(title);
        // Appends the currency unit to the value.
        titleValue.setText(bgt + "元");
    }

    class InfoHolder {
        String allbgtcount;
        String allbgtmoney;
        String todaybgtmoney;
        String todaybgtcount;
    }

}
