/*
 * Shows the BGT record page, setting up only its layout and header title.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;

public class AucRecordActivity extends  BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auc_record);

        setSecondPagerStyle("BGT版通记录");


    }
}
