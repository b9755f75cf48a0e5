/*
 * Stand-in for the download library: the progress of one download.
 */
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
}
