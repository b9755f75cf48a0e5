/*
 * Stand-in for the download library: one download, by its id, URL and the file it writes.
 */
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final String targetFilePath;

    public DownloadInfo(int id, String url, String targetFilePath) {
        this.id = id;
        this.url = url;
        this.targetFilePath = targetFilePath;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }
}
