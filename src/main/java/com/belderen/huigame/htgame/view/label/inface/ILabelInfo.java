/*
 * Lets a label list read name and colour strings from any item type T.
 */
package com.belderen.huigame.htgame.view.label.inface;

public interface ILabelInfo<T> {
    String getLabelName(T info);

    String getTextColor(T info);

    String getBackgroundColor(T info);

    String getStrokeColor(T info);
}
