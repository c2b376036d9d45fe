/*
 * Shows a native ad above a progress bar that fills over a set time, then opens WebGameActivity
 * with the game path extra. When the ad has reported a valid result, that result is also passed as
 * "hongbao". startAct can be reached in three ways: the animation ends while the activity is not
 * stopped, the ad is dismissed, or the activity restarts after onStop. Each path finishes this
 * activity.
 */
package com.belderen.huigame.htgame.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.NativeAdHelper;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.NativeLinearLayout;

public class GameAdvertActivity extends BaseActivity {
    NativeLinearLayout linearLayout;
    String adResult;
    ProgressBar pbLoading;
    String url;
    /**
     * Set in onStop so that an animation ending while the activity is in the background does not
     * launch the game; onRestart launches it when the user returns.
     */
    boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_advert);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        linearLayout=(NativeLinearLayout) findViewById(R.id.ll_ad);
        NativeAdHelper adHelper = new NativeAdHelper(linearLayout,
                "4",
                "7594",this) {
            @Override
            public void OnCountResult(String result) {
                // Kept for startAct; it stays null if the ad never reports a result.
                adResult = result;
            }
        };
        adHelper.setOnRenderNow(true);
        adHelper.loadAd();
        // Dismissing the ad launches the game right away, without waiting for the progress
        // animation.
        adHelper.setOnDismissListener(dialogInterface -> startAct());
        if(getIntent()!=null){
            url=getIntent().getStringExtra("game_web_path_param");
        }
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(pbLoading, "progress", 0, 100);
        progressAnim.setInterpolator(new AccelerateInterpolator());
        // The fill takes 10 seconds when HTApplicationLike.isShua() is true and 3 seconds
        // otherwise.
        progressAnim.setDuration(HTApplicationLike.isShua() ? 10000 : 3000);
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skips the launch if the activity is already finishing, for example because the
                // dismiss listener has already called startAct.
                if (isFinishing()) {
                    return;
                }
                if (!isStop) {
                    startAct();
                }
            }
        });
        progressAnim.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startAct();
    }

    private void startAct() {
        Intent intent = new Intent(this,WebGameActivity.class);
        if(getIntent()!=null){
            // Forwards the game path extra from this activity's intent, not from the url field.
            intent.putExtra("game_web_path_param",getIntent().getStringExtra("game_web_path_param"));
        }
        // Only a valid result string is attached as "hongbao"; otherwise the game starts with just
        // the path extra.
        if (StringUtil.isVaild(adResult)) {
            startActivity(intent.putExtra("hongbao", adResult));
        } else {
            startActivity(intent);
        }
        finish();
    }
}
