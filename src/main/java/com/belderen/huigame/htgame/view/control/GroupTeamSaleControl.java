/*
 * Loads a sales team's commission records page by page and keeps a pinned header showing today's
 * or earlier totals for the section being scrolled. Each response carries overall and today's
 * counts and money plus a "pagedata" array. getListByJSON builds a GroupTeamRecord per element,
 * sets its header title and totals by whether it was created today, and inserts one title record
 * before the first earlier record that follows a today record. The replacement scroll listener
 * runs the paging logic, then copies the header fields of the row above the first visible one into
 * the header view.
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
import com.belderen.huigame.htgame.model.GroupTeamRecord;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTeamSaleControl extends JSONObjectDataListControl<String, GroupTeamRecord> {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private InfoHolder mInfoHolder = new InfoHolder();
    private View hideView;
    private boolean hasTodayRecord;
    /**
     * hasTodayRecord notes that a record from today was seen, and flag that the earlier-days title
     * record was already added; both carry over between pages until requestFirst.
     */
    private boolean flag;

    public GroupTeamSaleControl(ListView listView, BaseCommAdapter adapter, ImpUICommon uiCommon) {
        super(listView, adapter, uiCommon);
        // Replaces the listener installed by AbsDataListControl; the super calls keep loading
        // pages at the bottom.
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
                // Example: firstVisibleItem 5 reads record 4; at the top the value is clamped to
                // 0.
                firstVisibleItem--;
                if (firstVisibleItem < 0) {
                    firstVisibleItem = 0;
                }
                GroupTeamRecord record = mAdapter.getItem(firstVisibleItem);
                setHeadView(hideView, record.getTitle(), record.getTitlebgtcount(), record.getTitlebgtmoney());
            }
        });
    }

    @Override
    public void requestFirst(String param) {
        super.requestFirst(param);
        // Cleared after the first page is requested, so at most one title row is inserted per
        // first-page load.
        hasTodayRecord = false;
        flag = false;
    }

    @Override
    List<GroupTeamRecord> getListByJSON(JSONObject json) {
        List<GroupTeamRecord> list = new ArrayList<>();
        try {
            // Totals are refreshed only when present; otherwise the earlier values stay.
            if (json.has("allbgtcount")) {
                mInfoHolder.allbgtcount = json.getString("allbgtcount");
                mInfoHolder.allbgtmoney = json.getString("allbgtmoney");
                mInfoHolder.todaybgtcount = json.getString("todaybgtcount");
                mInfoHolder.todaybgtmoney = json.getString("todaybgtmoney");
            }
            // Without a pagedata array, a JSONException ends parsing with an empty list, which is
            // treated as no more data.
            JSONArray jsonArray = json.getJSONArray("pagedata");
            int size = jsonArray.length();
            // An empty page resets the header to today's count and money.
            if (jsonArray.length() == 0) {
                setHeadView(hideView, "今日佣金", mInfoHolder.todaybgtcount, mInfoHolder.todaybgtmoney);
                return list;
            }
            for (int i = 0; i < size; i++) {
                GroupTeamRecord record = GroupTeamRecord.createByJSON(jsonArray.getJSONObject(i));
                // Example: records for today, yesterday and the day before give today, a title
                // record, yesterday, then the day before; the title carries the overall totals.
                if (isToday(record.getCreatetime())) {
                    hasTodayRecord = true;
                    record.setTitle("今日佣金");
                    record.setTitlebgtmoney(mInfoHolder.todaybgtmoney);
                    record.setTitlebgtcount(mInfoHolder.todaybgtcount);
                } else {
                    if (!flag && hasTodayRecord) {
                        list.add(createTileteRecord());
                        flag = true;
                    }
                    record.setTitle("往日佣金");
                    record.setTitlebgtmoney(mInfoHolder.allbgtmoney);
                    record.setTitlebgtcount(mInfoHolder.allbgtcount);
                }
                list.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike setHideView in the daily control, this does not redraw; the header updates on the
     * next scroll or empty page.
     */
    public void setHideView(View hideView) {
        this.hideView = hideView;
    }


    @Override
    public Request getRequest(String userId, int pageIndex, ImpListener listener) {
        return HTAppRequest.getSaleTeamBGTLog(userId, pageIndex, listener);
    }

    private GroupTeamRecord createTileteRecord() {
        GroupTeamRecord record = new GroupTeamRecord();
        record.setTitle("往日佣金");
        record.setTitlebgtcount(mInfoHolder.allbgtcount);
        record.setTitlebgtmoney(mInfoHolder.allbgtmoney);
        // Sets the boolean title flag, separate from the title text set above.
        record.setTitle(true);
        return record;
    }

    boolean isToday(String createtime) {
        // Compares only the leading yyyy-MM-dd part with the current date in the default time
        // zone; a createtime under 10 characters throws.
        createtime = createtime.substring(0, "0000-00-00".length());
        String todayStr = format.format(new Date());
        return todayStr.equals(createtime);
    }

    public void setHeadView(View v, String title, String bgt, String bgtsum) {
        // Returns quietly until setHideView has supplied the header, so responses and scrolls
        // before then leave no header.
        if (v == null) {
            return;
        }
        TextView titleName = (TextView) v.findViewById(R.id.tv_title_name);
        TextView titleValue1 = (TextView) v.findViewById(R.id.tv_title_value1);
        TextView titleValue2 = (TextView) v.findViewById(R.id.tv_title_value2);
        titleName.setText(title);
        // The count is rendered as HTML to colour it; the money is set as plain text with the unit
        // appended.
        ViewUtils.setHtmlView("<font color='blue'>" + bgt + "</font> /版通", titleValue1);
        titleValue2.setText(bgtsum + " 元");
    }

    class InfoHolder {
        String allbgtcount;
        String allbgtmoney;
        String todaybgtmoney;
        String todaybgtcount;
    }

}
