/*
 * Launches the ad screen for a result and, when it returns OK, shows reward dialogs for the gold
 * and hongbao extras it carries, then refreshes the shared countdown state. The CountdownControl
 * singleton supplies whether gold can be claimed and the wait message, and both go into the launch
 * intent. startAdertActivity must come before onAdertActivityResult, which the host activity has
 * to forward from its own onActivityResult.
 */
package com.belderen.huigame.htgame.control;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.dialog.HongbaoDialog;
import com.belderen.huigame.htgame.utils.StringUtil;

public class AdvertCommon implements IPagerParams {
    /**
     * Request code that onAdertActivityResult matches to recognise this screen's result; it must
     * differ from other codes the same host uses, such as CheckInCommon's 8321.
     */
    public static final int ADVER_ACT_CODE = 624;
    private Activity context;
    private HongbaoDialog mHongbaoDialog = null;
    /**
     * Second instance, so a gold dialog and a hongbao dialog from the same result do not share one
     * dialog object.
     */
    private HongbaoDialog mHongbaoDialog2 = null;
    private CountdownControl mCountdownControl=null;

    public AdvertCommon(Activity context) {
        mCountdownControl=CountdownControl.getInstance();
        this.context = context;
        mHongbaoDialog = new HongbaoDialog(context);
        mHongbaoDialog2 = new HongbaoDialog(context);
    }

    /**
     * 开启广告界面
     */
    public void startAdertActivity() {
        Intent intent = IntentCreator.createAdertIntent(mCountdownControl.canGetGold(), mCountdownControl.getMsg(), context);
        context.startActivityForResult(intent, ADVER_ACT_CODE);
    }

    /**
     * 只能在界面的onActivityResult方法中调用
     * @param requestCode
     * @param resultCode
     * @param data
     * @return true:广告activity成功返回,false:其他情况
     */
    public boolean onAdertActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == ADVER_ACT_CODE && resultCode == Activity.RESULT_OK) {
            showDialog(data);
            return true;
        }
        return false;
    }

    public void showDialog(Intent data) {
        if (data == null) {
            return;
        }
        String gold = data.getStringExtra("gval");
        String hongbao = data.getStringExtra("hongbao");
        // Each extra gets its dialog only when StringUtil.isVaild accepts it; an absent extra
        // skips its dialog.
        if (StringUtil.isVaild(gold)) {
            showHongbaoDialog(gold);
        }
        if (StringUtil.isVaild(hongbao)) {
            showHongbaoDialog2(hongbao);
        }

        // Runs even when neither dialog was shown, so every OK result with data re-fetches the
        // countdown.
        mCountdownControl.updateTreasure();
    }

    private void showHongbaoDialog(String money) {
        mHongbaoDialog.show("金币红包", money + "金币");
    }

    private void showHongbaoDialog2(String money) {
        mHongbaoDialog2.show(context.getString(R.string.dialog_hongbao_get_title), money + "金币");
    }
}
