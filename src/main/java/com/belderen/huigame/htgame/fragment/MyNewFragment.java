/*
 * Shows the user's account center, filling the header, balances, rebate rates and a tip list from
 * one user-center response. onCreateView binds the views, wires one shared click listener, and
 * registers a pull-to-refresh handler and an application-wide user-info listener. onStart,
 * pull-to-refresh and user-info changes all call updateDate, which queues the request and passes
 * the reply to updateUI. Every reply path ends the refresh spinner. The user-info listener added
 * in onCreateView is removed in onDestroyView. Clicks on the shared listener send logged-out users
 * to the login screen before any other action.
 */
package com.belderen.huigame.htgame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AccountActivity;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.gold.SpreadRecodActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.activity.user.MyGoldActivity;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.helper.ViewValueHelper;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.DoubleTextView;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewFragment extends BaseFragment {


    RefreshLayout refreshLayout;
    TextView tvMobile;
    TextView tvName;
    ImageView ivHead;
    TextView tvLevel;
    ImageView ivHelp;
    ImageView ivService;
    TextView tvVip;
    TextView tvGold2R;
    TextView tvTotalMoney;
    ImageView ivMember;
    TextView tvVipPrice;
    TextView tvMyGold;
    TextView tvMyGoldPrice;
    TextView tvMyBgt;
    TextView tvMyBgtPrice;

    TextView tvSpread;
    TextView tvRmb;
    Button btnShare;

    TextView tvShopNum;
    RelativeLayout rlGold;
    RelativeLayout rlWallet;
    RelativeLayout rlPonit;
    RelativeLayout rlPrice;
    RelativeLayout rlShop;

    ListView lstView;
    DoubleTextView dtvMszhi;
    DoubleTextView dtvMsjian;
    DoubleTextView dtvMszhiBack;
    DoubleTextView dtvMsjianBack;

    DoubleTextView dtvVipzhi;
    DoubleTextView dtvVipjian;
    DoubleTextView dtvVipzhiBack;
    DoubleTextView dtvVipjianBack;

    ScrollView scrollView;
    /**
     * Set after the first successful updateUI. It is never reset, so the scroll to the top happens
     * once per fragment instance.
     */
    boolean scrollflag = false;

    /**
     * Built on the first initListView call and reused. Later calls replace its rows.
     */
    BaseCommAdapter<TipInfo> mAdpter;
    /**
     * Kept in a field so that onDestroyView removes the same instance it registered.
     */
    ImpUserListener mUserListener;

    @Override
    public void onStart() {
        super.onStart();
        // Refetches each time the fragment starts, so returning from a screen launched here shows
        // fresh values.
        updateDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_new, container, false);
        AnnotateUtil.injectViews(view);
        ((ImageView) view.findViewById(R.id.tv_myset)).setOnClickListener(onCheckListener);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        tvName = (TextView) view.findViewById(R.id.tv_id);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        ivHelp = (ImageView) view.findViewById(R.id.tv_help);
        ivService = (ImageView) view.findViewById(R.id.iv_service);
        tvVip = (TextView) view.findViewById(R.id.tv_vip);
        tvGold2R = (TextView) view.findViewById(R.id.tv_gold2r);
        tvTotalMoney = (TextView) view.findViewById(R.id.tv_gold);
        ivMember = (ImageView) view.findViewById(R.id.iv_member);
        tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price);
        tvMyGold = (TextView) view.findViewById(R.id.tv_my_gold_num);
        tvMyGoldPrice = (TextView) view.findViewById(R.id.tv_my_gold_price);
        tvMyBgt = (TextView) view.findViewById(R.id.tv_bgt_num);
        tvMyBgtPrice = (TextView) view.findViewById(R.id.tv_bgt_price);

        tvSpread = (TextView) view.findViewById(R.id.tv_spread);
        tvRmb = (TextView) view.findViewById(R.id.tv_rmb);
        btnShare = (Button) view.findViewById(R.id.btn_share);

        tvShopNum = (TextView) view.findViewById(R.id.tv_shop_num);
        rlGold = (RelativeLayout) view.findViewById(R.id.rl_gold);
        rlWallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        rlPonit = (RelativeLayout) view.findViewById(R.id.rl_point);
        rlPrice = (RelativeLayout) view.findViewById(R.id.rl_price);
        rlShop = (RelativeLayout) view.findViewById(R.id.rl_shop);

        lstView = (ListView) view.findViewById(R.id.lst_tips);
        dtvMszhi = (DoubleTextView) view.findViewById(R.id.ms_zhi);
        dtvMsjian = (DoubleTextView) view.findViewById(R.id.ms_jian);
        dtvMszhiBack = (DoubleTextView) view.findViewById(R.id.ms_zhi_back);
        dtvMsjianBack = (DoubleTextView) view.findViewById(R.id.ms_jian_back);

        dtvVipzhi = (DoubleTextView) view.findViewById(R.id.ms_zhi_vip);
        dtvVipjian = (DoubleTextView) view.findViewById(R.id.ms_jian_vip);
        dtvVipzhiBack = (DoubleTextView) view.findViewById(R.id.ms_zhi_vip_back);
        dtvVipjianBack = (DoubleTextView) view.findViewById(R.id.ms_jian_vip_back);

        scrollView = (ScrollView) view.findViewById(R.id.nsc_adv);

        // Every view here shares onCheckListener, which dispatches on view id. tv_id, tv_mobile
        // and iv_head have no case in that switch, so they only act when logged out, by opening
        // login.
        tvVip.setOnClickListener(onCheckListener);
        tvName.setOnClickListener(onCheckListener);
        tvMobile.setOnClickListener(onCheckListener);
        ivHead.setOnClickListener(onCheckListener);
        tvLevel.setOnClickListener(onCheckListener);
        tvSpread.setOnClickListener(onCheckListener);
        rlGold.setOnClickListener(onCheckListener);
        rlWallet.setOnClickListener(onCheckListener);
        rlPonit.setOnClickListener(onCheckListener);
        rlPrice.setOnClickListener(onCheckListener);
        rlShop.setOnClickListener(onCheckListener);
        btnShare.setOnClickListener(onCheckListener);
        view.findViewById(R.id.ll_spread).setOnClickListener(onCheckListener);

        // The help and service icons use their own listeners, so they work without the login
        // check.
        ivHelp.setOnClickListener(view1 -> startActivity(IntentCreator.createDocumentIntent("帮助", "", "", getActivity())));
        // copy2Clip is given a toast message, a clip label and the value to copy.
        ivService.setOnClickListener(view1 -> copy2Clip("客服微信号复制成功,请使用微信或电话联系客服", "微信号", "10000000000"));

        // Refresh the page on the UI thread whenever the user info changes, until onDestroyView
        mUserListener = userInfo -> {
            // instanceof is false for a null activity. A callback arriving after detach, or while
            // the activity is not running, is dropped.
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                if (((BaseActivity) activity).isActivityRunning()) {
                    activity.runOnUiThread(() -> updateDate());
                }
            }
        };
        HTApplicationLike.getInstance().addUserInfoListener(mUserListener);

        // Pull-to-refresh sends the same request. The spinner is ended by finishRefresh inside
        // updateUI, or in updateDate when drawing fails.
        refreshLayout.setOnRefreshListener(refreshLayout -> updateDate());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the application keeps calling into this fragment after its views are gone.
        HTApplicationLike.getInstance().removeUserInfoListener(mUserListener);
    }

    /**
     * Queues one user-center request for the current uid through the base class. A data reply goes
     * to updateUI, and a status or error reply only ends the spinner. Repeated calls queue
     * separate requests, and each reply redraws the page.
     */
    public void updateDate() {
        addHttpQueue(HTAppRequest.getUserCenterInit(getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject response) {
                try {
                    updateUI(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Views set before the failing key keep their new values. Only the spinner is
                    // ended here.
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStatus(String status, String message, String data) {
                super.onStatus(status, message, data);
                // Base handling runs first, then the spinner is stopped so a pull gesture is never
                // left spinning.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorResponse(String error) {
                super.onErrorResponse(error);
                refreshLayout.finishRefresh();
            }
        }));
    }

    /**
     * The header comes from local user info when logged out and from the response when logged in.
     * Every field after the if/else is read from the response in both cases.
     */
    private void updateUI(JSONObject response) throws JSONException {
        if (!checkLogin()) {
            ivHead.setImageResource(R.mipmap.img_head_default);
            tvName.setText(getUserInfo().getUname());
            tvMobile.setText("");
            tvLevel.setVisibility(View.GONE);
            ivMember.setVisibility(View.GONE);
            // The spinner is ended here and again at the end of the method. Both calls happen on
            // the logged-out path.
            refreshLayout.finishRefresh();
            tvVip.setText("立即开通");
        } else {
            String uname = BaseModel.getValueByJSON("uname", response);
            String picpath = BaseModel.getValueByJSON("picpath", response);
            String phone = BaseModel.getValueByJSON("phone", response);
            String leven = BaseModel.getValueByJSON("leven", response);
            String viptype = BaseModel.getValueByJSON("viptype", response);
            tvName.setText(uname);
            tvMobile.setText(phone);
            // When picpath is not valid the avatar is left as it was. A previously loaded or
            // default image stays.
            if (StringUtil.isVaild(picpath)) {
                Glide.with(this).load(picpath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
            }
            tvLevel.setVisibility(View.VISIBLE);
            // For example, a leven of "3" shows "LV.3".
            tvLevel.setText("LV." + leven);
            // Only the exact string "1" counts as a member. A missing or different value shows the
            // badge hidden and the open-membership text.
            if ("1".equals(viptype)) {
                ivMember.setVisibility(View.VISIBLE);
                tvVip.setText("立即续费");
            } else {
                ivMember.setVisibility(View.GONE);
                tvVip.setText("立即开通");
            }
        }
        // Counts and balances come from getNumByJSON, while the values embedded in sentences come
        // from getValueByJSON.
        tvShopNum.setText(BaseModel.getNumByJSON("bgtgold_shop_fang", response));
        tvTotalMoney.setText(BaseModel.getNumByJSON("allmoney", response));
        tvRmb.setText(BaseModel.getNumByJSON("rmb", response));
        tvVipPrice.setText("VIP会员 " + BaseModel.getValueByJSON("vipprice", response) + "元/年");

        tvMyGold.setText(BaseModel.getNumByJSON("gold", response));
        tvMyGoldPrice.setText("价值:" + BaseModel.getValueByJSON("gold2rmb", response) + "元");
        tvMyBgt.setText(BaseModel.getNumByJSON("bgtgold", response));
        dtvMszhi.setValueText(BaseModel.getNumByJSON("zhicount", response));
        dtvMsjian.setValueText(BaseModel.getNumByJSON("jiancount", response));

        dtvVipzhi.setValueText(BaseModel.getNumByJSON("zhivipcount", response));
        dtvVipjian.setValueText(BaseModel.getNumByJSON("jianvipcount", response));

        // Rates get a percent sign appended. For example, "5" shows "5%".
        dtvMszhiBack.setValueText(BaseModel.getNumByJSON("zhifangold", response) + "%");
        dtvMsjianBack.setValueText(BaseModel.getNumByJSON("jianfangold", response) + "%");
        // This branch uses UserInfoUtil.checkLogin on the user info rather than the fragment's
        // checkLogin. When it passes, the VIP rebate rows read the _user keys; otherwise they read
        // the plain keys.
        if (UserInfoUtil.checkLogin(getUserInfo())) {
            dtvVipzhiBack.setValueText(BaseModel.getNumByJSON("zhifanrmb_user", response) + "%");
            dtvVipjianBack.setValueText(BaseModel.getNumByJSON("jianfanrmb_user", response) + "%");
        } else {
            dtvVipzhiBack.setValueText(BaseModel.getNumByJSON("zhifanrmb", response) + "%");
            dtvVipjianBack.setValueText(BaseModel.getNumByJSON("jianfanrmb", response) + "%");
        }
        // Stored as an application parameter, so code outside this fragment can read the VIP link
        // from the latest reply.
        HTApplicationLike.putAPPParam("vipurl", BaseModel.getValueByJSON("vipurl", response));


        // ViewValueHelper fills the remaining views under the root view from the same response.
        ViewValueHelper.initAuctionView(getView(), response, this);

        // The value is shown only when bgtgold_isuse is "1"; otherwise a dash replaces the number.
        if ("1".equals(BaseModel.getValueByJSON("bgtgold_isuse", response))) {
            tvMyBgtPrice.setText("价值:" + BaseModel.getValueByJSON("bgtgold2rmb", response) + "元");
        } else {
            tvMyBgtPrice.setText("价值: - 元");
        }
        // getJSONArray throws when "shuoming" is missing or is not an array. That ends the update
        // before the scroll below, and updateDate then ends the spinner.
        initListView(response.getJSONArray("shuoming"));
        // Reached only when every step above succeeded.
        refreshLayout.finishRefresh();
        // The flag is set at once while the scroll runs 200 ms later on the fragment's handler. A
        // second update inside that window does not post another scroll.
        if (!scrollflag) {
            getHandler().postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_UP), 200L);
            scrollflag = true;
        }

    }

    /**
     * Turns each array element into a TipInfo in order. A null array yields an empty list, which
     * empties the adapter.
     */
    private void initListView(JSONArray jsonArray) throws JSONException {
        List<TipInfo> list = new ArrayList<>();
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(createInfoByJSON(jsonArray.getJSONObject(i)));
            }
        }
        // The adapter is created and attached once. Later calls only swap its data.
        if (mAdpter == null) {
            mAdpter = new BaseCommAdapter<TipInfo>(R.layout.item_my_new_tip) {
                @Override
                protected void setUI(ViewHolder vh, int curIndex, Context ctx) {
                    View imgv = vh.getItemView(R.id.iv_img);
                    // Only the first row shows the image. Both branches set visibility because
                    // rows may be reused for other positions.
                    if (curIndex == 0) {
                        imgv.setVisibility(View.VISIBLE);
                    } else {
                        imgv.setVisibility(View.GONE);
                    }

                    TextView tvTitle = (TextView) vh.getItemView(R.id.tv_title);
                    TextView tvDesc = (TextView) vh.getItemView(R.id.tv_desc);
                    TipInfo item = getItem(curIndex);
                    tvTitle.setText(item.title);
                    tvDesc.setText(item.desc);
                }
            };
            lstView.setAdapter(mAdpter);
        }
        // Clearing before adding makes a refresh replace the rows. Without it, each refresh would
        // append another copy.
        mAdpter.clear();
        mAdpter.addNotify(list);
    }

    private TipInfo createInfoByJSON(JSONObject object) throws JSONException {
        String title = BaseModel.getValueByJSON("title", object);
        String desc = BaseModel.getValueByJSON("desc", object);
        return new TipInfo(title, desc);
    }

    /**
     * Checks login first for every registered view. Ids with no case below do nothing for a
     * logged-in user.
     */
    View.OnClickListener onCheckListener = view -> {
        if (!checkLogin()) {
            startActivity(LoginActivity.class);
        } else {
            switch (view.getId()) {
                case R.id.rl_gold: {
                    startActivity(IntentCreator.createMyDetailIntent(MyGoldActivity.GOLD_MODE, getActivity()));
                }
                break;
                case R.id.rl_wallet: {
                    startActivity(IntentCreator.createMyDetailIntent(MyGoldActivity.RMB_MODE, getActivity()));
                }
                break;
                case R.id.rl_point: {
                    startActivity(IntentCreator.createMyDetailIntent(MyGoldActivity.POINT_MODE, getActivity()));
                }
                break;
                case R.id.rl_price: {
                    startActivity(IntentCreator.createMyDetailIntent(MyGoldActivity.PRICE_MODE, getActivity()));
                }
                break;
                case R.id.tv_myset: {
                    startActivity(AccountActivity.class);
                }
                break;
                case R.id.tv_level: {
                    startActivity(IntentCreator.createMemberLevelIntent(getActivity()));
                }
                break;
                // rl_vip and tv_vip open the same VIP screen with the current user info.
                case R.id.rl_vip:
                case R.id.tv_vip: {
                    startActivity(IntentCreator.createVIPIntent(getUserInfo(), getMyContext()));
                }
                break;
                case R.id.ll_spread: {
                    startActivity(SpreadRecodActivity.class);
                }
                break;
                case R.id.rl_shop: {
                    // The shop row only shows a toast.
                    sendToastMsg("暂未开通");
                }
                break;
                case R.id.tv_spread: {
                    startActivity(IntentCreator.createSpreadIntent("推广明细", "1", getActivity()));
                }
                break;
                case R.id.btn_share: {
                    startActivity(IntentCreator.createShareIntent(getActivity()));
                }
                break;

            }
        }
    };

    /**
     * updateFragment, loadAdv and stopAdv only delegate to BaseFragment.
     */
    @Override
    public void updateFragment() {
        super.updateFragment();
    }


    @Override
    public void loadAdv() {
        super.loadAdv();
    }

    @Override
    public void stopAdv() {
        super.stopAdv();
    }

    /**
     * One tip row. title and desc come from the shuoming items and may be whatever getValueByJSON
     * returns for a missing key.
     */
    class TipInfo {
        String title;
        String desc;

        public TipInfo(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }
}
