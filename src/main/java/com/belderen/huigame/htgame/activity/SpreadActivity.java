/*
 * Shows a full-screen splash ad after checking runtime permissions, then opens MainActivity when
 * the ad closes or fails. On API 23 and above, requestRunTimePermission asks only for permissions
 * not yet held and reports through mlistener, whose onGranted path calls requestSpreadAd. Below
 * API 23 the ad is requested directly. The AdViewSpreadListener callbacks drive navigation, and
 * DialogAdbHelper toggles the tvClick view from its count and receives ad clicks.
 */
package com.belderen.huigame.htgame.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.DialogAdbHelper;
import com.belderen.huigame.htgame.adview.PermissionListener;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;
import com.belderen.huigame.htgame.manager.AdViewSpreadManager;

import java.util.ArrayList;
import java.util.List;

public class SpreadActivity extends BaseActivity implements AdViewSpreadListener{

    DialogAdbHelper mHelper;
    TextView tvClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spread);

        tvClick=(TextView) findViewById(R.id.iv_click);
        // OnCountUpdate shows tvClick while the count is positive and hides it at zero or below.
        mHelper=new DialogAdbHelper("1","YOUR_ADVIEW_APP_KEY",this) {
            @Override
            public void OnCountUpdate(int count) {
                if(count>0)
                {
                    tvClick.setVisibility(View.VISIBLE);
                }else {
                    tvClick.setVisibility(View.GONE);
                }
            }
        };

        // 设置通知栏类型
        AdViewSpreadManager.getInstance(this).setSpreadNotifyType(1);
        AdViewSpreadManager.getInstance(this).setSpreadBackgroudColor(Color.WHITE);
        //先检测权限
        permissions=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        if(Build.VERSION.SDK_INT >= 23)
        {
            requestRunTimePermission(permissions, new PermissionListener() {

                // Partly granted results are routed to onGranted, so the ad is still requested
                // when some permissions were refused.
                @Override
                public void onGranted(List<String> deniedPermission) {
                    onGranted();
                }

                @Override
                public void onGranted() {
                    requestSpreadAd();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    // Only the first denied permission is named in the toast.
                    Toast.makeText(SpreadActivity.this, deniedPermission.get(0)+"权限被拒绝了" , Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            requestSpreadAd();
        }
    }

    public void requestSpreadAd(){
        RelativeLayout spreadView=(RelativeLayout) findViewById(R.id.spreadlayout);
        AdViewSpreadManager.getInstance(SpreadActivity.this).request(SpreadActivity.this, "YOUR_ADVIEW_APP_KEY",this,spreadView,null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press never reaches super.onKeyDown, so the activity's default back handling
        // does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回 不返回
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Does nothing when AdViewSpreadManager.hasJumped is already set. Otherwise it starts
     * MainActivity and finishes, so the splash is not left on the back stack.
     */
    private void jump(){
        if(!AdViewSpreadManager.hasJumped){
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onAdClose(String msg) {
        jump();
    }

    @Override
    public void onAdDisplay(String msg) {

    }

    @Override
    public void onAdFailed(String msg) {
        jump();
    }

    @Override
    public void onAdRecieved(String msg) {

    }

    @Override
    public void onAdClick(String arg0) {
        mHelper.click();
    }

    @Override
    public void onAdSpreadNotifyCallback(String msg, ViewGroup adcontainer, int w, int h) {

    }

    public String [] permissions=null;
    private PermissionListener mlistener;
    /**
     * 运行时权限检测
     * @param permissions	权限列表
     */
    protected void requestRunTimePermission(String[] permissions,PermissionListener mlistener) {
        // Stores the listener so onRequestPermissionsResult can answer later; request code 1 ties
        // the two together. When every permission is already held, onGranted runs at once and no
        // dialog appears.
        this.mlistener=mlistener;
        List<String> permissionList=new ArrayList<>();
        for(String permission:permissions){

            if(ContextCompat.checkSelfPermission(this, permission)!= PackageManager.PERMISSION_GRANTED)
            {
                //没有改权限 存入集合
                permissionList.add(permission);
            }
        }
        if(!permissionList.isEmpty())
        {
            //如果不为空 转化为字符串数组 去请求权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        }else{
            mlistener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 1:
                // An empty grantResults, as when the request is interrupted, leaves the screen in
                // place without requesting the ad.
                if(grantResults.length>0)
                {
                    List<String> deniedPermissions = new ArrayList<>();
                    List<String> grantedPermissions=new ArrayList<>();
                    for(int i=0;i<grantResults.length;i++)
                    {
                        if(grantResults[i]!= PackageManager.PERMISSION_GRANTED)
                        {
                            deniedPermissions.add(permissions[i]);
                        }else {
                            grantedPermissions.add(permissions[i]);
                        }
                    }

                    // On any denial the code shows a toast, reports the denied list and still
                    // passes the granted list on, which requests the ad, then opens the settings
                    // page. For example, four permissions asked with only READ_PHONE_STATE refused
                    // gives one toast, an ad request and the settings screen.
                    if(deniedPermissions.isEmpty())
                    {
                        mlistener.onGranted();
                    }else{
                        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",Toast.LENGTH_LONG).show();
                        mlistener.onDenied(deniedPermissions);
                        mlistener.onGranted(grantedPermissions);
                        jumpToSetPermission();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Opens the system details page for this package so the user can grant permissions there.
     */
    private void jumpToSetPermission(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
