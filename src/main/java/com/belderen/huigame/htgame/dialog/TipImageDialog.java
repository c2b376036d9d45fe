package com.belderen.huigame.htgame.dialog;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * A tip given as one picture (loaded from its URL). Tapping the picture closes it.
 */
public class TipImageDialog extends ImpDialog {

    private String imageUrl;

    public TipImageDialog(String imageUrl, BaseActivity context) {
        super(context);
        this.imageUrl = imageUrl;
    }

    @Override
    public void show() {
        if (mDialog == null) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            Glide.with(context).load(imageUrl).into(imageView);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
            builder.setView(imageView);
            mDialog = builder.create();
            mDialog.setOnDismissListener(onDismissListener);
        }
        mDialog.show();
    }
}
