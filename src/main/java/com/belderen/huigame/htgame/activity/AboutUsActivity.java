/*
 * Shows the about screen: the version name, with an extra label and a different URL text on debug
 * builds, a version-check row and a tappable logo. Both clickable views go through onClick, which
 * dispatches on the view id. A check-version click creates a new CheckVersionHelper and calls
 * checkVersion(true), and a logo tap goes to showInfo.
 */
package com.belderen.huigame.htgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.helper.CheckVersionHelper;
import com.belderen.huigame.htgame.utils.APPUtil;

//关于
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    TextView tvVer;
    LinearLayout llCheck;
    ImageView ivIcon;
    private int count = 0;
    private boolean isFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setSecongPage("关于惠游链");
        tvVer = (TextView) findViewById(R.id.tv_ver);
        // A StringBuilder is used so the debug label can be appended before the text is set once.
        StringBuilder back = new StringBuilder("版本号:" + APPUtil.getVersionName(this));
        // Only debug builds overwrite the tv_url text; release builds keep whatever the layout
        // supplies.
        if (APPUtil.isDebugVersion(this)) {
            back.append(" 测试版");
            TextView tv = (TextView) findViewById(R.id.tv_url);
            tv.setText("http://api.game.example/");
        }
        tvVer.setText(back);
        llCheck = (LinearLayout) findViewById(R.id.ll_check_version);
        ivIcon = (ImageView) findViewById(R.id.iv_logo);
        llCheck.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //检测版本
            case R.id.ll_check_version:
                new CheckVersionHelper(this).checkVersion(true);
                break;
            case R.id.iv_logo:
                showInfo();
                break;
            default:
                break;
        }
    }

    private void showInfo() {
        // The counter is never reset, so it counts logo taps for the whole life of this activity
        // instance.
        count++;
        // The local copy keeps the number of this tap for the task posted 1000 ms later, even if
        // more taps raise the field before it runs.
        int count = this.count;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }
}
