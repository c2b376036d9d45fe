/*
 * Plain public-field holder for a download's id, url, path and integer progress.
 */
package com.belderen.huigame.htgame.model;

public class DownloadInfo {
    public int download_id;
    public String url;
    public String path;
    public int progress;
}
