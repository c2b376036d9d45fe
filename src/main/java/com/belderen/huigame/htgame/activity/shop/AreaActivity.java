/*
 * Shows a pickable list of provinces, cities or districts that belong to the parent code passed in
 * the intent, and hands the tapped entry back to the caller as the activity result. The startup
 * order is onCreate, then initParam, then requestArea. The response is parsed into SourceDateList
 * and passed to setDatas, which builds the side-bar index, sorts the list and creates the adapter.
 * The search button filters SourceDateList by name prefix. Side-bar touches jump to the first row
 * for a letter. An item tap returns area_type, the item's code and its name with RESULT_OK.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AreaInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.SideBar;
import com.belderen.huigame.htgame.view.adapter.SortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaActivity extends BaseActivity {
    @ViewInject(R.id.tv_tip)
    TextView tvTip;

    @ViewInject(R.id.sb_area)
    SideBar sbBar;

    @ViewInject(R.id.lst_view)
    ListView lsvView;

    @ViewInject(R.id.tv_search)
    TextView tvSearch;

    @ViewInject(R.id.iv_search)
    ImageView ivSearch;

    @ViewInject(R.id.et_input)
    EditText etSearch;

    SortAdapter mAdapter;

    /**
     * Full parsed response for the current parent code. It stays null until the first response
     * parses, and filterData does nothing while it is null.
     */
    List<AreaInfo> SourceDateList;

    private int AREA_TYPE=0; // 省：0，市：1，区：2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        AnnotateUtil.injectViews(this);

        ViewUtils.setFocusView(ivSearch);

        initView();

        initParam();

        initEvents();
    }

    private void initView() {
        tvSearch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String s=etSearch.getText().toString();
                filterData(s);
            }
        });
    }

    /**
     * Picks the page title from area_type: 1 gives 市, 2 gives 区, and 0 or any other value keeps
     * 省份. It then requests the areas under area_pcode.
     */
    private void initParam() {
        if(getIntent()!=null){
            AREA_TYPE=getIntent().getIntExtra("area_type",0);
            String title="省份";
            if(AREA_TYPE==1){
                title="市";
            }else if(AREA_TYPE==2){
                title="区";
            }
            setSecondPagerStyle(title);

            String code=getIntent().getStringExtra("area_pcode");
            // A code that fails StringUtil.isVaild is sent as an empty string rather than passed
            // through.
            if(!StringUtil.isVaild(code)){
                code="";
            }
            requestArea(code);
        }else{
            requestArea("");
        }
    }

    /**
     * Queues the region request for pcode; the list appears only when the JSONArray response
     * arrives.
     */
    void requestArea(String pcode){
        OnRequestListener<JSONArray> onRequestListener=new OnRequestListener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // If AreaInfo parsing throws, the exception is only printed, SourceDateList
                    // keeps its old value and the list is not redrawn.
                    SourceDateList = AreaInfo.createInfoListByJA(response);
                    setDatas(SourceDateList);
                } catch (JSONException e) { e.printStackTrace();}
            }
        };
        addHttpQueue(HTAppRequest.getRegionInfoInitRequest(pcode,new HTJSONArrayListener(onRequestListener)));
    }

    /**
     * The side-bar letters are collected before sorting because setSideBarData only reads each
     * item's sort letter, so list order does not matter to it. The list is then sorted in place
     * and a fresh adapter replaces any earlier one.
     */
    private void setDatas(List<AreaInfo> list) {
        setSideBarData(list);
        // 根据a-z进行排序源数据
        Collections.sort(list, new PinyinComparator());
        mAdapter = new SortAdapter(this, list);
        lsvView.setAdapter(mAdapter);
    }

    private void filterData(String filterStr) {
        if(SourceDateList==null){return;}
        List<AreaInfo> filterDateList = new ArrayList<>();
        // An empty or invalid query shows the whole source list again. Because that list is the
        // same object, the sort below re-sorts SourceDateList itself.
        if (!StringUtil.isVaild(filterStr)){
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (AreaInfo info : SourceDateList) {
                String name = info.getName();
                // The match is a case-sensitive prefix test on the name: the query 广 keeps 广东 and
                // 广西 but not 东广.
                if (name.startsWith(filterStr)) {
                    filterDateList.add(info);
                }
            }
        }

        // Results are re-sorted with the same comparator so the side-bar jumps still land on the
        // right letter group.
        Collections.sort(filterDateList, new PinyinComparator());
        mAdapter.updateListView(filterDateList);
    }

    /**
     * sideBar初始化
     */
    private void initEvents() {
        //设置右侧触摸监听
        sbBar.setTextView(tvTip);

        sbBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 means the adapter has no entry for that letter, so the list is
                // left where it is.
                if (position != -1) {
                    lsvView.setSelection(position);
                }
            }
        });

        lsvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null result from the adapter is ignored and the activity stays open.
                AreaInfo info = mAdapter.getAreaInfo(i);
                if(info!=null){
                    Intent intent = new Intent();
                    intent.putExtra("area_type", AREA_TYPE);
                    intent.putExtra("area_pcode", info.getCode());
                    intent.putExtra("area_name", info.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds the side-bar index from the distinct single capital letters used as sort letters,
     * sorted A to Z. Entries whose sort letter is anything else, such as # or @, get no index
     * entry. For example, the letters B, A, B and # give the index [A, B].
     */
    private void setSideBarData(List<AreaInfo> list){
        List<String> rslist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AreaInfo info = list.get(i);
            String sortLetters=info.getSortLetters();
            if(sortLetters.matches("[A-Z]")){
                info.setSortLetters(sortLetters.toUpperCase());
                if(!rslist.contains(sortLetters)){
                    rslist.add(sortLetters);
                }
            }
        }
        Collections.sort(rslist);
        sbBar.setIndexText(rslist);
    }

    /**
     * Orders areas by sort letter with @ always first and # always last. For example, @ before A
     * returns -1, and # before A returns 1. Otherwise letters compare by plain String.compareTo.
     */
    public class PinyinComparator implements Comparator<AreaInfo> {

        public int compare(AreaInfo o1, AreaInfo o2) {
            // The equality test comes first so that two @ or two # entries compare as 0 instead of
            // hitting the @ and # branches.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }
}
