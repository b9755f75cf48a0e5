/*
 * Stand-in for the download library: the event settings of a download (handed through, never
 * read here).
 */
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
}
