// Stand-in for the AdView ad network's video view listener (sub.interfaces.KyVideoListener, not
// served here). The app's AdViewVideoActivity implements it by a proxy and dispatches on the
// method names; onError carries the message as its first argument.
package com.belderen.huigame.htgame.sub.interfaces;

public interface KyVideoListener {
    void onVideoPlayStarted();

    void onVideoPlayFinished();

    void onVideoClicked();

    void onError(String message);
}
