/*
 * Drives the daily sign-in flow: it fetches the user's sign info from the server and shows it in a
 * PunchDialog, and signing there opens AdvertActivity for a result. That result shows a success
 * dialog with today's gold and, if present, an ad hongbao dialog. getCheckData fetches the same
 * data but hands it to an OnSignDataListener instead of a dialog. mTodayGold is read from the
 * PunchDialog when CheckIn shows it and reused when the ad result returns, so the dialog must have
 * been shown first for the amount to be set. Both fetches return quietly when
 * impUICommon.checkLogin() is false.
 */
package com.belderen.huigame.htgame.control;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.belderen.huigame.htgame.activity.AdvertActivity;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.dialog.HongbaoDialog;
import com.belderen.huigame.htgame.dialog.PunchDialog;
import com.belderen.huigame.htgame.dialog.QiandaoSuccessDialog;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInCommon implements IPagerParams{
    /**
     * Request code matched in onAdertActivityResult; it differs from AdvertCommon's 624, so one
     * host can route both results.
     */
    public static final int ADVER_CHECK_CODE = 8321;
    //签到界面
    private PunchDialog mPunchDialog = null;
    //广告红包
    private HongbaoDialog mHongbaoDialog2 = null;
    private QiandaoSuccessDialog mDialog = null;

    /**
     * Today's gold, captured from the PunchDialog in CheckIn and shown after a successful sign
     * result; null until the dialog has been shown.
     */
    private String mTodayGold;
    private ImpUICommon impUICommon;
    private Activity context;
    private OnSignDataListener onSignDataListener;

    public CheckInCommon(ImpUICommon impUICommon,Activity context) {
        this.context = context;
        this.impUICommon=impUICommon;
        // The dialog's sign callback ignores its string argument and starts the ad-backed sign
        // flow.
        mPunchDialog = new PunchDialog(context){

            @Override
            protected void sign(String str) {
                signIn();
            }
        };
    }

    public void signIn() {
        Intent intent=new Intent(context, AdvertActivity.class);
        intent.putExtra("splash_type","8");
        // Started for a result with ADVER_CHECK_CODE, so onAdertActivityResult below receives the
        // outcome.
        context.startActivityForResult(intent, ADVER_CHECK_CODE);
    }

    public void CheckIn() {
        CheckIn(false);
    }

    /**
     * 显示签到的视图
     */
    public void CheckIn(final boolean mustDialog) {
        // mustDialog true shows the dialog even when today is already signed; the no-argument
        // overload passes false, so the dialog then appears only while istodaysign is not "1".
        if (!impUICommon.checkLogin()) {
            return;
        }
        Request request = HTAppRequest.getUserSignInfo(impUICommon.getUserInfo().getUid(), new HTJSONListener(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject signset = result.getJSONObject("signset");
                    String[] signinfo=getSignInfp(signset);

                    JSONObject laseusersigninfo = result.getJSONObject("laseusersigninfo");
                    List<String> signinfp=getLastSignInfp(laseusersigninfo);
                    // Only the exact string "1" counts as signed today; any other value, such as
                    // "0", means not signed.
                    boolean istodaysign="1".equals(result.getString("istodaysign"));
                    //强制弹出或今天还没有签到
                    if(mustDialog||!istodaysign) {
                        mPunchDialog.showPunchDialog(signinfo,signinfp, istodaysign);
                        // Captured right after showing, so the later ad result can display this
                        // amount.
                        mTodayGold = mPunchDialog.getTodayGold();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
        impUICommon.addHttpQueue(request);
    }

    public void getCheckData(){
        if (!impUICommon.checkLogin()) {
            return;
        }
        Request request = HTAppRequest.getUserSignInfo(impUICommon.getUserInfo().getUid(), new HTJSONListener(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject signset = result.getJSONObject("signset");
                    String[] signinfo=getSignInfp(signset);

                    JSONObject laseusersigninfo = result.getJSONObject("laseusersigninfo");
                    List<String> signinfp=getLastSignInfp(laseusersigninfo);
                    boolean istodaysign="1".equals(result.getString("istodaysign"));

                    // With no listener set, the fetched data is dropped.
                    if(onSignDataListener!=null){
                        onSignDataListener.onData(signinfo,signinfp,istodaysign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
        impUICommon.addHttpQueue(request);
    }

    public void setOnSignDataListener(OnSignDataListener onSignDataListener) {
        this.onSignDataListener = onSignDataListener;
    }

    public interface OnSignDataListener{
        void onData(String[] signInfo,List<String> lastSignInfo,boolean isTodaySign);
    }

    /**
     * Reads keys "1" to "7" into indexes 0 to 6, so signset["1"] becomes signinfo[0]; any missing
     * key throws JSONException.
     */
    private String[] getSignInfp(JSONObject signset) throws JSONException {
        String[] signinfo=new String[7];
        for (int i=1;i<=7;i++){
            signinfo[i-1]=signset.getString(i+"");
        }
        return signinfo;
    }

    /**
     * Assumes the keys run "1" to n, where n is the key count: keys "1","2","3" give three values
     * in that order, while keys "1" and "3" make the lookup of "2" throw.
     */
    private List<String> getLastSignInfp(JSONObject laseusersigninfo) throws JSONException {
        int length=laseusersigninfo.length();
        List<String> signinfp=new ArrayList<>();
        for (int i=1;i<=length;i++){
            signinfp.add(laseusersigninfo.getString(i+""));
        }
        return signinfp;
    }

    private void showGoldGet(String mes) {
        // Created on first use and reused for later results.
        if (mDialog == null) {
            mDialog = new QiandaoSuccessDialog(context);
        }
        mDialog.show(mes);
    }

    public boolean onAdertActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        if (requestCode == ADVER_CHECK_CODE && resultCode == Activity.RESULT_OK) {
            // An OK result without data still returns true but shows nothing.
            if(data!=null){
                boolean success= data.getBooleanExtra("check_success", false);
                if(success){
                    showGoldGet(getmTodayGold());
                }
                String hongbao=data.getStringExtra("hongbao");
                if(StringUtil.isVaild(hongbao)){
                    // A fresh HongbaoDialog is created for each result that carries a valid
                    // hongbao extra.
                    mHongbaoDialog2 = new HongbaoDialog(context);
                    mHongbaoDialog2.show("广告红包", hongbao);
                }
            }
            return true;
        }
        return false;
    }

    public String getmTodayGold() {
        return mTodayGold;
    }

    public void setmTodayGold(String mTodayGold) {
        this.mTodayGold = mTodayGold;
    }
}
