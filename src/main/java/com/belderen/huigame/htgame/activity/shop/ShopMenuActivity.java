/*
 * Shop menu with four image entries. Each one currently shows only a "not yet available" notice
 * through NoStartDialogHelper and opens nothing. The helper is created with the activity's handler
 * before the click listeners are set, so it already exists when any entry is tapped.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;

public class ShopMenuActivity extends BaseActivity implements View.OnClickListener {


     NoStartDialogHelper helper;

     @ViewInject(R.id.iv_1)
     ImageView iv1;
     @ViewInject(R.id.iv_2)
     ImageView iv2;
     @ViewInject(R.id.iv_3)
     ImageView iv3;
     @ViewInject(R.id.iv_4)
     ImageView iv4;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_shop_menu);
          AnnotateUtil.injectViews(this);
          setSecondPagerStyle("商城");

          helper = new NoStartDialogHelper(this,getHandler());
          iv1.setOnClickListener(this);
          iv2.setOnClickListener(this);
          iv3.setOnClickListener(this);
          iv4.setOnClickListener(this);
     }


     @Override
     public void onClick(View v) {
          // All four image ids share one branch and show the same "Notice / not yet available"
          // dialog; any other id is ignored.
          switch (v.getId()) {
               case R.id.iv_1:
               case R.id.iv_2:
               case R.id.iv_3:
               case R.id.iv_4:
                    helper.show("提示","暂未开通");
                    return;
          }
     }


}
