/*
 * Stand-in for TextBannerView's click listener (com.superluo.textbannerlibrary), a library no Maven
 * repository here serves.
 */
package com.superluo.textbannerlibrary;

/**
 * Told which banner line was clicked: its text and its position in the data list.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
