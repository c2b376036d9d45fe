/*
 * Shows a full-screen splash advert and reports the outcome to the calling activity through
 * setResult. onCreate reads the splash_type extra: "8" runs the sign-in path, which sends a sign
 * request and then shows the ad, and any other value runs the reward path. Both paths give an
 * AdListener to SplashAdHelper, whose OnCountResult callback stores a value in the shared
 * hongbaoVal field. When the ad closes, that path's complete() builds the result Intent and
 * finishes. A failed ad load shows a toast and finishes without a result, and the back key is
 * swallowed while the page is open.
 */
package com.belderen.huigame.htgame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.hubcloud.adhubsdk.AdListener;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.SplashAdHelper;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertActivity extends BaseActivity {
    /**
     * Set by SplashAdHelper's OnCountResult and read by whichever complete() runs; it stays null
     * if that callback never fired.
     */
    String hongbaoVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);

        RelativeLayout rlAdView = (RelativeLayout) this.findViewById(R.id.rl_adv);

        // If the extra is absent, getStringExtra returns null, which still takes the else branch
        // below, so the reward path is the default.
        String splashType = "7";
        if (getIntent() != null) {
            splashType = getIntent().getStringExtra("splash_type");
        }

        if ("8".equals(splashType)) {
            // sign() is queued before the ad starts, so the sign request runs while the ad is on
            // screen.
            QiandaoAdv adv = new QiandaoAdv();
            adv.sign();
            adv.init(rlAdView);
        } else {
            new BaoxiangAdv().init(rlAdView);
        }
    }

    class BaoxiangAdv {
        private void init(RelativeLayout rlAdView) {
            // Only load failure and close have behaviour here; the load, show and click callbacks
            // are left empty.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    sendToastMsg("\u52a0\u8f7d\u5931\u8d25");//加载失败
                    finish();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    complete();
                }
            };

            // "7" marks this as the reward splash; the sign-in path passes "8" with the same
            // second argument.
            SplashAdHelper helper = new SplashAdHelper(rlAdView, "7", "7540", AdvertActivity.this, adListener) {
                @Override
                public void OnCountResult(String hv) {
                    hongbaoVal = hv;
                }
            };
            helper.init();
        }

        /**
         * With hasGold set, the result waits for the gold request. Otherwise the result carries
         * only a non-empty hongbao value, and with none setResult is never called, so the caller
         * sees the default RESULT_CANCELED.
         */
        private void complete() {
            boolean canGetGold = showCanGetGoldTip();
            if (canGetGold) {
                requestGold();
            } else {
                if (StringUtil.isVaild(hongbaoVal)) {
                    Intent intent = new Intent();
                    intent.putExtra("hongbao", hongbaoVal);
                    setResult(Activity.RESULT_OK, intent);
                }

                finish();
            }
        }

        /**
         * Returns the hasGold extra, which is false when missing. When it is false, this also
         * shows the cannotGold text as a toast if that text is non-empty.
         */
        private boolean showCanGetGoldTip() {
            boolean hasGold = getIntent().getBooleanExtra("hasGold", false);
            String tip = getIntent().getStringExtra("cannotGold");
            if (!hasGold) {
                if (StringUtil.isVaild(tip)) {
                    sendToastMsg(tip);
                }
                return false;
            } else {
                return true;
            }
        }

        private void requestGold() {
            if (getIntent() == null) {
                finish();
                return;
            }

            // Every branch of the handler ends in finish(), but RESULT_OK is set only for status
            // "1" with a non-empty gval. All other outcomes only toast, so the caller sees
            // RESULT_CANCELED.
            Request request = HTAppRequest.adWebPage(getUserInfo().getUid(), new ImpListener() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        if ("1".equals(status)) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("gval")) {
                                String gval = data.getString("gval");
                                if (StringUtil.isVaild(gval)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("hongbao", hongbaoVal);
                                    intent.putExtra("gval", gval);
                                    setResult(Activity.RESULT_OK, intent);
                                } else {
                                    failToast();
                                }
                            } else {
                                failToast();
                            }

                        } else {
                            // A non-"1" status shows the server's message when present and
                            // otherwise falls back to the fixed text in failToast().
                            String message = response.getString("message");
                            if (StringUtil.isVaild(message)) {
                                failToast(message);
                            } else {
                                failToast();
                            }
                        }

                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // back key is blocked here, so leave the page on a malformed response
                        finish();
                    }
                }

                @Override
                public void onErrorResponse(String message) {
                    sendToastMsg(message);
                    finish();
                }
            });

            addHttpQueue(request);
        }

        void failToast(){
            sendToastMsg("\u4eca\u65e5\u5956\u52b1\u5df2\u8fbe\u4e0a\u9650");//今日奖励已达上限
        }

        void failToast(String msg){
            sendToastMsg(msg);
        }
    }

    class QiandaoAdv {
        /**
         * Set only from the sign request's response callback. complete() reads it when the ad
         * closes, so it is false if the response has not arrived by then.
         */
        boolean isQiandaoSuccess = false;

        private void sign() {
            Request request = HTAppRequest.addUserSignInfo(getUserInfo().getUid(), new HTJSONListener(new OnJsonObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    isQiandaoSuccess = true;
                }
            }));

            addHttpQueue(request);
        }

        private void init(RelativeLayout rlAdView) {
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                    sendToastMsg("\u52a0\u8f7d\u5931\u8d25");//加载失败
                    finish();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    complete();
                }
            };

            SplashAdHelper helper = new SplashAdHelper(rlAdView, "8", "7540", AdvertActivity.this, adListener) {
                @Override
                public void OnCountResult(String hv) {
                    hongbaoVal = hv;
                }
            };
            helper.init();
        }

        /**
         * Unlike the reward path, this always returns RESULT_OK, with check_success and, when
         * non-empty, hongbao.
         */
        private void complete() {
            Intent intent = new Intent();
            if (StringUtil.isVaild(hongbaoVal)) {
                intent.putExtra("hongbao", hongbaoVal);
            }

            intent.putExtra("check_success", isQiandaoSuccess);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, which keeps the user on the page until an ad callback
        // calls finish().
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
