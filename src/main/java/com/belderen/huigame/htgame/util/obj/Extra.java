package com.belderen.huigame.htgame.util.obj;

/**
 * Display extras of a slot: background and foreground colour components, each 0..255.
 */
public class Extra {
    public int bgRed = 255;
    public int bgGreen = 255;
    public int bgBlue = 255;
    public int fgRed = 0;
    public int fgGreen = 0;
    public int fgBlue = 0;
}
