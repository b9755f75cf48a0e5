/*
 * Stand-in for the download library: told of every download's start and end, for tracking.
 */
package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel downloadModel, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadFinished(DownloadInfo downloadInfo, String savePath);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String reason);

    void onCanceled(DownloadInfo downloadInfo);

    void onInstalled(DownloadInfo downloadInfo, String packageName);
}
