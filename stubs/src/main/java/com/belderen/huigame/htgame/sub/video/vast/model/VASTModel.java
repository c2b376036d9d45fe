// Stand-in for the AdView ad network's VAST video model (sub.video.vast.model.VASTModel, not
// served here). The app's AdViewVideoActivity only checks by name that the network's video
// classes are there; nothing else of it is used.
package com.belderen.huigame.htgame.sub.video.vast.model;

public class VASTModel {
}
