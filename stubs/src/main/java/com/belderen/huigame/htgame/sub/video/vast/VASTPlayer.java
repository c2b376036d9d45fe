// Stand-in for the AdView ad network's VAST player (sub.video.vast.VASTPlayer, not served here):
// the local broadcast actions the app's AdViewVideoActivity reads by name and sends for the
// player's events, and the network's video loader listens to.
package com.belderen.huigame.htgame.sub.video.vast;

public class VASTPlayer {
    public static final String ACTION_VASTERROR = "com.belderen.huigame.htgame.sub.video.vast.ERROR";
    public static final String ACTION_VASTCOMPLETE = "com.belderen.huigame.htgame.sub.video.vast.COMPLETE";
    public static final String ACTION_VASTDISMISS = "com.belderen.huigame.htgame.sub.video.vast.DISMISS";
    public static final String ACTION_VASTSTART = "com.belderen.huigame.htgame.sub.video.vast.START";
    public static final String ACTION_VASTCLICK = "com.belderen.huigame.htgame.sub.video.vast.CLICK";
    public static final String ACTION_VASTVIDEOERROR = "com.belderen.huigame.htgame.sub.video.vast.VIDEOERROR";
}
