/*
 * Fans download status callbacks out to many listeners and reports download lifecycle events for
 * known ads. bind registers one forwarding listener with DownloadManager per key, and that key is
 * the value of AdInfo.getDownloadUrl(). It then appends the caller's listener to a shared list that
 * the forwarder reads on every callback. unbind removes listeners; once a key's list is empty, it
 * drops both maps' entries and unbinds the id. The completed listener installed by
 * registerCompletedListener looks keys up by the download URL it receives. All state lives in one
 * lazily created instance.
 */
package com.ss.union.game.sdk.ad.download2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.common.download.DownloadManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdSdkInitializer {
    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization guarantees that happens once.
     */
    private static class SingletonHolder {
        public final static AdSdkInitializer INSTANCE = new AdSdkInitializer();
    }

    public static AdSdkInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Per key, the list of caller listeners. The same list object is handed to that key's
     * MultiDownloadStatusListener, so additions here reach it without registering again.
     */
    private Map<String, List<DiyDownloadListener>> listenersByUrl = new HashMap<>();
    /**
     * AdInfo recorded when a key is first bound. It is looked up by download URL to build tracking
     * events and removed together with the listener list.
     */
    private Map<String, AdInfo> adsByUrl = new HashMap<>();

    /**
     * Pass-through to DownloadManager; no local state is read or changed.
     */
    public DownloadInfo getDownloadInfo(String downloadUrl) {
        return DownloadManager.getInstance().getDownloadInfo(downloadUrl);
    }

    /**
     * Removes one listener. When none remain for url, both maps drop the key and the manager is
     * told to unbind id. A later bind for the same key then starts over with a new list and a new
     * forwarder.
     */
    public void unbind(long id, String url, DiyDownloadListener listener) {
        List<DiyDownloadListener> list = listenersByUrl.get(url);
        if (list != null) {
            list.remove(listener);
        }
        // A null list also takes this branch, so unBind(id) is still called for a key that bind
        // never registered.
        if (list == null || list.size() <= 0) {
            AdLogger.logDebug("DIYDownloadManager unbind, no one listen, unregister");
            listenersByUrl.remove(url);
            adsByUrl.remove(url);
            DownloadManager.getInstance().unBind(id);
        }
    }

    /**
     * Arguments pass through unchanged; callers hear status changes only through listeners added
     * with bind for the matching key.
     */
    public void download(Activity activity, long taskId, long extra, long objectId, long extraValue, String downloadUrl, String packageName) {
        AdLogger.logDebug("DIYDownloadManager download, start download, downloadId = " + taskId);
        DownloadManager.getInstance().download(activity, taskId, extra, objectId, extraValue, downloadUrl, packageName);
    }

    /**
     * Returns without touching state if adInfo is null or its key is empty. Only the first bind
     * for a key registers with DownloadManager, using that call's context and id. Later binds for
     * the same key just append their listener.
     */
    public void bind(Context context, long id, AdInfo adInfo, DiyDownloadListener diyDownloadListener) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getDownloadUrl())) {
            AdLogger.logDebug("DIYDownloadManager bind fail, param is error");
            return;
        }

        List<DiyDownloadListener> list = listenersByUrl.get(adInfo.getDownloadUrl());
        if (list == null) {
            // First listener for this url: register a single forwarding listener with the download manager
            AdLogger.logDebug("DIYDownloadManager bind, register first, url = " + adInfo.getDownloadUrl());
            list = new LinkedList<>();
            listenersByUrl.put(adInfo.getDownloadUrl(), list);
            adsByUrl.put(adInfo.getDownloadUrl(), adInfo);
            // The forwarder gets the live list, which is still empty here; the listener is
            // appended below.
            DownloadManager.getInstance().bind(context, id, adInfo.getDownloadUrl(), adInfo.getAppName(), adInfo.getPackageName(), adInfo.getLandingUrl(), new MultiDownloadStatusListener(list));
        } else {
            // contains uses equals, so a listener equal to one already bound is skipped rather
            // than notified twice.
            if (list.contains(diyDownloadListener)) {
                AdLogger.logDebug("DIYDownloadManager bind, has bind return");
                return;
            }
        }
        AdLogger.logDebug("DIYDownloadManager bind, add listener");
        list.add(diyDownloadListener);
    }

    public void setAutoInstall(Context context, boolean enabled) {
        AdLogger.logDebug("DIYDownloadManager setAutoInstall");
        DownloadManager.getInstance().setAutoInstall(context, enabled);
    }

    /**
     * Each call registers a new instance. The listener reads adsByUrl and listenersByUrl at event
     * time, so ads bound after registration are still tracked.
     */
    public void registerCompletedListener() {
        DownloadManager.getInstance().registerDownloadCompletedListener(new MultiDownloadCompletedListener());
    }

    private AdSdkInitializer() {
        registerCompletedListener();
    }

    /**
     * Builds the instance, whose constructor registers the completed listener.
     */
    public void init() {
        AdLogger.logDebug("DIYDownloadManager init");
    }

    /**
     * The extra cancel hook is called only from MultiDownloadCompletedListener.onCanceled, never
     * through the status forwarder.
     */
    public interface DiyDownloadListener extends DownloadStatusChangeListener {
        // Called when the download for the bound url is canceled
        void onCanceled();
    }

    /**
     * Fan-out adapter, one per bound key: each callback copies the listener list to an array and
     * calls every non-null entry in list order.
     */
    private class MultiDownloadStatusListener implements DownloadStatusChangeListener {

        /**
         * The same list instance stored in listenersByUrl, not a copy, so bind and unbind changes
         * show up on the next callback.
         */
        private List<DiyDownloadListener> listeners;

        public MultiDownloadStatusListener(List<DiyDownloadListener> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onIdle() {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onIdle");
            if (listeners != null && listeners.size() > 0) {
                // Iterating a snapshot means a listener that calls unbind from inside its callback
                // cannot modify the LinkedList mid-loop, which would throw
                // ConcurrentModificationException.
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onIdle();
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onDownloadActive(info, percent);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onDownloadPaused");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onDownloadPaused(info, percent);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onDownloadFailed");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onDownloadFailed(info);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onDownloadFinished");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onDownloadFinished(info);
                        }
                    }
                }
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onInstalled");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onInstalled(info);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadStart(@NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController) {
            AdLogger.logDebug("MultiDownloadStatusChangeListener onDownloadStart");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] listenerArray = listeners.toArray(new DiyDownloadListener[0]);
                if (listenerArray != null) {
                    for (DownloadStatusChangeListener listener : listenerArray) {
                        if (listener != null) {
                            listener.onDownloadStart(downloadModel, downloadController);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives download events and turns those whose URL is a key in adsByUrl into AdTracker
     * reports. Events for other URLs are ignored. Cancel is the only event that also reaches
     * caller listeners.
     */
    private class MultiDownloadCompletedListener implements DownloadCompletedListener {

        @Override
        public void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig) {
            // A null model or empty URL is skipped. The URL must equal a bound key exactly,
            // because this is a HashMap lookup.
            if (model != null) {
                String url = model.getDownloadUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adsByUrl.containsKey(url)) {
                        AdLogger.logDebug("MultiDownloadCompletedListener onDownloadStart");
                        AdTracker.reportDownloadStart(adsByUrl.get(url));
                    }
                }
            }
        }

        @Override
        public void onDownloadFinished(DownloadInfo downloadInfo, String path) {
            if (downloadInfo != null) {
                String url = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adsByUrl.containsKey(url)) {
                        AdLogger.logDebug("MultiDownloadCompletedListener onDownloadFinished");
                        AdTracker.reportDownloadFinished(adsByUrl.get(url));
                    }
                }
            }
        }

        @Override
        public void onInstalled(DownloadInfo downloadInfo, String path) {
            if (downloadInfo != null) {
                String url = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adsByUrl.containsKey(url)) {
                        AdLogger.logDebug("MultiDownloadCompletedListener onInstalled");
                        AdTracker.reportInstalled(adsByUrl.get(url));
                    }
                }
            }
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                String url  = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    AdLogger.logDebug("MultiDownloadCompletedListener onCanceled");
                    // Reporting and listener notification are checked separately, so each runs
                    // whenever its own map holds the URL. The report is sent before listeners get
                    // onCanceled.
                    if (adsByUrl.containsKey(url)) {
                        AdTracker.reportDownloadCanceled(adsByUrl.get(url));
                    }
                    if (listenersByUrl.containsKey(url)) {
                        List<DiyDownloadListener> list = listenersByUrl.get(url);
                        if (list != null && list.size() > 0) {
                            // A snapshot, so a listener that unbinds inside onCanceled does not
                            // disturb the iteration.
                            DiyDownloadListener[] listenerArray = list.toArray(new DiyDownloadListener[0]);
                            if (listenerArray != null) {
                                for (DiyDownloadListener listener : listenerArray) {
                                    if (listener != null) {
                                        listener.onCanceled();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadInfo downloadInfo, BaseException throwable, String reason) {
            if (downloadInfo != null) {
                String url = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adsByUrl.containsKey(url)) {
                        // Without an exception, both fields are reported as empty strings. With
                        // one, a null message becomes the text "null" through String.valueOf.
                        String errCode = "";
                        String errMsg = "";
                        if (throwable != null) {
                            errCode = String.valueOf(throwable.getErrorCode());
                            errMsg = String.valueOf(throwable.getErrorMessage());
                        }
                        AdLogger.logDebug("MultiDownloadCompletedListener onDownloadFailed code = " + errCode + " msg = " + errMsg);
                        AdTracker.reportDownloadFailed(adsByUrl.get(url), errCode, errMsg);
                    }
                }
            }
        }
    }
}
