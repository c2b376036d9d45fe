/*
 * Shows the partner team dashboard. On creation it sends every tappable row to one click handler,
 * hides the team-head-only rows for other users, then queues two requests. The team-info response
 * fills the avatar, invite code, name, sales and member counts, and a valid future end time starts
 * a once-per-second countdown kept in msecond and driven by the activity handler. The banner
 * response builds a scrolling text list whose animation runs only between onResume and onStop.
 */
package com.belderen.huigame.htgame.activity.group;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BGTBannerInfo;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.HTMyShareLayout;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intro : 合伙人 菜单
 */
public class GroupMenuActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_head) ImageView ivHead;

    @ViewInject(R.id.tv_teamcode) TextView tvTeamCode;
    @ViewInject(R.id.tv_name)TextView tvTeamName;
    @ViewInject(R.id.tv_sale)TextView tvTeamSale;

    @ViewInject(R.id.ms_zhi) HTMyShareLayout hsZhil;
    @ViewInject(R.id.ms_jian) HTMyShareLayout hzJian;
    @ViewInject(R.id.ms_rmb) HTMyShareLayout hzRMB;

    @ViewInject(R.id.btn_buy) View rlBuy;
    @ViewInject(R.id.tv_copy) TextView tvCopy;
    @ViewInject(R.id.btn_group)Button btnGroup;
    @ViewInject(R.id.ll_spread)LinearLayout llSpread;

    @ViewInject(R.id.rl_zhi)RelativeLayout rlZhi;
    @ViewInject(R.id.rl_jian)RelativeLayout rlJian;
    @ViewInject(R.id.rl_group)RelativeLayout rlGroup;
    @ViewInject(R.id.rl_tixian)RelativeLayout rlTixian;


    @ViewInject(R.id.tv_right) TextView tvRight;

    @ViewInject(R.id.tv_time) TextView tvTime;
    @ViewInject(R.id.tv_banner)TextBannerView tvBanner;

    /**
     * Holds the invite code from the latest team-info response; it stays empty until that response
     * arrives, so copying before then copies an empty string.
     */
    String mysaleteamcode ="";
    /**
     * Remaining countdown in whole seconds; startTime sets it and runTime decrements it once per
     * tick until it goes below zero.
     */
    private long msecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_menu);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("合伙人");
        tvRight.setText("说明");
        tvCopy.setOnClickListener(this);
        rlBuy.setOnClickListener(this);
        rlZhi.setOnClickListener(this);
        rlJian.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
        llSpread.setOnClickListener(this);
        btnGroup.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlTixian.setOnClickListener(this);

        // Users who are not team heads keep the buy, commission-record and description entries but
        // lose the spread list, the direct and indirect member rows, the withdrawal-record row and
        // the withdrawal button.
        if(!getUserInfo().isSaleTeamHead()){
            llSpread.setVisibility(View.GONE);
            rlZhi.setVisibility(View.GONE);
            rlJian.setVisibility(View.GONE);
            rlTixian.setVisibility(View.GONE);
            btnGroup.setVisibility(View.GONE);
        }

        // The two requests are queued one after the other, and the banner does not depend on the
        // team info.
        getdata();
        requestBanner();
    }

    private void getdata() {
        OnRequestListener listener = new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonObject) {
                // A null or empty array leaves the placeholder texts in place and starts no
                // countdown; only the first element is read and any further elements are ignored.
                if (jsonObject==null||jsonObject.length()<=0)return;
                try {
                    GroupMenuActivity.this.updateUI(jsonObject.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        addHttpQueue(HTAppRequest.bgtSaleTeamInit(getUserInfo().getUid(), new HTJSONArrayListener(listener)));
    }

    private void updateUI(JSONObject jsonObject) throws JSONException {
        // setHead skips the load when picpath is not valid, so the layout's default image remains.
        setHead(BaseModel.getValueByJSON("picpath", jsonObject), ivHead);
        mysaleteamcode=BaseModel.getValueByJSON("mysaleteamcode",jsonObject);
        tvTeamCode.setText("邀请码:"+mysaleteamcode);
        tvTeamName.setText(BaseModel.getValueByJSON("saleteamtitle",jsonObject));
        // The sales figure is rendered as HTML so only the amount and its unit are blue; e.g.
        // teamsalermb "120" shows the label followed by a blue "120元".
        String str = "销售额:<font color='blue'>" + BaseModel.getValueByJSON("teamsalermb",jsonObject) + "元</font>";
        ViewUtils.setHtmlView(str, tvTeamSale);

        String saleteamsoncount = BaseModel.getValueByJSON("saleteamsoncount",jsonObject);
        String saleteamgrandsoncount =BaseModel.getValueByJSON("saleteamgrandsoncount",jsonObject);
        String sumrmbbgt = BaseModel.getValueByJSON("sumrmbbgt",jsonObject);
        String endtime = BaseModel.getValueByJSON("endtime",jsonObject);
        hsZhil.setValueText(saleteamsoncount);
        hzJian.setValueText(saleteamgrandsoncount);
        hzRMB.setValueText(sumrmbbgt);
        // The end time drives the stop-sale countdown; a missing, unparsable or already passed
        // time leaves tvTime untouched.
        startTime(endtime);
    }
    
    private void setHead(String src, final ImageView mImgCover) {
        if (!StringUtil.isVaild(src)) return;
        // Loads through the application context, so the Glide request follows the application
        // lifecycle rather than this activity's, and the picture is circle-cropped.
        Glide.with(getApplicationContext())
                .load(src)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mImgCover);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                //去购买版通
                startActivity(GroupBGTActivity.class);
                break;
            case R.id.tv_copy:
                //复制邀请码
                copy2Clip("邀请码已复制到粘贴板", "邀请码", mysaleteamcode);
                break;
            case R.id.btn_group:
                //提现
                if(!"True".equals(getUserInfo().getIsalipay())){
                    sendToastMsg("请到账号设置内绑定支付宝");
                    return;
                }
                startActivity(GroupCashActivity.class);
                break;
            case R.id.ll_spread:
                //点击推广列表
                startActivity(GroupSaleTeamRecodActivity.class);
                break;
            case R.id.tv_right:
                //说明
                startActivity(IntentCreator.createGroupExplainIntent(false,this));
                break;
            case R.id.rl_zhi:
                //直推记录
                startActivity(IntentCreator.createGroupManRecordIntent("直推成员","1",this));
                break;
            case R.id.rl_jian:
                //间推记录
                startActivity(IntentCreator.createGroupManRecordIntent("间推成员","2",this));
                break;
            case R.id.rl_group:
                //佣金记录
                startActivity(GroupDailyRecodActivity.class);
                break;
            case R.id.rl_tixian:
                //提现记录
                startActivity(GroupCashRecodActivity.class);
                break;
        }
    }

    /**
     * Parses the end time as yyyy-MM-dd HH:mm:ss in the device's default time zone, shows the
     * remaining time at once and starts ticking; an unparsable time only prints the stack trace.
     */
    private void startTime(String startime){
        if(!StringUtil.isVaild(startime)){
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date endtime;
        try {
            endtime = df.parse(startime);
            Date now = new Date();
            long l=endtime.getTime()-now.getTime();
            if(l<0){
                return;
            }
            // Integer division drops the sub-second remainder; e.g. 5999 ms left becomes 5
            // seconds.
            msecond = l/1000;
            tvTime.setText(getTimeText(msecond));
            // The first tick comes 1000 ms later and shows the same count set just above, so the
            // displayed value changes only from the second tick on.
            runTime();
            tvTime.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reposts itself every 1000 ms on the activity handler until the count drops below zero: each
     * tick shows the current count and then decrements it, so the count drops by one second per tick.
     */
    private void runTime() {
        getHandler().postDelayed(()->{
            // Zero is still shown; after it the count becomes -1, and the next tick returns
            // without reposting, ending the loop.
            if (GroupMenuActivity.this.msecond < 0) {
                return;
            }
            GroupMenuActivity.this.tvTime.setText(getTimeText(GroupMenuActivity.this.msecond));
            GroupMenuActivity.this.msecond--;
            GroupMenuActivity.this.runTime();
        },1000);
    }

    /**
     * Splits a second count by division and remainder; e.g. 90061 gives second 90061%60=1, minute
     * 1501%60=1, hour 25%24=1 and day 1, so "1天1小时1分1秒".
     */
    private String getTimeText(long mss) {
        long second,minute,hour,day;

        second = mss%60;
        minute = mss/60%60;
        hour = mss/60/60%24;
        day = mss/60/60/24;
        return "停售倒计时:"+day+"天"+hour+"小时"+minute+"分"+second+"秒";
    }

    private void initBanner(List<BGTBannerInfo> listWrappers) {
        List<String> listSource=new ArrayList<>();
        for (BGTBannerInfo info:listWrappers){
            listSource.add(info.getTextContent());
        }
        // Each item contributes its text content; an empty result hides the banner instead of
        // starting an empty scroller.
        if(listSource.size()==0){
            tvBanner.setVisibility(View.GONE);
            return;
        }

        //给 TextBannerView 设置数据源
        tvBanner.setDatas(listSource);
        //直接给 TextBannerView 设置带 icon 的数据源
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_horn);
        tvBanner.setDatasWithDrawableIcon(listSource, drawable, 18, 3);
        //某条数据的点击事件
        tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                Log.i("点击了：",position+">>"+data);
            }
        });
    }

    private void requestBanner(){
        OnRequestListener listener=new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonObject) {
                try {
                    // A JSONException while building the list is only printed, leaving the banner
                    // as laid out.
                    List<BGTBannerInfo> listWrappers=BGTBannerInfo.createBannerListByJSON(jsonObject);
                    initBanner(listWrappers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        addHttpQueue(HTAppRequest.getSaleTeamBGTNewData(new HTJSONArrayListener(listener){
            @Override
            public void onErrorResponse(String msg) {
                // A failed request hides the banner, the same as an empty list does.
                tvBanner.setVisibility(View.GONE);
            }
        }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner animates only while the screen is in front: started on every resume, stopped
        // in onStop.
        tvBanner.startViewAnimator();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tvBanner.stopViewAnimator();
    }
}
