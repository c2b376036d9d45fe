package com.belderen.huigame.htgame.view;

import android.view.View;

/**
 * Wraps a click listener: a click goes to the wrapped listener (when there is one), then to the
 * ImpOnClicked hook.
 */
public class OnHTClickListener implements View.OnClickListener {

    private View.OnClickListener mListener;
    private ImpOnClicked mImpOnClicked;

    public OnHTClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setImpOnClicked(ImpOnClicked impOnClicked) {
        this.mImpOnClicked = impOnClicked;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
        if (mImpOnClicked != null) {
            mImpOnClicked.onClick();
        }
    }

    public interface ImpOnClicked {
        void onClick();
    }
}
