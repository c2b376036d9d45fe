/*
 * Callback that receives a label name and a position, for item clicks.
 */
package com.belderen.huigame.htgame.view.label.inface;

public interface IOnItemClickListener {
    void onClick(String labelName, int position);
}
