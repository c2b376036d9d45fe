package com.belderen.huigame.htgame.model;

/**
 * One coloured label of a LabelListView. Colours are colour strings such as "#E4761F".
 */
public class GameLabel {
    public String name;
    public String textColor;
    public String backgroudColor;
    public String strokeColor;
}
