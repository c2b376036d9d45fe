/*
 * Shows a team-sales summary for the current user and sends taps on its rows and buttons to
 * record, purchase, member and share screens. onCreate wires the click listeners and calls
 * request(), which posts the uid to the server. Its response goes through updateUI, which fills
 * the text views and stores saletid and subteamcode, the two values that the member-list and buy
 * buttons read later. The same request runs again on pull-to-refresh and in onRestart, so the
 * figures are reloaded whenever the screen comes back to the front.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.ShareSecondActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerMenuActivity extends BaseActivity {

    @ViewInject(R.id.tv_mobile)
    TextView tvMobile;
    @ViewInject(R.id.tv_id)
    TextView tvUsername;
    @ViewInject(R.id.tv_teamcode)
    TextView tvTeamCode;
    @ViewInject(R.id.tv_level)
    TextView tvLevel;
    @ViewInject(R.id.tv_mycode)
    TextView tvMycode;
    @ViewInject(R.id.tv_bgtcount)
    TextView tvBgtCount;
    @ViewInject(R.id.tv_bgtmoney)
    TextView tvBgtMoney;
    @ViewInject(R.id.tv_shouyimoney)
    TextView tvShouyimoney;
    @ViewInject(R.id.tv_share_1)
    TextView tvShare1;
    @ViewInject(R.id.tv_share_2)
    TextView tvShare2;
    @ViewInject(R.id.tv_teamcount)
    TextView tvTeamcount;
    @ViewInject(R.id.tv_zhicount)
    TextView tvZhicount;
    @ViewInject(R.id.tv_jiancount)
    TextView tvJiancount;
    @ViewInject(R.id.tv_bgtchicount)
    TextView tvBgtchicount;
    @ViewInject(R.id.tv_bgtchititle)
    TextView tvBgtchititle;
    @ViewInject(R.id.tv_tuanjiangtitle)
    TextView tvTuanjiangtitle;
    @ViewInject(R.id.tv_tuanjiang)
    TextView tvTuanjiang;

    @ViewInject(R.id.iv_head)
    ImageView ivHead;
    @ViewInject(R.id.iv_member)
    ImageView ivVip;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    @ViewInject(R.id.ll_spread_2)
    View vChoucheng;
    @ViewInject(R.id.ll_spread_3)
    View vChouchengBgt;

    /**
     * Keeps the last received bgtmoney, bgtcount and shouyimoney strings; updateUI overwrites them
     * on each response.
     */
    InfoHolder mInfoHolder = new InfoHolder();
    
    /**
     * Set from the "saletid" response field and null until the first response arrives; it picks
     * the layout branch in updateUI and is the extra sent to PartnerManActivity.
     */
    String saletid;

    /**
     * Set from the "subteamcode" response field and passed to the buy intent; it is still null if
     * the button is tapped before the first response.
     */
    String subteamcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_menu);
        // Runs after setContentView so the annotated views can be found in the inflated layout,
        // and before any of those fields, such as vChoucheng or refreshLayout, gets a listener
        // below.
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("团队销售");
        Button btnRecord = (Button) findViewById(R.id.btn_record);

        Button btnBuyBgt = (Button) findViewById(R.id.btn_buybgt);

        // subteamcode is read when the click happens, not when the listener is set, so the intent
        // gets the value from the latest response.
        btnBuyBgt.setOnClickListener(v -> startActivity(IntentCreator.createPartnerBuyIntent(subteamcode,false, this)));

        btnRecord.setOnClickListener(v -> startActivity(PartnerBuyRecordActivity.class));

        // The "type" extra selects which record list PartnerBuyRecordActivity shows. The plain record
        // button passes no type.
        vChoucheng.setOnClickListener(view -> {
            Intent intent = new Intent(PartnerMenuActivity.this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.GIVE_TYPE);
            startActivity(intent);
        });

        vChouchengBgt.setOnClickListener(view -> {
            Intent intent = new Intent(PartnerMenuActivity.this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.BGT_TYPE);
            startActivity(intent);
        });

        // The member list receives saletid under the "type" key, while the record screens receive
        // a PartnerBuyRecordActivity constant under the same key.
        findViewById(R.id.rl_groupman).setOnClickListener(view -> {
            Intent intent = new Intent(PartnerMenuActivity.this, PartnerManActivity.class);
            intent.putExtra("type", saletid);
            startActivity(intent);
        });

        RelativeLayout rlZhi = (RelativeLayout) findViewById(R.id.rl_zhi);
        RelativeLayout rlJian = (RelativeLayout) findViewById(R.id.rl_jian);

        rlZhi.setOnClickListener(view -> {
            Intent intent = new Intent(PartnerMenuActivity.this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.PARTNER_ZHI_TYPE);
            startActivity(intent);
        });

        rlJian.setOnClickListener(view -> {
            Intent intent = new Intent(PartnerMenuActivity.this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.PARTNER_JIAN_TYPE);
            startActivity(intent);
        });

        // A pull runs the same request as the first load, and the listeners in request() stop the
        // spinner.
        refreshLayout.setOnRefreshListener(refreshlayout -> request());

        request();
    }

    /**
     * The refresh spinner is stopped after a response, however it parses, in onStatus and on a
     * network error, so a pull-to-refresh always ends.
     */
    void request () {
        // Sends the SaleTeam2_CenterInit action with the current uid; the response object is
        // passed to updateUI.
        HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_CenterInit");
        bulider.addParam("uid", getUserInfo().getUid());
        JSONListener request = new JSONListener(this) {
            @Override
            public void onDataResponse(JSONObject jsonObject) {
                try {
                    // finishRefresh comes after updateUI so the spinner stays until the views are
                    // filled; if parsing throws, the catch still stops it, and the views set
                    // before the throw keep their new values.
                    updateUI(jsonObject);
                    refreshLayout.finishRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStatus(String s, String s1, String s2) {
                super.onStatus(s, s1, s2);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorResponse(String error) {
                super.onErrorResponse(error);
                refreshLayout.finishRefresh();
            }
        };
        addHttpQueue(bulider.create(request));
    }

    /**
     * Coming back from any screen opened here, for example after a purchase, fetches the totals
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        request();
    }

    private void updateUI(JSONObject data) throws JSONException {
        saletid = BaseModel.getValueByJSON("saletid", data);
        // With saletid "99", the bottom bar, the indirect row and the team code are replaced by
        // the two commission entries and the first share link. Any other value, including null,
        // hides only the commission entry and shows the team code and the second share link.
        if ("99".equals(saletid)) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            findViewById(R.id.rl_jian).setVisibility(View.GONE);
            vChoucheng.setVisibility(View.VISIBLE);
            vChouchengBgt.setVisibility(View.VISIBLE);
            tvTeamCode.setText("----");
            tvShare1.setVisibility(View.VISIBLE);
        } else {
            vChoucheng.setVisibility(View.GONE);
            tvTeamCode.setText(BaseModel.getValueByJSON("teamcode", data));
            tvShare2.setVisibility(View.VISIBLE);
        }

        // Both links open the same share screen and are bound again on every response; which one
        // is visible was decided above.
        tvShare1.setOnClickListener(view -> startActivity(ShareSecondActivity.class));
        tvShare2.setOnClickListener(view -> startActivity(ShareSecondActivity.class));


        tvUsername.setText(BaseModel.getValueByJSON("username", data));
        tvMobile.setText(BaseModel.getValueByJSON("userphone", data));
        // Some values get a prefix or unit appended, so userleven "3" becomes "LV 3" and teamcount
        // "12" becomes "12人".
        tvLevel.setText("LV " + BaseModel.getValueByJSON("userleven", data));
        tvMycode.setText(BaseModel.getValueByJSON("mycode", data));
        tvMycode.setText(BaseModel.getValueByJSON("mycode", data));
        mInfoHolder.bgtmoney = BaseModel.getValueByJSON("bgtmoney", data);
        mInfoHolder.bgtcount = BaseModel.getValueByJSON("bgtcount", data);
        mInfoHolder.shouyimoney = BaseModel.getValueByJSON("shouyimoney", data);
        tvBgtMoney.setText(mInfoHolder.bgtmoney);
        tvBgtCount.setText(mInfoHolder.bgtcount);
        tvShouyimoney.setText(mInfoHolder.shouyimoney);

        tvTuanjiangtitle.setText(BaseModel.getValueByJSON("tuanjiangtitle", data));
        tvTuanjiang.setText(BaseModel.getValueByJSON("tuanjiang", data));
        tvTeamcount.setText(BaseModel.getValueByJSON("teamcount", data)+"人");
        tvZhicount.setText(BaseModel.getValueByJSON("zhicount", data)+"单");
        tvJiancount.setText(BaseModel.getValueByJSON("jiancount", data)+"单");

        tvBgtchicount.setText(BaseModel.getValueByJSON("bgtchicount", data));
        tvBgtchititle.setText(BaseModel.getValueByJSON("bgtchititle", data));

        subteamcode = BaseModel.getValueByJSON("subteamcode", data);
        String pic = BaseModel.getValueByJSON("userpicpath", data);
        // Only a valid path is loaded, cropped to a circle; otherwise ivHead keeps the image it
        // already had.
        if (StringUtil.isVaild(pic)) {
            Glide.with(this).load(pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        }
        // Only the exact string "1" shows the badge; any other value hides it.
        if ("1".equals(BaseModel.getValueByJSON("isvip", data))) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }

    /**
     * Plain holder for the three balance strings from the last response, kept as received and
     * never parsed.
     */
    class InfoHolder {

        String bgtcount;

        String bgtmoney;

        String shouyimoney;
    }
}
