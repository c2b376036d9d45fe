/*
 * Screen where a user picks a partner tier, fills in team name, contact and phone, and pays for
 * it. onCreate registers a static pay-result listener, requests the tier list and wires up the pay
 * dialog. The server response fills PartnerTypeList and posts MSG_UPDATE_TYPE, so the handler
 * rebuilds one card per tier and registers each card with checkGroupManager. buy() checks identity
 * status, both agreement boxes, a chosen tier and the form fields before it shows the pay dialog.
 * The dialog's pay click reads the form again, converts the tier price and passes the order to
 * OrderHelper; a pay result of 0 opens GroupMenuActivity and closes this screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.IdentificationImgActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.PartnerType;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.CheckGroupManager;
import com.belderen.huigame.htgame.view.HTVIPView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupBGTApplyActivity extends BaseActivity {
    @ViewInject(R.id.tv_download)
    TextView tvDownload;
    @ViewInject(R.id.ll_types)
    LinearLayout llType;

    @ViewInject(R.id.cb_check)
    CheckBox cbCheck;
    @ViewInject(R.id.tv_tip1)
    TextView tvCheck1;
    @ViewInject(R.id.cb_check1)
    CheckBox cbCheck1;

    @ViewInject(R.id.tv_hehuoren)
    TextView tvHehuoren;
    @ViewInject(R.id.et_group_name)
    EditText etGroupName;
    @ViewInject(R.id.et_group_man)
    EditText etLinkname;
    @ViewInject(R.id.et_group_phone)
    EditText etLinkPhone;

    @ViewInject(R.id.btn_buy)
    Button btnBuy;

    /**
     * Filled only by initInfo's response, in server order; the list index is also the card's view
     * id and is looked up with checkGroupManager's position when paying.
     */
    List<PartnerType> PartnerTypeList = new ArrayList<>();
    CheckGroupManager checkGroupManager;
    PayDialog mPayDialog;
    public final static int MSG_UPDATE_TYPE = 4221;
    /**
     * Created without a Looper, so it runs on the thread that builds the activity, which is the
     * main thread; the card rebuild therefore always touches views there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_TYPE) {
                // Clears earlier cards so that a second MSG_UPDATE_TYPE redraws the list instead
                // of appending it again.
                llType.removeAllViews();
                for (int i = 0; i < PartnerTypeList.size(); i++) {
                    PartnerType partnerType = PartnerTypeList.get(i);
                    createHTVIPView(partnerType, i);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btg_apply);
        setSecongPage("合伙人申请");
        AnnotateUtil.injectViews(this);
        ViewUtils.setFocusView(llType);
        final BaseActivity activity = this;
        // Only result 0 counts as success; any other result leaves the form open so the user can
        // retry. The listener is static, so onDestroy removes it.
        HTApplicationLike.setOnPayListener((result, msg) -> {
            if (result == 0) {
                startActivity(GroupMenuActivity.class);
                sendToastMsg(getString(R.string.review_tip));
                finish();
            }
        });
        initInfo();
        tvDownload.setOnClickListener((view)->activity.startActivity(IntentCreator.createSysWebIntent("http://files.example/images/BGT版通认购协议.pdf",activity)) );
        tvCheck1.setOnClickListener((v) -> startActivity(IntentCreator.createUserBuyIntent(activity)));
        mPayDialog = new PayDialog(this);
        // Runs only after buy() has shown the dialog, and buy() returns early while getPosition()
        // is -1, so the index into PartnerTypeList is a real tier here.
        mPayDialog.setOnPayClickListener((paydialog, paytype) -> {
            String GroupName = etGroupName.getText().toString();//团队名称
            String LinkMan = etLinkname.getText().toString();//联系人
            String Tel = etLinkPhone.getText().toString();//联系电话
            OrderHelper orderHelper = new OrderHelper(activity);
            PartnerType partnerType = PartnerTypeList.get(checkGroupManager.getPosition());
            String bgtpriceStr = partnerType.getMoney();
            // price in yuan converted to cents
            String bgtprice = StringUtil.isDecimal(bgtpriceStr)?""+(int)Math.round(Double.valueOf(bgtpriceStr) * 100):bgtpriceStr;
            orderHelper.saveBGTsalePartner(getUserInfo(), paytype, partnerType.getTid(), GroupName, LinkMan, Tel, bgtprice);
        });
        // Assigned after the pay listener is set, which works because the listener reads the field
        // only on click, and createHTVIPView uses it only from a handler message that runs after
        // onCreate returns.
        checkGroupManager = new CheckGroupManager();
        tvHehuoren.setOnClickListener((v) -> startActivity(IntentCreator.createGroupHHRIntent(activity)));
        btnBuy.setOnClickListener((v) -> buy());
    }

    private void initInfo() {
        // Each array element becomes one PartnerType. A JSONException stops parsing at that
        // element but keeps the tiers already added, and the update message is still sent, so the
        // cards show whatever parsed.
        addHttpQueue(HTAppRequest.bgtSalePartnerInit(getUserInfo().getUid(), new HTJSONArrayListener(new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        PartnerTypeList.add(PartnerType.createByJSON(response.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_TYPE);
            }
        })));
    }

    /**
     * Cycled by position: card 0 gets brown, 1 gets deep gray, 2 gets orange, and card 4 gets
     * index 4 % 3 = 1, deep gray again.
     */
    private static final int[] RES_BACKGROUND_IDS = new int[]{R.drawable.shape_brown_gradient, R.drawable.shape_depp_gray_gradient, R.drawable.shape_orange_gradient};

    private void createHTVIPView(PartnerType info, int pos) {
        HTVIPView HTVIPView = new HTVIPView(this);
        // The view id is the tier's index in PartnerTypeList.
        HTVIPView.setId(pos);
        HTVIPView.setTitle(info.getTidname());
        HTVIPView.setSubTitle1(info.getMoney() + "元");
        HTVIPView.setSubTitle2("赠送 " + info.getBgt() + "枚 / 版通");
        HTVIPView.setRoundBackgroundColor(RES_BACKGROUND_IDS[pos % 3]);
        // Only the first sub-entry is shown, as HTML font markup with the sales figure in black
        // and the reward percent in red; tiers without sub-entries get no third line.
        if (info.getList().size() > 0) {
            PartnerType.SubInfo subInfo = info.getList().get(0);
            HTVIPView.setSubTitle3("<font color='black'>销售" + subInfo.getShoumoney() + "</font> <font color='red'>奖励" + subInfo.getShouyi() + "%</font>");
        }

        // Each card is 300 x 150 dp with a 15 dp gap above it, converted to pixels for the current
        // screen.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 300), ScreenUtil.dip2px(this, 150));
        lp.topMargin = ScreenUtil.dip2px(this, 15);
        llType.addView(HTVIPView, lp);
        checkGroupManager.addView(HTVIPView);
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and stops, so the pay
     * dialog opens only when every check passes.
     */
    private void buy() {
        if(!checkUserIsshi(getUserInfo().getIsshi())){
            return;
        }
        if (!cbCheck1.isChecked()) {
            sendToastMsg(getString(R.string.user_buy_must_be_warn));
            return;
        }
        if (!cbCheck.isChecked()) {
            sendToastMsg("请同意《合伙人协议》");
            return;
        }
        // -1 means no card is selected.
        if (checkGroupManager.getPosition() == -1) {
            sendToastMsg("请选择合伙人类型");
            return;
        }
        String GroupName = etGroupName.getText().toString();//团队名称
        String LinkMan = etLinkname.getText().toString();//联系人
        String Tel = etLinkPhone.getText().toString();//联系电话
        if (!StringUtil.isVaild(GroupName)) {
            sendToastMsg("请输入团队名称");
            return;
        }
        if (!StringUtil.isVaild(LinkMan)) {
            sendToastMsg("请输入您的姓名");
            return;
        }
        if (!StringUtil.isMobileNO(Tel)) {
            sendToastMsg("请输入有效的手机号");
            return;
        }

        mPayDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay listener is static, so clearing it stops a finished screen from being called
        // back after a later payment.
        HTApplicationLike.setOnPayListener(null);
    }

    /**
     * "99" means a review is pending and blocks with a notice; "1" passes; any other value, null
     * included, blocks and offers to open IdentificationImgActivity. Both dialogs are made
     * non-cancelable, so the user has to press the button.
     */
    private boolean checkUserIsshi(String isshi) {
        if ("99".equals(isshi)) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("提示")
                    .setMessage("请等待实名认证审核结果")
                    .setPositiveButton("确定", (dialog, which) -> {
                    });
            build.show().setCancelable(false);
            return false;
        } else if (!"1".equals(isshi)) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("提示")
                    .setMessage("请先进行实名认证")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(IdentificationImgActivity.class);
                        }
                    });
            build.show().setCancelable(false);
            return false;
        } else {
            return true;
        }
    }
}
