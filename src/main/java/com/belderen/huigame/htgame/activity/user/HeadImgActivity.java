/*
 * Lets the user change the avatar by picking an album image or taking a photo, then uploading it.
 * TakePicHelper owns the photo file and the activity results, and its result listener refreshes
 * the preview. The submit button sends that file with the uid through UploadPicture behind a wait
 * dialog. The upload listener closes the dialog on both outcomes. On status 1 it stores the
 * returned imgpath in the user info, saves it and closes the screen.
 */
package com.belderen.huigame.htgame.activity.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.TakePicHelper;
import com.belderen.huigame.htgame.http.htapp.UploadPicture;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadImgActivity extends BaseActivity {
    RoundedImageView civHead;
    Button btnSelect, btnTakePic, btnSubmit;
    TakePicHelper mTakePicHelper;
    UploadPicture mUploadPic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_img);
        setSecondPagerStyle("用户资料");

        mUploadPic = new UploadPicture();
        mUploadPic.setOnUploadPicListener(new UploadPicture.OnUploadPicListener() {
            @Override
            public void onCompelet(JSONObject data) {
                try {
                    success(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Any message in the reply is toasted first, whatever the status. Only a status of
            // exactly "1" counts as success, and then data.imgpath is required. If imgpath is
            // absent, a JSONException is thrown that onCompelet logs, leaving the screen open.
            private void success(JSONObject data) throws JSONException {
                dismissWaitDialog();

                if(data.has("message")){
                    sendToastMsg(data.getString("message"));
                }
                if(data.has("status")){
                    if("1".equals(data.getString("status"))){
                        String imgpath = data.getJSONObject("data").getString("imgpath");
                        getUserInfo().setPicpath(imgpath);
                        updateUserInfo();
                        finish();
                    }
                }
            }

            @Override
            public void onError(String err) {
                dismissWaitDialog();
                sendToastMsg(err);
            }
        });

        civHead = (RoundedImageView) findViewById(R.id.civ_head);
        // The current avatar stays in the preview until a new picture is chosen.
        Glide.with(this)
                .load(UserInfoUtil.getHeadImgUrl(getUserInfo()))
                .into(civHead);

        mTakePicHelper = new TakePicHelper(this);
        mTakePicHelper.setOnResultListener(new TakePicHelper.OnResultListener() {
            @Override
            public void onResult() {
                // Shows the chosen picture, decoded from the helper's photo path, before anything
                // is uploaded.
                civHead.setImageBitmap(BitmapFactory.decodeFile(mTakePicHelper.getPhotoFile().getAbsolutePath()));
            }
        });

        btnSelect = (Button) findViewById(R.id.btn_select);
        btnTakePic = (Button) findViewById(R.id.btn_take_pic);
        btnSubmit = (Button) findViewById(R.id.btn_confirm);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTakePicHelper.startAblumSelect();
            }
        });
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTakePicHelper.takePhoto();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads whatever file the helper's photo path points to at the moment of the
                // tap.
                run(mTakePicHelper.getPhotoFile().getAbsolutePath());
            }
        });
    }

    /**
     * The wait dialog opened here is dismissed in the upload listener's success or error path.
     */
    private void run(String mPicPath){
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("uid", getUserInfo().getUid());
        mUploadPic.uploadFile(params, new File(mPicPath));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the helper, whose album pick or camera capture was
        // started from this activity.
        mTakePicHelper.handResult(requestCode, resultCode, data);
    }
}
