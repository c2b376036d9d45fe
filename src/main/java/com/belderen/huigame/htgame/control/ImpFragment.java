/*
 * Callbacks for switching to a page and for triggering a sign-in check.
 */
package com.belderen.huigame.htgame.control;

public interface ImpFragment {
        void selectPage(int position);
        void checkSign(boolean show);
}
