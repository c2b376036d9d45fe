// Stand-in for the AdView ad network's loader interface of the same name (not served here):
// the callbacks its video loader gives.
package com.belderen.huigame.htgame.sub.loader.loaderInterface;

public interface AdViewVideoListener {
    void onReceivedVideo(String message);

    void onFailedReceivedVideo(String message);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onPlayedError(String message);
}
