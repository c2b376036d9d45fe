/*
 * Asks the server for the newest app version and compares it with the installed version name
 * through StringUtil.needUpdate. When an update is needed, it shows a dialog that cannot be
 * cancelled. Either button finishes the activity and ends the process; the positive button first
 * opens the download link in the system browser. needMsg decides whether the user is also told
 * when the installed version is already the latest.
 */
package com.belderen.huigame.htgame.helper;

import android.app.AlertDialog;

import com.android.volley.Request;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.config.AppConfig;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.utils.APPUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionHelper {
    BaseActivity baseActivity;

    public CheckVersionHelper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void checkVersion(boolean needMsg) {
        String version = APPUtil.getVersionName(baseActivity);
        OnJsonObjectRequestListener listener = new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // With needMsg, a response without "version" only shows a toast. Without
                    // needMsg, the getString below throws instead, and the catch just logs it, so
                    // the user sees nothing.
                    if (needMsg) {
                        if (!object.has("version")) {
                            baseActivity.sendToastMsg("已是最新版本");
                            return;
                        }
                    }
                    String latestVerion = object.getString("version");
                    // memo goes through BaseModel.getValueByJSON, while version and downloadurl
                    // use getString. If either of those two is missing, the flow ends in the catch
                    // and no dialog appears.
                    String memo = BaseModel.getValueByJSON("memo", object);
                    String downloadUrl = object.getString("downloadurl");
                    if (StringUtil.needUpdate(version, latestVerion)) {
                        showDialog(latestVerion, memo, downloadUrl);
                    } else if (needMsg) {
                        baseActivity.sendToastMsg("已是最新版本");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The request is queued on the activity behind a wait dialog, and its response reaches the
        // listener above through HTDialogListener.
        Request request = HTAppRequest.checkUpdate("", AppConfig.getCode(
                "belderen"), false, HTDialogListener.createJSONOjectListener(baseActivity, listener));
        baseActivity.addHttpQueueWithWaitDialog(request);
    }

    private void showDialog(String latestVerion, String memo, String downloadUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);

        // With a valid memo, the version prompt becomes the title and the memo becomes the body.
        // Otherwise the prompt alone is the body.
        if (StringUtil.isVaild(memo)) {
            builder.setTitle("最新版本:" + latestVerion + "   是否立即下载?");
            builder.setMessage(memo);
        } else {
            builder.setMessage("最新版本:" + latestVerion + "   是否立即下载?");
        }

        CheckVersionHelper helper = this;

        builder.setPositiveButton("立即更新", (dialog, which) -> {
            helper.baseActivity.startActivity(IntentCreator.createSysWebIntent(downloadUrl, helper.baseActivity));
            helper.baseActivity.finish();
            System.exit(0);
        });

        builder.setNegativeButton("退出", (dialog, which) -> {
            baseActivity.finish();
            System.exit(0);
        });
        // Both outside touches and back are blocked, so the dialog closes only through one of its
        // buttons, and each button exits the app.
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

}
