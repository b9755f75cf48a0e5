/*
 * Keeps all download state in memory on one shared instance. Per bind id it holds the model and
 * the button's status listener, and per URL the DownloadInfo of the last download started. bind
 * posts the initial idle or finished state. download sends the start callbacks and hands the
 * transfer to a new thread. fetch streams to the cache file and posts progress, finish or failure
 * to the main thread, where the status listener is looked up again by id each time.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the apps that ads offer. A download is bound under an id with the listener of its
 * button, then fetched on a worker thread into the app's cache; the button's listener and every
 * completed listener hear its start and end, on the main thread. These are the SDK's own
 * downloads, so no model is flagged as an ad network's; a finished one is not fetched again.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the id given to bind; unBind removes the entry.
     */
    private final Map<Long, DownloadModel> models = new HashMap<>();
    private final Map<Long, DownloadStatusChangeListener> statusListeners = new HashMap<>();
    /**
     * Keyed by download URL; a URL counts as downloaded only while its recorded target file
     * exists.
     */
    private final Map<String, DownloadInfo> infos = new HashMap<>();
    /**
     * Copy-on-write lets listeners registered while callbacks are being delivered leave the
     * running iteration unaffected.
     */
    private final List<DownloadCompletedListener> completedListeners = new CopyOnWriteArrayList<>();
    private boolean autoInstall;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void bind(Context context, final long id, final String downloadUrl, String appName, String packageName, String landingUrl, final DownloadStatusChangeListener listener) {
        models.put(id, new DownloadModel(downloadUrl, appName, packageName, false, null));
        statusListeners.put(id, listener);
        // Told after bind returns, once the caller has set up what the listener forwards to
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the post if the id was unbound, or bound to another listener, before the
                // post ran.
                if (statusListeners.get(id) != listener) {
                    return;
                }
                if (downloaded(downloadUrl)) {
                    // A file already present is reported as finished, with current and total bytes
                    // both equal to its length.
                    listener.onDownloadFinished(shortInfo(id, new File(infos.get(downloadUrl).getTargetFilePath())));
                } else {
                    listener.onIdle();
                }
            }
        });
    }

    public void unBind(long id) {
        // Later progress posts for this id find no listener and are dropped.
        statusListeners.remove(id);
        models.remove(id);
    }

    public DownloadInfo getDownloadInfo(String downloadUrl) {
        return infos.get(downloadUrl);
    }

    public void setAutoInstall(Context context, boolean enabled) {
        // autoInstall is read here only in the log lines written after a download.
        autoInstall = enabled;
    }

    public void registerDownloadCompletedListener(DownloadCompletedListener listener) {
        // Null and duplicates, compared by equals, are ignored.
        if (listener != null && !completedListeners.contains(listener)) {
            completedListeners.add(listener);
        }
    }

    public void download(Activity activity, final long id, long extra, long objectId, long extraValue, final String downloadUrl, String packageName) {
        // A finished URL returns without any callback.
        if (downloaded(downloadUrl)) {
            LogUtil.log(TAG, "already downloaded " + infos.get(downloadUrl).getTargetFilePath() + " autoInstall = " + autoInstall);
            return;
        }
        DownloadModel model = models.get(id);
        if (model == null) {
            // Without a bound model, one is made with the package name used as both the app name
            // and the package name.
            model = new DownloadModel(downloadUrl, packageName, packageName, false, null);
        }
        // The file is cache/downloads/<package>.apk, or <id>.apk when there is no package; for
        // example, id 42 gives 42.apk.
        final File file = new File(new File(activity.getCacheDir(), "downloads"), (packageName == null ? String.valueOf(id) : packageName) + ".apk");
        // The long id is cast to int, so an id above the int range wraps around.
        final DownloadInfo info = new DownloadInfo((int) id, downloadUrl, file.getPath());
        infos.put(downloadUrl, info);
        DownloadStatusChangeListener listener = statusListeners.get(id);
        // The start callbacks run synchronously on the caller's thread, unlike the progress and
        // end callbacks, which are posted.
        if (listener != null) {
            listener.onDownloadStart(model, null);
        }
        for (DownloadCompletedListener completedListener : completedListeners) {
            completedListener.onDownloadStart(model, null, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(id, downloadUrl, file, info);
            }
        }, TAG).start();
    }

    private void fetch(final long id, String downloadUrl, final File file, final DownloadInfo info) {
        final DownloadShortInfo shortInfo = shortInfo(id, file);
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Any status outside 200 to 299, such as 404, fails with that status as the error
            // code.
            if (connection.getResponseCode() / 100 != 2) {
                throw new BaseException(connection.getResponseCode(), "http " + connection.getResponseCode());
            }
            // The content length is -1 when the server sends none, and the percent then stays 0.
            shortInfo.totalBytes = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                shortInfo.currentBytes += read;
                // For example, 2,500,000 of 10,000,000 bytes gives 25. Each chunk of up to 8192
                // bytes posts one update. Every post gets the same shortInfo object, which this
                // thread keeps changing, while the percent is fixed per post.
                final int percent = shortInfo.totalBytes > 0 ? (int) (shortInfo.currentBytes * 100 / shortInfo.totalBytes) : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStatusChangeListener listener = statusListeners.get(id);
                        if (listener != null) {
                            listener.onDownloadActive(shortInfo, percent);
                        }
                    }
                });
            }
            out.close();
            in.close();
            LogUtil.log(TAG, "downloaded " + file + " autoInstall = " + autoInstall);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusChangeListener listener = statusListeners.get(id);
                    if (listener != null) {
                        listener.onDownloadFinished(shortInfo);
                    }
                    for (DownloadCompletedListener completedListener : completedListeners) {
                        completedListener.onDownloadFinished(info, file.getPath());
                    }
                }
            });
        } catch (Exception e) {
            // Any other failure, such as an IO error, becomes code -1 with the exception's text.
            final BaseException error = e instanceof BaseException ? (BaseException) e : new BaseException(-1, String.valueOf(e));
            // Removing the partial file keeps downloaded() false, so a later download call fetches
            // the URL again.
            file.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusChangeListener listener = statusListeners.get(id);
                    if (listener != null) {
                        listener.onDownloadFailed(shortInfo);
                    }
                    for (DownloadCompletedListener completedListener : completedListeners) {
                        completedListener.onDownloadFailed(info, error, error.getErrorMessage());
                    }
                }
            });
        }
    }

    private boolean downloaded(String downloadUrl) {
        DownloadInfo info = infos.get(downloadUrl);
        return info != null && new File(info.getTargetFilePath()).exists();
    }

    private static DownloadShortInfo shortInfo(long id, File file) {
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.id = id;
        shortInfo.fileName = file.getName();
        shortInfo.currentBytes = file.length();
        shortInfo.totalBytes = file.length();
        return shortInfo;
    }
}
