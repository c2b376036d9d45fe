/*
 * Holds the launch screen until the app's permissions are settled and a splash ad has run, then
 * moves to MainActivity. onCreate records whether RequestPermissions already reports the
 * permissions. It also schedules a 3 second step that sets advRequest and either starts the ad or
 * shows a warning dialog. onResume, the permission callback and the ad listener share the
 * requestPersions and advRequest flags, the pending handler work and mDialog. Whichever path
 * reaches jump first ends the activity.
 */
package com.belderen.huigame.htgame.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;
import com.belderen.huigame.htgame.manager.AdViewSpreadManager;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.RequestPermissions;
import com.belderen.huigame.htgame.utils.StringUtil;

public class StartupActivity extends BaseActivity {

    @ViewInject(R.id.rl_adv)
    RelativeLayout layout;
    /**
     * Sent when an ad has been received, to reveal the ad container that onCreate hides.
     */
    public static final int MSG_UPDATE=9321;
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==MSG_UPDATE)
            {
                layout.setVisibility(View.VISIBLE);
            }
        }
    };
    String TAG="Startupjump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        AnnotateUtil.injectViews(this);
        layout.setVisibility(View.GONE);
        // When requestAppPermissions returns false, requestAllPermission is called as well, and
        // the flag stays false for onResume.
        requestPersions=RequestPermissions.requestAppPermissions(StartupActivity.this);
        if(!requestPersions){
            RequestPermissions.requestAllPermission(StartupActivity.this);
        }

        // After 3000 ms the permissions are checked again. If they are allowed the ad starts;
        // otherwise the user sees the warning dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advRequest=true;
                if(RequestPermissions.isAppPermissionsAllow(StartupActivity.this))
                {
                    advStartSecond();
                }else{
                    showToUser();
                }
            }
        },3000);

    }
    private void advStartSecond()
    {
        // The container stays hidden until onAdRecieved posts MSG_UPDATE. Both close and failure
        // call jump, so a failed ad does not hold up startup.
        AdViewSpreadManager.getInstance(StartupActivity.this).request(StartupActivity.this, "YOUR_ADVIEW_APP_KEY", new AdViewSpreadListener() {
            @Override
            public void onAdSpreadNotifyCallback(String appSlotID, ViewGroup adcontainer, int width, int height) {
            }

            @Override
            public void onAdDisplay(String msg) {
                LogUtil.i(TAG,"onAdDisplay:"+msg);
            }

            @Override
            public void onAdClose(String msg) {
                LogUtil.i(TAG,"onAdClose:"+msg);
                jump();
            }

            @Override
            public void onAdRecieved(String msg) {
                LogUtil.i(TAG,"onAdRecieved:"+msg);
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }

            @Override
            public void onAdClick(String msg) {
                LogUtil.i(TAG,"onAdClick:"+msg);
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.i(TAG,"onAdFailed:"+msg);
                jump();
            }
        },layout,null);
    }

    boolean requestPersions=false;
    boolean advRequest=false;
    private void showToUser(){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("拒绝授予权限会影响APP使用");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming while permissions are still missing finishes the activity; once they
                // are allowed, it starts the ad.
                if(!RequestPermissions.isAppPermissionsAllow(StartupActivity.this)){
                    finish();
                }else{
                    advStartSecond();
                }
            }
        });
        // Kept so onResume can tell whether the warning is already showing.
        mDialog=builder.show();
    }
    Dialog mDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed here, so they never reach super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            //返回 不返回
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_HOME){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only RequestPermissions.REQUEST_CODE is handled. Once allowed, it jumps straight away,
        // without waiting for the ad.
        if(requestCode==RequestPermissions.REQUEST_CODE){
            if(RequestPermissions.isAppPermissionsAllow(StartupActivity.this)){
                LogUtil.i(TAG,"onRequestPermissionsResult");
                // Removing all handler callbacks cancels the pending 3 second step, so it cannot
                // start an ad or show the dialog after this jump.
                mHandler.removeCallbacksAndMessages(null);
                jump();
            }
        }
    }

    String hongbaoVal;

    private void jump(){
        Intent intent =new Intent(StartupActivity.this, MainActivity.class);
        // The hongbao extra is added only when hongbaoVal is valid.
        if(StringUtil.isVaild(hongbaoVal))
        {
            intent.putExtra("hongbao",hongbaoVal);
        }
        startActivity(intent);
        // Finishing removes the launch screen from the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after returning from dialogs. It jumps only once both
        // flags are set, and shows the warning when requestPersions is false, the 3 s wait is over
        // and no warning is already showing.
        if(requestPersions&& advRequest){
            jump();
        }else if(!requestPersions && advRequest && (mDialog==null || !mDialog.isShowing())){
            showToUser();
        }
    }
}
