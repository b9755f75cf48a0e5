/*
 * Stand-in for the download library's description of one download: its URL, the app it brings,
 * whether an ad started it, and the extra data the ad attached.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

public class DownloadModel {
    private final String downloadUrl;
    private final String name;
    private final String packageName;
    private final boolean isAd;
    private final JSONObject extra;

    public DownloadModel(String downloadUrl, String name, String packageName, boolean isAd, JSONObject extra) {
        this.downloadUrl = downloadUrl;
        this.name = name;
        this.packageName = packageName;
        this.isAd = isAd;
        this.extra = extra;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAd() {
        return isAd;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
