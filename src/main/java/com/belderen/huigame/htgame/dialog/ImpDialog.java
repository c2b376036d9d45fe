/*
 * Base class for the app's dialogs. It holds the context, the Dialog that subclasses build, and an
 * optional dismiss listener, and it provides a shared dismiss. All instances share one static
 * SoundPool, and each construction loads the gold sound into it again.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belderen.huigame.htgame.R;

/**
 * 弹窗父类
 */

public abstract class ImpDialog {

    /**
     * Created when the class is first loaded and allows at most 10 streams at once.
     */
    private static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public final static  int GOLD_SOUND = 1;

    public static void play(int sound) {
        // Plays at full volume on both channels, with priority 0, no looping and normal rate.
        mSoundPlayer.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    Context context;

    Dialog mDialog;
    DialogInterface.OnDismissListener onDismissListener;


    public ImpDialog(Context context) {
        this.context = context;
        init(context);
    }


    abstract void show();

    public void init(Context context){
        if (context != null){
            // Loads into the shared pool on every construction. A null context skips loading.
            mSoundPlayer.load(context, R.raw.gold_sound, 1);
        }
    }



    public void dismiss(){
        // Does nothing before the dialog is built or while it is not showing.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();

        }

    }

    /**
     * The listener is only stored here. A subclass must hand it to mDialog itself, as
     * HongbaoDialog does on each show.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
