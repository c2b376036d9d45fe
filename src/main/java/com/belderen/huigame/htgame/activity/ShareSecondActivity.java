/*
 * Builds a shareable invite image from the user's name, the earned amount and a QR code for the
 * user's share link. onCreate starts the QR image request, wires the share button and fetches the
 * amount. When the amount arrives, setLayoutbackground renders the image into the on-screen
 * preview. The preview and sharing both use creatBitmap, which reads mRmb and the QR bitmap held
 * by mImageRequest at the moment it is called.
 */
package com.belderen.huigame.htgame.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.http.htapp.HTQRCodeImageRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSecondActivity extends BaseActivity {

    /**
     * Amount drawn on the image. It stays 0.00 until getMoney receives a valid myrmb value, so
     * sharing before then renders 0.00.
     */
    String mRmb="0.00";
    @ViewInject(R.id.iv_share)
    Button btnShare;
    @ViewInject(R.id.iv_qcode_background)
    ImageView ivQcodeBack;

    HTQRCodeImageRequest mImageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_second);

        AnnotateUtil.injectViews(this);
        setSecongPage("邀请好友");
        //生成二维码
        getImage(HTAppRequest.getUserShareUrl(getUserInfo()),getUserInfo());
        btnShare.setOnClickListener(v->{shareToFriend();});

        //获得奖励
        getMoney();
    }

    private void getMoney()
    {
        // Reads myrmb from the response; only a valid value is stored and redrawn on the UI
        // thread. A missing key is caught as a JSONException and leaves the previous amount in
        // place.
        addHttpQueue(HTAppRequest.getUserALLRMBIn(getUserInfo().getUid(),createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    String rmb=json.getString("myrmb");
                    if(StringUtil.isVaild(rmb))
                    {
                        runOnUiThread(()->{
                            mRmb=rmb;
                            setLayoutbackground(mRmb);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
    }

    private void shareToFriend()
    {
        shareImgDialogShow(creatBitmap(mRmb));
    }

    private void getImage(String mUrl,UserInfo userInfo)
    {
        String iconUrl=UserInfoUtil.getHeadImgUrl(userInfo);
        mImageRequest=new HTQRCodeImageRequest(ShareSecondActivity.this);
        mImageRequest.requsetImage(mUrl,iconUrl);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageRequest.clear();
    }

    /**
     * Sizes the preview to the screen width and keeps the rendered bitmap's aspect ratio. A 750 by
     * 1334 bitmap on a 1080 pixel wide screen gives a factor of 1.44 and a height of 1920.
     */
    final void setLayoutbackground(String rmb) {
        Bitmap bitmap=creatBitmap(rmb);
        ivQcodeBack.setImageBitmap(bitmap);

        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) ivQcodeBack.getLayoutParams();
        int width=ScreenUtil.getWidth(ShareSecondActivity.this);
        float deta= ((float) width)/bitmap.getWidth();
        int height= (int) (deta*bitmap.getHeight());
        params.width=width;
        params.height=height;
        ivQcodeBack.setLayoutParams(params);
    }

    /**
     * Inflates layout_share2 without attaching it, fills in name, amount and QR code, sizes the
     * views against the share background resource and renders them with ImageUtil.getBitmapByView.
     */
    private Bitmap creatBitmap(String rmb)
    {
        LayoutInflater mInflater = LayoutInflater.from(ShareSecondActivity.this);
        View view=mInflater.inflate(R.layout.layout_share2,null);
        ImageView ivBack=view.findViewById(R.id.iv_background);
        ImageView ivQCode=view.findViewById(R.id.iv_qcode);
        TextView tvName=view.findViewById(R.id.tv_nickname);
        TextView tvRMB=view.findViewById(R.id.tv_gold);
        TextView tvIdo=view.findViewById(R.id.tv_ido);
        TextView tvYuan=view.findViewById(R.id.tv_yuan);

        tvName.setText(getUserInfo().getUname());
        tvRMB.setText(rmb);
        ivQCode.setImageBitmap(mImageRequest.getmQrcodeBitmap());

        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.background_share_second);
        int pixWidth=bitmap.getWidth();
        int pixHeight=bitmap.getHeight();

        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // deta maps background pixels to screen pixels. With a 750 by 1334 background and a 1080
        // pixel screen it is 1.44, so the background view becomes 1080 by 1920.
        int width=ScreenUtil.getWidth(ShareSecondActivity.this);
        float deta= (float) width/pixWidth;
        int height= (int) (deta*pixHeight);
        params.width=width;
        params.height=height;
        ivBack.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsQR= (RelativeLayout.LayoutParams) ivQCode.getLayoutParams();
        // The QR square is 35 percent of the scaled width and starts 36 percent of the way down
        // the scaled height. In the example it is 378 pixels wide with a top margin of 691.
        int wid=(int) (deta*pixWidth*0.35f);
        paramsQR.width=wid;
        paramsQR.height=wid;
        int margin= (int) (pixHeight*0.36*deta);
        paramsQR.topMargin=margin;
        ivQCode.setLayoutParams(paramsQR);

        // Text sizes scale with the background width against a 750 pixel base and with the screen
        // factor. In the example the size is 12 times 1.44, about 17.3, and the nickname gets 1.5
        // times that, about 25.9, in sp as TextView.setTextSize takes.
        float baseWidth=750f;
        float baseSize=12f;
        float size=(pixWidth/baseWidth)*baseSize*deta;
        tvName.setTextSize(1.5f*size);
        tvRMB.setTextSize(size);
        tvIdo.setTextSize(size);
        tvYuan.setTextSize(size);

        return ImageUtil.getBitmapByView(view);
    }
}
