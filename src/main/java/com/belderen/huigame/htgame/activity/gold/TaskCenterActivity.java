/*
 * Shows a seven-day check-in strip and two task lists, daily and weekly, and lets the user sign in
 * or claim a task. Check-in data comes from CheckInCommon through its sign-data listener into
 * updateCheckUI, which builds per-day entries with getDateInfos before painting the CheckViews and
 * the sign button. Task data comes from one request in updateTaskData, which splits the list by
 * typeid between the two adapters and sets the clickable flag that clickMyItem reads. A successful
 * claim reloads the task data, and onRestart reloads the check-in data.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.CheckInCommon;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.HTStringListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.CheckView;
import com.belderen.huigame.htgame.view.HTMyLayout;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterActivity extends BaseActivity  {

    @ViewInject(R.id.sv_main)
    ScrollView scrollView;

    @ViewInject(R.id.tv_check)
    TextView tvCheck;
    @ViewInject(R.id.tv_check_gold)
    TextView tvCheckGold;
    @ViewInject(R.id.tv_check_total)
    TextView tvCheckTotal;

    @ViewInject(R.id.tv_comp_num1)
    TextView tvCompNum1;
    @ViewInject(R.id.tv_comp_num2)
    TextView tvCompNum2;

    @ViewInject(R.id.view_gray)
    View viewGray;

    @ViewInject(R.id.lsv_task)
    ListView lsvTask;

    @ViewInject(R.id.lsv_task_week)
    ListView lsvTaskWeek;

    /**
     * Adapter for daily tasks, with black titles; gvWeekAdapter serves weekly tasks with white
     * titles. Both start empty and are refilled on each task response.
     */
    MyLayoutAdapter gvAdapter;
    MyLayoutAdapter gvWeekAdapter;

    HTMyLayout htPlay;
    HTMyLayout htShare;
    HTMyLayout htIncome;
    HTMyLayout htCharge;
    HTMyLayout htNews;
    HTMyLayout htAdvert;
    HTMyLayout htLogin;
    HTMyLayout htNovel;
    HTMyLayout htSign;
    HTMyLayout htHtml5;

    CheckInCommon mCheckInCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_center);
        // Must follow setContentView so the annotated fields resolve against the inflated layout;
        // every listener set below relies on them.
        AnnotateUtil.injectViews(this);

        setFinishView(R.id.iv_back);

        htPlay = (HTMyLayout) findViewById(R.id.ht_play_game);
        htShare = (HTMyLayout) findViewById(R.id.ht_share);
        htCharge = (HTMyLayout) findViewById(R.id.ht_charge);
        htNews = (HTMyLayout) findViewById(R.id.ht_news);
        htNovel = (HTMyLayout) findViewById(R.id.ht_novel);
        htAdvert = (HTMyLayout) findViewById(R.id.ht_advert);
        htLogin = (HTMyLayout) findViewById(R.id.ht_login);
        htSign = (HTMyLayout) findViewById(R.id.ht_qiandao);
        htIncome = (HTMyLayout) findViewById(R.id.ht_income);
        htHtml5 = (HTMyLayout) findViewById(R.id.ht_h5);


        mCheckInCommon = new CheckInCommon(this,this);
        // Each callback repaints the strip, the button and both labels from scratch, so a later
        // load, such as the one in onRestart, replaces the earlier state.
        mCheckInCommon.setOnSignDataListener((todayGold,mdate,isSign)->{
            updateCheckUI(todayGold,mdate,isSign);
        });
        mCheckInCommon.getCheckData();

        gvAdapter = new MyLayoutAdapter(Color.BLACK,new ArrayList<JSONModel>());
        gvWeekAdapter = new MyLayoutAdapter(Color.WHITE,new ArrayList<JSONModel>());
        lsvTask.setAdapter(gvAdapter);
        lsvTaskWeek.setAdapter(gvWeekAdapter);
        lsvTask.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvAdapter.getItem(position)));
        lsvTaskWeek.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvWeekAdapter.getItem(position)));
        // Handler used before check-in data arrives, which only sends a logged-out user to login;
        // updateCheckUI replaces it once the data is in.
        tvCheck.setOnClickListener(v->{
            if(!checkLogin()){
                startActivity(LoginActivity.class);
            }
        });

        scrollView.scrollTo(0,0);
        updateTaskData();


    }


    /**
     * One CheckView per day; updateCheckUI reads one DateInfo per id, so the list from
     * getDateInfos must hold at least seven entries.
     */
    private int[] CheckLayoutIds = new int[]{R.id.cv_1,R.id.cv_2,R.id.cv_3,R.id.cv_4,R.id.cv_5,R.id.cv_6,R.id.cv_7};


    /**
     * Gold for the current day, chosen by getDateInfos and shown by updateCheckUI; it keeps its
     * earlier value when the user has signed but no dates are listed.
     */
    private String todayGold;
    private void updateCheckUI(String[] todayGold,List<String> mdate,boolean isSign){

        // getDateInfos must run before the gold label at the end, because it sets the todayGold
        // field that the label reads.
        List<DateInfo> infos = getDateInfos(todayGold,mdate,isSign);
        for (int i = 0; i < CheckLayoutIds.length; i++) {
            CheckView checkView = (CheckView) findViewById(CheckLayoutIds[i]);
            DateInfo info = infos.get(i);
            checkView.setTitle(info.date);
            if(info.issign){
                checkView.setType(CheckView.SIGN_TYPE);
            }else{
                checkView.setType(CheckView.NO_SIGN_TYPE);
            }
        }

        // Signed: a gray button whose tap only prompts a logged-out user to log in. Not signed: a
        // red button whose tap calls signIn. The listener is swapped on every call so that a tap
        // matches the state shown.
        if(isSign){
            tvCheck.setBackgroundResource(R.drawable.shape_gray_round_rectangle);
            tvCheck.setText("已签到");
            tvCheck.setOnClickListener(v->{
                if(!checkLogin()){
                    startActivity(LoginActivity.class);
                }
            });
        }else {
            tvCheck.setText("立即签到");
            tvCheck.setBackgroundResource(R.drawable.shape_red_round_text);
            tvCheck.setOnClickListener(v->{
                mCheckInCommon.signIn();
            });
        }

        // The total is the number of dates returned; for example, three dates show 3天.
        tvCheckTotal.setText(mdate.size()+"天");
        tvCheckGold.setText(this.todayGold+"金币");


    }


    private void updateTaskData(){
        addHttpQueue(HTAppRequest.getUserCenterInitMyMission(getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject object) {

                List<JSONModel> day = new ArrayList<>();
                List<JSONModel> week = new ArrayList<>();
                int weekComp = 0;
                int dayComp = 0;
                try {
                    // On a JSONException the lists keep whatever was collected before it, and the
                    // steps after the catch still run, so the adapters can end up emptied.
                    List<JSONModel> datas = JSONModel.getList(object.getJSONArray("list"));
                    String isUse = BaseModel.getNumByJSON("mission_isuse",object);
                    // A mission_isuse of "0" disables claiming and shows the gray overlay; any
                    // other value enables claiming and hides the overlay.
                    if("0".equals(isUse)){
                        clickable = false;
                        viewGray.setVisibility(View.VISIBLE);
                    }else{
                        clickable = true;
                        viewGray.setVisibility(View.GONE);
                    }
                    // typeid "1" marks a daily task, and every other typeid goes to the weekly
                    // list. getstate "1" counts as completed; for example, three daily tasks with
                    // one at "1" show 已完成 1/3.
                    for (JSONModel data:datas){
                        if("1".equals(data.getValueByKey("typeid"))){
                            if("1".equals(data.getValueByKey("getstate"))){
                                dayComp++;
                            }
                            day.add(data);
                        }else{
                            if("1".equals(data.getValueByKey("getstate"))){
                                weekComp++;
                            }
                            week.add(data);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                tvCompNum1.setText("已完成 "+dayComp+"/"+day.size());
                tvCompNum2.setText("已完成 "+weekComp+"/"+week.size());

                // Clearing before adding makes each response replace the lists instead of
                // appending to them.
                gvAdapter.clear();
                gvAdapter.addNotify(day);
                gvWeekAdapter.clear();
                gvWeekAdapter.addNotify(week);
            }
        }));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the check-in state whenever the activity comes back to the front, for example
        // after the login page started by the sign button.
        mCheckInCommon.getCheckData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed unchanged to CheckInCommon.
        mCheckInCommon.onAdertActivityResult(requestCode,resultCode,data);
    }


    /**
     * 根据签到数据生成第1-7天的日期信息，已签到的天数在前，其余设为未签到
     *
     * @param todayGold
     * @param mdate
     * @param isSign
     */
    private List<DateInfo> getDateInfos(String[] todayGold,List<String> mdate,boolean isSign){
        List<DateInfo> infos = new ArrayList<>();
        // The signed dates fill days 1 to checkSize in order, each keeping its date string as val.
        int checkSize = mdate.size();//签到几天了
        for (int i = 0; i < checkSize; i++) {
            int lastDate = i + 1;
            infos.add(new DateInfo(lastDate+"天",mdate.get(i),true));//已签到
        }

        int lastDate;
        // Not signed today: day checkSize+1 shows todayGold[checkSize] and that value becomes
        // today's gold. For example, three dates give days 1-3 signed, day 4 with todayGold[3],
        // then days 5-7 from todayGold[4..6].
        if(!isSign){
            lastDate = checkSize+1;
            infos.add(new DateInfo(lastDate+"天",todayGold[checkSize],isSign));//未签到 ,默认 checkSize
            this.todayGold = todayGold[checkSize];
        }else{
            lastDate = checkSize;
            if(lastDate-1>=0){
                this.todayGold = todayGold[lastDate-1];
            }

        }

        // Pads the list up to day seven, so todayGold needs at least seven entries. Once lastDate
        // reaches 7 nothing is added, and more than seven dates give a longer list of which the
        // strip shows only the first seven.
        for (int i = lastDate; i < 7; i++) {
            int date = i + 1;
            infos.add(new DateInfo(date+"天",todayGold[i],false));//未签到
        }

        // Passes the chosen gold back to CheckInCommon; this can be the earlier value when the
        // user has signed with no dates.
        mCheckInCommon.setmTodayGold(this.todayGold);

        return infos;
    }

    /**
     * One day of the check-in strip: a label such as 3天, a date or gold string, and whether that
     * day is signed.
     */
    public static class DateInfo{
        String date;
        String val;
        boolean issign;

        private DateInfo(String date,String val,boolean issign){
            this.date = date;
            this.val = val;
            this.issign = issign;
        }

        @Override
        public String toString() {
            return "DateInfo{" +
                    "date='" + date + '\'' +
                    ", val='" + val + '\'' +
                    ", issign=" + issign +
                    '}';
        }
    }

    /**
     * Starts false, so taps are ignored until the first
     * task response arrives.
     */
    private boolean clickable = false;
    /**
     * Only items whose getstate is "0" are sent, the same items setUI draws with the gold button.
     * A success toasts the server message and reloads both lists; a status reply toasts the
     * message and data without reloading.
     */
    public void clickMyItem(JSONModel model) {
        if(!clickable){
            return;
        }
        String state = model.getValueByKey("getstate");
        if(!"0".equals(state)){
            return;
        }
        String mid = model.getValueByKey("id");
        addHttpQueue(HTAppRequest.myMissonionDo(getUserInfo().getUid(), mid, new HTStringListener(null) {
            @Override
            public void onDataResponse(String message) {
                sendToastMsg(message);
                updateTaskData();
            }

            @Override
            public void onStatus(String status, String message, String data) {
                sendToastMsg(message + " " + data);
            }
        }));
    }



    /**
     * Row adapter shared by both task lists; only the title color differs between the two
     * instances.
     */
    public class MyLayoutAdapter extends BaseCommAdapter<JSONModel>{

        private int titleColor = Color.BLACK;

        public MyLayoutAdapter(List<JSONModel> mDatas, int id_cell) {
            super(mDatas, id_cell);
        }

        public MyLayoutAdapter(int titleColor, List<JSONModel> list) {
            // This constructor always uses item_task_layout for the rows.
            this(list, R.layout.item_task_layout);
            this.titleColor = titleColor;
        }

        @Override
        protected void setUI(ViewHolder helper, int position, Context mContext) {
            JSONModel model = this.mDatas.get(position);
            TextView tvtitle = (TextView) helper.getItemView(R.id.tv_title);
            TextView tvTip = (TextView)helper.getItemView(R.id.tv_tip);
            TextView tvButton = (TextView)helper.getItemView(R.id.tv_button);

            tvtitle.setTextColor(titleColor);
            tvtitle.setText(model.getValueByKey("title"));
            tvTip.setText(model.getValueByKey("jiangrmb")+"元 "+"提现权益");
            tvButton.setText(model.getValueByKey("getstatename"));
            // getstate "-1" gives a gray filled button and "0" a gold filled button that
            // clickMyItem acts on. Any other value, such as "1" for completed, gives plain gray
            // text with no background.
            String getstate = model.getValueByKey("getstate");
            if("-1".equals(getstate)){
                tvButton.setBackgroundResource(R.drawable.shape_gray_round);
                tvButton.setTextColor(Color.WHITE);
            }else if("0".equals(getstate)){
                tvButton.setTextColor(Color.WHITE);
                tvButton.setBackgroundResource(R.drawable.shape_gold_round);
            }else{
                tvButton.setTextColor(Color.GRAY);
                tvButton.setBackground(null);
            }
        }
    }

}
