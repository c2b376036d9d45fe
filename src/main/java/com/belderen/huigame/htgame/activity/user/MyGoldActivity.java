/*
 * Shows one of five balance screens (gold, wallet cash, point, price holdings, shop points),
 * picked by an integer mode read from the launch intent. onCreate picks the mode and calls the
 * matching init method. That method fills the shared views: the circular header, the tip text and
 * two icon grids. For four of the five modes it also queues a network request, and the request's
 * callback writes the returned values into the views. Every grid tap passes the tapped item's
 * drawable id to clickMyItem, which decides the action from that id. onRestart calls updateData so
 * the balances are fetched again when the user comes back.
 */
package com.belderen.huigame.htgame.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.gold.GoldRecodActivity;
import com.belderen.huigame.htgame.activity.gold.NewBGTRecodActivity;
import com.belderen.huigame.htgame.activity.gold.NewRMBRecordActivity;
import com.belderen.huigame.htgame.activity.gold.TaskCenterActivity;
import com.belderen.huigame.htgame.activity.shop.ShopMenuActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.BGTBuyDialog;
import com.belderen.huigame.htgame.dialog.GoldChangeDialog;
import com.belderen.huigame.htgame.dialog.RMBChangeDialog;
import com.belderen.huigame.htgame.dialog.TipImageDialog;
import com.belderen.huigame.htgame.helper.ViewValueHelper;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.CircleTextView;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGoldActivity extends BaseActivity {

    /**
     * Mode values are read from the "type" intent extra or from the "common" parameter string.
     * They are also passed as the first argument of getUserCenterInitNews by the gold, wallet and
     * point refreshes. onCreate shows the gold screen for any value outside 1 to 4.
     */
    public static final int GOLD_MODE = 0;
    public static final int RMB_MODE = 1;
    public static final int POINT_MODE = 2;
    public static final int PRICE_MODE = 3;
    public static final int SHOP_MODE = 4;

    /**
     * Entries line up with the mode constants: index 0 for gold, 1 for wallet, 2 for point and 4
     * for shop.
     */
    private static final String[] TIPS_STRS = new String[]{
            "金币是惠游链平台对用户的一种奖励方式，用户可通过在平台活跃、推广等方式获得金币，金币可用于兑换商品／服务／艺珍惠通积分／提现。",
            "您通过金币提现的现金将转入到我的钱包，推荐好友开通VIP会员和俱乐部会员的现金奖励也将转入到我的钱包。"
            , "惠游链艺珍惠通积分价值是对标惠游链艺珍惠通在深圳产权文化交易所的市值，积分可通过平台金币兑换获得，可用于兑换商品／服务／艺珍惠通、市场交易。",
            ""
            ,"商城积分积分可通过购买商城2折购商品获得，可用于兑换积分专区的商品或服务。"};
    @ViewInject(R.id.iv_back_top)
    ImageView ivBackground;
    @ViewInject(R.id.ctv_info)
    CircleTextView ctvInfo;
    @ViewInject(R.id.gv_get)
    GridView gvGet;
    @ViewInject(R.id.gv_buy)
    GridView gvBuy;
    @ViewInject(R.id.tv_detail)
    TextView tvDetail;
    @ViewInject(R.id.tv_title_1)
    TextView tvTitle1;
    @ViewInject(R.id.tv_title_2)
    TextView tvTitle2;
    @ViewInject(R.id.tv_tip_describe)
    TextView tvTip;
    @ViewInject(R.id.iv_share)
    ImageView ivShare;
    @ViewInject(R.id.sv_main)
    ScrollView scrollView;
    @ViewInject(R.id.ll_second)
    LinearLayout llSecond;
    @ViewInject(R.id.ll_layout_gold)
    LinearLayout llLayoutGold;
    @ViewInject(R.id.ll_layout_point)
    LinearLayout llLayoutPoint;
    @ViewInject(R.id.ll_layout_task)
    LinearLayout llLayoutTask;
    @ViewInject(R.id.btn_task)
    TextView tvTask;
    @ViewInject(R.id.tv_gold_bili)
    TextView tvGoldBili;
    @ViewInject(R.id.btn_getmoney)
    Button btnGet;
    @ViewInject(R.id.btn_sendmoney)
    Button btnSend;
    @ViewInject(R.id.rl_panel)
    RelativeLayout rlPanel;
    @ViewInject(R.id.tv_jifen)
    TextView tvJifen;
    @ViewInject(R.id.rl_price)
    ViewGroup rlPrice;
    @ViewInject(R.id.tv_update_date)
    TextView tvDate;
    @ViewInject(R.id.ll_bottom)
    LinearLayout llBottom;
    @ViewInject(R.id.tv_shuoming_sell)
    TextView tvShuomingSell;
    @ViewInject(R.id.btn_auc_detail)
    Button btnActDetail;
    @ViewInject(R.id.tv_bgt)
    TextView tvBgt;
    @ViewInject(R.id.tv_fang)
    TextView tvFang;
    @ViewInject(R.id.tv_bgt_value)
    TextView tvBgtValue;
    @ViewInject(R.id.tv_fang_value)
    TextView tvFangValue;
    @ViewInject(R.id.ll_layout_shop)
    LinearLayout llLayoutShop;
    @ViewInject(R.id.tv_bgtregstate)
    TextView tvRegState;

    /**
     * Each init method, and each price response, replaces these adapters. The click lambdas read
     * the field when the tap happens, so they always index into the adapter that is currently
     * shown.
     */
    MyLayoutAdapter gvGetAdapter;
    MyLayoutAdapter gvBuyAdpater;
    /**
     * Created at the end of onCreate and shown only from clickMyItem, which needs user taps, so
     * they are not null by the time they are used.
     */
    GoldChangeDialog mGoldChangeDialog;
    RMBChangeDialog mRmbDialog;
    BGTBuyDialog mBgtBuyDialog;
    /**
     * Kept after onCreate so that updateData, called from onRestart, refreshes the same screen
     * that was built.
     */
    private int mtype = GOLD_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        AnnotateUtil.injectViews(this);
        setFinishView(R.id.iv_back);
        // A valid "common" string takes precedence over the int extra. If its "type" entry is
        // missing or not numeric, mtype stays GOLD_MODE. For example, a "type" value of "3"
        // selects PRICE_MODE. The int "type" extra is read only when "common" is not valid.
        Intent intent = getIntent();
        if (intent != null) {
            String paramsStr = intent.getStringExtra("common");
            if (StringUtil.isVaild(paramsStr)) {
                String paramsStrTmp = StringUtil.getParamsMap(paramsStr).get("type");
                if (StringUtil.isNumber(paramsStrTmp)) {
                    mtype = Integer.valueOf(paramsStrTmp);
                }
            } else {
                mtype = getIntent().getIntExtra("type", GOLD_MODE);
            }
        }
        // Order of checks: wallet, point, price, shop. Anything else, such as 0, 7 or -1, builds
        // the gold screen.
        if (mtype == RMB_MODE) {
            setSecondPagerStyle("我的钱包");
            initWallet();
        } else if (mtype == POINT_MODE) {
            setSecondPagerStyle("我的艺珍惠通积分");
            initPoint();
        } else if (mtype == PRICE_MODE) {
            setSecondPagerStyle("我的艺珍惠通");
            initPrice();
        } else if(mtype ==SHOP_MODE){
            setSecondPagerStyle("我的商城积分");
            initShop();
        } else {
            setSecondPagerStyle("我的金币");
            inidGold();
        }
        // Scrolls back to the top after the init method has changed which sections are visible.
        scrollView.scrollTo(0, 0);
        tvTask.setOnClickListener(view -> startActivity(TaskCenterActivity.class));
        mGoldChangeDialog = new GoldChangeDialog(this);
        mRmbDialog = new RMBChangeDialog(this);
        mBgtBuyDialog = new BGTBuyDialog(this);
    }

    /**
     * The shop-points screen sends no request here, and updateData skips SHOP_MODE as well, so the
     * header tip stays "0". This screen sets no listener on tvDetail.
     */
    private void initShop() {
        tvTip.setText(TIPS_STRS[4]);
        tvTitle1.setText("我要获得积分");
        tvTitle2.setText("积分用途");
        ivBackground.setImageResource(R.mipmap.background_wdscjf);
        llSecond.setVisibility(View.VISIBLE);
        tvDetail.setBackgroundResource(R.drawable.shape_round_d74f77);
        ctvInfo.setValueColor(getResources().getColor(R.color.shop_scroe_purple));
        ctvInfo.setStyle(1);
        ctvInfo.setName("积分");
        ctvInfo.setNameSize(14);
        ctvInfo.setTip("0");
        findViewById(R.id.layout_my_score).setVisibility(View.VISIBLE);
        // The adapter is assigned inside the call so that the lambda on the next line can read it
        // from the field.
        gvGet.setAdapter(gvGetAdapter = new MyLayoutAdapter(initShopInfos1()));
        gvGet.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvGetAdapter.getItem(position).resImg));
        gvBuy.setAdapter(gvBuyAdpater = new MyLayoutAdapter(initShopInfos2()));
        gvBuy.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvBuyAdpater.getItem(position).resImg));
        llLayoutShop.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the same branch order as onCreate but has no shop branch. Any other unknown mtype
     * refreshes gold, which matches the gold screen that onCreate built for it.
     */
    private void updateData() {
        if (mtype == RMB_MODE) {
            updateWallet();
        } else if (mtype == POINT_MODE) {
            updatePoint();
        } else if (mtype == PRICE_MODE) {
            updatePrice();
        } else if (mtype != SHOP_MODE) {
            updateGold();
        }
    }

    /**
     * Builds the gold screen: a six-item earn grid and a four-item use grid, the share icon and
     * the record link. It then sends the first gold request.
     */
    void inidGold() {
        tvTip.setText(TIPS_STRS[0]);
        ivShare.setVisibility(View.VISIBLE);
        llSecond.setVisibility(View.VISIBLE);
        gvGet.setAdapter(gvGetAdapter = new MyLayoutAdapter(initGetInfo()));
        gvGet.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvGetAdapter.getItem(position).resImg));
        gvBuy.setAdapter(gvBuyAdpater = new MyLayoutAdapter(initBuyInfo()));
        gvBuy.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvBuyAdpater.getItem(position).resImg));
        // ic_my_gold_7 is not in any grid list, so this share icon is the only way to reach that
        // case of clickMyItem.
        ivShare.setOnClickListener(view -> clickMyItem(R.mipmap.ic_my_gold_7));
        tvDetail.setOnClickListener(view -> startActivity(GoldRecodActivity.class));
        llLayoutGold.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);
        updateGold();
    }

    private void updateGold() {
        // getUserInfo().getUid() is read when the request is built, so a refresh after the user
        // changes sends the new uid.
        addHttpQueue(HTAppRequest.getUserCenterInitNews(GOLD_MODE, getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject newsDatas) {
                // If a lookup throws JSONException, the setters after it are skipped. Views that
                // were already set keep their new text, and the rest keep their old text.
                try {
                    tvDate.setText("数据时间:" + StringUtil.getYYMMDD(BaseModel.getValueByJSON("gold2rmb_time", newsDatas)));
                    String goldBiliStr = BaseModel.getValueByJSON("gold2rmb_val", newsDatas);
                    tvGoldBili.setText(goldBiliStr);
                    String rmbStr = BaseModel.getValueByJSON("gold2rmb", newsDatas);
                    // The header value shows the converted cash figure "gold2rmb", and the tip
                    // below it shows the raw "gold" count.
                    ctvInfo.setValueStr(rmbStr);
                    String goldStr = BaseModel.getValueByJSON("gold", newsDatas);
                    ctvInfo.setTip(goldStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Builds the point screen. Its colours and background differ from the shop screen, and its
     * record link opens NewBGTRecodActivity. It sends the first point request at the end.
     */
    void initPoint() {
        tvTip.setText(TIPS_STRS[2]);
        tvTitle1.setText("我要获得艺珍惠通积分");
        tvTitle2.setText("艺珍惠通积分用途");
        tvDetail.setBackgroundResource(R.drawable.shape_round_ee5513);
        ivBackground.setImageResource(R.mipmap.wdjfym);
        llSecond.setVisibility(View.VISIBLE);
        ctvInfo.setValueColor(Color.parseColor("#EE5513"));
        ctvInfo.setStyle(1);
        ctvInfo.setName("艺珍惠通积分");
        ctvInfo.setNameSize(14);
        llLayoutPoint.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);
        gvGet.setAdapter(gvGetAdapter = new MyLayoutAdapter(initPointInfos1()));
        gvGet.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvGetAdapter.getItem(position).resImg));
        gvBuy.setAdapter(gvBuyAdpater = new MyLayoutAdapter(initPointInfos2()));
        gvBuy.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvBuyAdpater.getItem(position).resImg));
        tvDetail.setOnClickListener(view -> startActivity(NewBGTRecodActivity.class));
        updatePoint();
    }

    private void updatePoint() {
        addHttpQueue(HTAppRequest.getUserCenterInitNews(POINT_MODE, getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject newsDatas) {
                try {
                    // Only a "bgtgold_isuse" value of exactly "1" shows the value, the price and
                    // the date. Anything else, including a missing or null string, shows dashes.
                    // The tip is set from "bgtgold" in both cases.
                    String isCommonPointSel = BaseModel.getValueByJSON("bgtgold_isuse", newsDatas);
                    if ("1".equals(isCommonPointSel)) {
                        String valueStr = BaseModel.getValueByJSON("bgtgold2rmb", newsDatas);
                        ctvInfo.setValueStr(valueStr);
                        String jiFen = BaseModel.getValueByJSON("bgtgold_price", newsDatas);
                        tvJifen.setText(jiFen);
                        tvDate.setText("数据时间:" + StringUtil.getYYMMDD(BaseModel.getValueByJSON("bgtgold_price_time", newsDatas)));
                    } else {
                        ctvInfo.setValueStr(" -- ");
                        tvJifen.setText(" - ");
                        tvDate.setText("数据时间:" + " - ");
                    }
                    String tip = BaseModel.getValueByJSON("bgtgold", newsDatas);
                    ctvInfo.setTip(tip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
    /**
     * Price mode hides the circular panel (rlPanel) and shows rlPrice instead, and it sets no tip
     * text. gvGet gets no adapter here. initPriceView sets it once the response arrives, so that
     * grid is empty until then.
     */
    void initPrice() {
        btnGet.setOnClickListener(view -> sendToastMsg("暂未开通") );
        btnSend.setOnClickListener(view -> sendToastMsg("暂未开通"));
        rlPanel.setVisibility(View.GONE);
        rlPrice.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        tvTitle1.setText("我要获得艺珍惠通");
        tvTitle2.setText("艺珍惠通用途");
        ivBackground.setImageResource(R.mipmap.wdjfym);
        llSecond.setVisibility(View.VISIBLE);
        gvBuy.setAdapter(gvBuyAdpater = new MyLayoutAdapter(initAcutionInfos2()));
        gvBuy.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvBuyAdpater.getItem(position).resImg));
        // HTML text with coloured spans, rendered by ViewUtils.setHtmlView rather than by setText.
        String shuoming ="释放说明：当您首次获得艺珍惠通积分后，艺珍惠通积分为锁仓状态，所获得的艺珍惠通积分将每日自动释放<font color='#E4761F'>0.2%(购买方式)</font>，释放出来的艺珍惠通积分为未锁仓状态。请注意，在锁仓状态下的艺珍惠通积分，您将无法用来兑换或使用。<font color='#E4761F'>特别说明，您需先开户，才能就行艺珍惠通积分释放。</font>";
        ViewUtils.setHtmlView(shuoming,tvShuomingSell);
        btnActDetail.setOnClickListener(view -> sendToastMsg("暂未开通"));
        updatePrice();
    }
    /**
     * Uses getUserCenterInitMyBgt rather than getUserCenterInitNews, so its response has its own
     * keys. They are read in initPriceView.
     */
    private void updatePrice() {
        addHttpQueue(HTAppRequest.getUserCenterInitMyBgt(getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject newsDatas) {
                try {
                    initPriceView(newsDatas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * JSONException is passed on to updatePrice's callback, so a failed lookup stops the remaining
     * view updates. ViewValueHelper.initAuctionView runs first, so its work is kept even when a
     * later lookup fails.
     */
    private void initPriceView(JSONObject newsDatas) throws JSONException {
        ViewValueHelper.initAuctionView(this,newsDatas,this);
        String bgtValue = BaseModel.getValueByJSON("bgt", newsDatas);
        String fangValue = BaseModel.getValueByJSON("bgt_fang", newsDatas);
        String bgtRmbValue = BaseModel.getValueByJSON("bgt2rmb", newsDatas);
        String fangRmbValue = BaseModel.getValueByJSON("bgt_fang2rmb", newsDatas);
        String regStateValue = BaseModel.getValueByJSON("bgtregstate", newsDatas);
        boolean isOpenButton = "1".equals(BaseModel.getValueByJSON("button_isshow",newsDatas));
        // The earn grid is rebuilt on every response. For example, when "button_isshow" is "1" it
        // has three items ending with ic_neigou; for any other value it has two.
        gvGet.setAdapter(gvGetAdapter = new MyLayoutAdapter(initAcutionInfos1(isOpenButton)));
        gvGet.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvGetAdapter.getItem(position).resImg));
        tvBgt.setText(bgtValue);
        tvFang.setText(fangValue);
        tvRegState.setText(regStateValue);
        tvRegState.setVisibility(View.VISIBLE);
        String isCommonPointSel = BaseModel.getValueByJSON("bgtgold_isuse", newsDatas);
        // Market values appear only when "bgtgold_isuse" is "1", which is the same rule the point
        // screen uses. Otherwise the amount is replaced by a dash.
        if ("1".equals(isCommonPointSel)) {
            tvBgtValue.setText("市值:" + bgtRmbValue + "元");
        tvFangValue.setText("市值:" + fangRmbValue + "元");
        }else{
            tvBgtValue.setText("市值: - 元");
            tvFangValue.setText("市值: - 元");
        }

    }

    /**
     * Builds the wallet screen. It shows the task section, and unlike the other modes it leaves
     * tvDate hidden.
     */
    void initWallet() {
        tvTip.setText(TIPS_STRS[1]);
        llSecond.setVisibility(View.VISIBLE);
        tvTitle1.setText("我要获得现金");
        tvTitle2.setText("我要提现");
        ivBackground.setImageResource(R.mipmap.wdqbbj);
        tvDetail.setBackgroundResource(R.drawable.shape_round_fbc946);
        ctvInfo.setValueColor(getResources().getColor(R.color.gold_yellow));
        ctvInfo.setStyle(1);
        ctvInfo.setName("现金");
        llLayoutTask.setVisibility(View.VISIBLE);
        gvGet.setAdapter(gvGetAdapter = new MyLayoutAdapter(initGetWalletInfo()));
        gvGet.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvGetAdapter.getItem(position).resImg));
        gvBuy.setAdapter(gvBuyAdpater = new MyLayoutAdapter(initBuyWalletInfo()));
        gvBuy.setOnItemClickListener((parent, view, position, id) -> clickMyItem(gvBuyAdpater.getItem(position).resImg));
        tvDetail.setOnClickListener(view -> startActivity(NewRMBRecordActivity.class));
        updateWallet();

    }
    private void updateWallet() {
        addHttpQueue(HTAppRequest.getUserCenterInitNews(RMB_MODE, getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject newsDatas) {
                try {
                    String valueStr = BaseModel.getValueByJSON("rmb", newsDatas);
                    ctvInfo.setValueStr(valueStr);
                    // The tip is cleared because the wallet header shows a single cash value, with
                    // no second count under it.
                    ctvInfo.setTip("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * The drawable id in each item is both the icon drawn in the grid and the key that clickMyItem
     * switches on. Swapping an icon therefore changes what the tap does, and ids with no case in
     * clickMyItem end in its default toast.
     */
    private List<MenuInfo> initGetWalletInfo() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_wallet_1));
        infos.add(new MenuInfo(R.mipmap.ic_my_wallet_2));
        return infos;
    }

    private List<MenuInfo> initBuyWalletInfo() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_wallet_4));
        infos.add(new MenuInfo(R.mipmap.ic_game_gold));
        return infos;
    }


    private List<MenuInfo> initGetInfo() {
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_1));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_2));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_3));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_4));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_5));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_gold_6));
        return menuInfos;
    }

    private List<MenuInfo> initBuyInfo() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_get_goods));
        infos.add(new MenuInfo(R.mipmap.ic_my_gold_9));
        infos.add(new MenuInfo(R.mipmap.ic_my_gold_11));
        infos.add(new MenuInfo(R.mipmap.ic_game_gold));
        return infos;
    }

    private List<MenuInfo> initPointInfos1() {
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo(R.mipmap.ic_bgt_trans));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_buy));
        return menuInfos;
    }
    private List<MenuInfo> initPointInfos2() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_get_goods));
        infos.add(new MenuInfo(R.mipmap.ic_my_gold_9));
        infos.add(new MenuInfo(R.mipmap.ic_my_sell));
        infos.add(new MenuInfo(R.mipmap.ic_game_gold));
        return infos;
    }
    private List<MenuInfo> initShopInfos1() {
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo(R.mipmap.ic_ponit_2off_));
        return menuInfos;
    }
    private List<MenuInfo> initShopInfos2() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_get_goods));
        infos.add(new MenuInfo(R.mipmap.ic_my_gold_9));
        return infos;
    }

    /**
     * ic_neigou is added as the third item only when the server sent "button_isshow" as "1".
     */
    private List<MenuInfo> initAcutionInfos1(boolean isOpenButton) {
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_score_trans));
        menuInfos.add(new MenuInfo(R.mipmap.ic_my_buy));
        if (isOpenButton){
            menuInfos.add(new MenuInfo(R.mipmap.ic_neigou));
        }
        return menuInfos;
    }
    private List<MenuInfo> initAcutionInfos2() {
        List<MenuInfo> infos = new ArrayList<>();
        infos.add(new MenuInfo(R.mipmap.ic_my_get_goods));
        infos.add(new MenuInfo(R.mipmap.ic_my_gold_9));
        infos.add(new MenuInfo(R.mipmap.ic_my_sell));
        infos.add(new MenuInfo(R.mipmap.ic_my_trans));
        infos.add(new MenuInfo(R.mipmap.ic_game_gold));
        return infos;
    }
    /**
     * Holds only a drawable id, which MyLayoutAdapter draws and clickMyItem dispatches on.
     */
    class MenuInfo {
int resImg;

        public MenuInfo(int resImg) {
            this.resImg = resImg;

        }
    }

    /**
     * One switch handles both mipmap ids from the grids and view ids such as R.id.ht_h5. Android
     * resource ids carry their type in the id value, so the two kinds never collide. Cases that
     * return instead of break skip nothing else, since nothing follows the switch.
     */
    public void clickMyItem(int resId) {
        switch (resId) {
            case R.mipmap.ic_my_gold_1:
                startToWhatsGoldWeb("00004", "0004003");
                break;
            case R.mipmap.ic_my_gold_2:
                startActivity(IntentCreator.createSmallGameIntent(this));
                break;
            case R.mipmap.ic_my_gold_3:
                startActivity(IntentCreator.createMainIntent(1, this));
                break;
            case R.mipmap.ic_my_gold_4:
                // A user who is not logged in is sent to LoginActivity, and the method returns
                // before the advert screen is started.
                if (!checkLogin()){
                    startActivity(LoginActivity.class);
                    return;
                }
                getmAdvertCommon().startAdertActivity();
                break;
            case R.mipmap.ic_my_gold_5:
                startActivity(ShopMenuActivity.class);
                break;
            case R.mipmap.ic_my_gold_6:
                // 任务中心
                startActivity(TaskCenterActivity.class);
                break;
            case R.mipmap.ic_my_gold_7:
                startActivity(IntentCreator.createShareIntent(this));
                break;
            case R.mipmap.ic_my_gold_11:
                mGoldChangeDialog.show();
                break;
            case R.mipmap.ic_my_wallet_3:
                break;
            case R.mipmap.ic_my_wallet_4:
                mRmbDialog.show();
                break;
            case R.mipmap.ic_my_buy:
                mBgtBuyDialog.show();
                break;
            case R.mipmap.ic_neigou:

                // A BGT type of "1" or "2" shows an image dialog. Any other value, including null,
                // opens the group BGT intent with the current user info.
                String tType = getUserInfo().getBgtType();
                if ("2".equals(tType)||"1".equals(tType)){
                    TipImageDialog mTipImageDialog = new TipImageDialog("http://api.mall.example/images/tixi.jpg",this);
                    mTipImageDialog.show();
                }else{
                    startActivity(IntentCreator.createGroupBGTIntent(getUserInfo(),this));
                }
                break;
            // H5游戏
            case R.id.ht_h5:
                startActivity(IntentCreator.createChessGameIntent(this));
                break;
            case R.id.ht_income:
                //分享
                if (!checkLogin()){
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(IntentCreator.createShareIntent(this));
                break;
            case R.id.ht_qiandao:
                //签到
                if (!checkLogin()){
                    startActivity(LoginActivity.class);
                    return;
                }
                break;
            case R.id.ht_novel:
                //书城
                startActivity(IntentCreator.createMainIntent(2, this));
                break;
            case R.id.ht_charge:
                //APP游戏
                startActivity(IntentCreator.createAPPGameIntent(this));
                break;
            // Any id without a case, such as ic_game_gold or ic_my_get_goods, shows the same
            // toast.
            default:
                sendToastMsg("暂未开通");
                break;
        }
    }

    /**
     * Grid adapter for MenuInfo lists. The one-argument constructor uses item_my_detail_img as the
     * item layout.
     */
    public class MyLayoutAdapter extends BaseCommAdapter<MenuInfo> {


        public MyLayoutAdapter(List<MenuInfo> mDatas) {
            this(mDatas, R.layout.item_my_detail_img);
        }

        public MyLayoutAdapter(List<MenuInfo> mDatas, int layoutResId) {
            super(mDatas, layoutResId);
        }

        /**
         * The cast requires that tv_img in the item layout is an ImageView. A layout passed to the
         * second constructor must also contain that id.
         */
        @Override
        protected void setUI(ViewHolder viewHolder, int position, Context context) {
            MenuInfo menuInfo = mDatas.get(position);
            ((ImageView)viewHolder.getItemView(R.id.tv_img)).setImageResource(menuInfo.resImg);
        }
    }

    /**
     * onRestart does not run on the first start, so this request never repeats the one the init
     * method already sent. It refreshes the balances after the user returns, for example from a
     * record page or another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateData();

    }
    /**
     * Opens the document screen titled "如何获得金币?" with the given path and key. The only caller
     * passes "00004" and "0004003".
     */
    private void startToWhatsGoldWeb(String path, String key) {
        startToDocument("如何获得金币?",path,key);
    }
}
