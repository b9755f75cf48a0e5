/*
 * Stand-in for the download library: how a download behaves (handed through, never read here).
 */
package com.ss.android.download.api.download;

public interface DownloadController {
}
