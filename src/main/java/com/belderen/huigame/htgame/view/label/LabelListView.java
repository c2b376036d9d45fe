/*
 * Adapts GameLabel objects to the generic label list view. Each getter hands the base class one
 * field of a label, so the base class can draw a label's name and colour strings without knowing
 * the GameLabel type.
 */
package com.belderen.huigame.htgame.view.label;

import android.content.Context;
import android.util.AttributeSet;

import com.belderen.huigame.htgame.model.GameLabel;
import com.belderen.huigame.htgame.view.label.base.BaseLabelListView;

public class LabelListView extends BaseLabelListView<GameLabel> {

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors pass null attributes and style 0 through to this one, so all
     * three reach the same base constructor.
     */
    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public String getLabelName(GameLabel info) {
        return info.name;
    }

    @Override
    public  String getTextColor(GameLabel info) {
        return info.textColor;
    }

    @Override
    public  String getBackgroundColor(GameLabel info) {
        return info.backgroudColor;
    }

    @Override
    public  String getStrokeColor(GameLabel info) {
        return info.strokeColor;
    }
}
