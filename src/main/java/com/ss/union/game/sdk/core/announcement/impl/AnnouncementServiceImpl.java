package com.ss.union.game.sdk.core.announcement.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.event.AnnouncementEvents;
import com.ss.union.game.sdk.core.announcement.fragment.AnnouncementFragment;
import com.ss.union.game.sdk.core.announcement.in.LGAnnouncementService;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.announcement.query.AnnouncementCountQuery;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.devkit.LogUtils;

/**
 * Singleton service. openWindow depends on state that only a successful queryCount sets, so both
 * calls must go through the same instance.
 */
public class AnnouncementServiceImpl implements LGAnnouncementService {

    private static final String EMPTY_MESSAGE = "暂无公告";
    private static final int EMPTY_CODE = -100;
    private static final int NOT_QUERIED_CODE = -200;
    private static final String NOT_QUERIED_MESSAGE = "请先调用「获取当前公告未读数」接口";
    /**
     * Set only by a successful count query. A failed query leaves both fields unchanged, so a
     * count from an earlier success still gates openWindow.
     */
    private boolean hasQueried;
    private int unreadCount;
    private static volatile AnnouncementServiceImpl instance;

    private AnnouncementServiceImpl() {

    }

    public static AnnouncementServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AnnouncementServiceImpl.class) {
                if (instance == null) {
                    instance = new AnnouncementServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openWindow(LGAnnouncementWindowCallback windowCallback) {
        // The window may open only after a count query has succeeded at least once. Otherwise it
        // fails with -200, or only logs when there is no callback.
        if (!hasQueried) {
            if (windowCallback != null) {
                windowCallback.onFail(NOT_QUERIED_CODE, NOT_QUERIED_MESSAGE);
            } else {
                LogUtils.logAnnouncement("windowCallback ==null ," + NOT_QUERIED_MESSAGE);
            }
            return;
        }

        // A zero or negative unread count is reported as empty (-100) before the URL is even read.
        if (unreadCount <= 0) {
            if (windowCallback != null) {
                windowCallback.onFail(EMPTY_CODE, EMPTY_MESSAGE);
            } else {
                LogUtils.logAnnouncement("windowCallback ==null ," + EMPTY_MESSAGE);
            }
            return;
        }

        // A missing or empty announcement URL gets the same empty code, -100, as a zero count.
        String notificationUrl = CrossDiversionCallbackHelper.Settings.Announcement.getUrl();
        if (TextUtils.isEmpty(notificationUrl)) {
            if (windowCallback != null) {
                windowCallback.onFail(EMPTY_CODE, EMPTY_MESSAGE);
            } else {
                LogUtils.logAnnouncement("windowCallback ==null ," + EMPTY_MESSAGE);
            }
            return;
        }

        // onShow fires before the fragment is shown with the URL.
        if (windowCallback != null) {
            windowCallback.onShow();
        }

        AnnouncementFragment.show(notificationUrl, windowCallback);
    }


    @Override
    public void queryCount(LGQueryAnnouncementCountCallback countCallback) {
        AnnouncementCountQuery.queryCount(new LGQueryAnnouncementCountCallback() {
            @Override
            public void onSuccess(LGAnnouncementCountModel entity) {
                hasQueried = true;
                unreadCount = entity.total;
                if (countCallback != null) {
                    countCallback.onSuccess(entity);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (countCallback != null) {
                    countCallback.onFail(errorCode, errorMessage);
                }
            }
        });
        // The event is logged as soon as the request is queued, whatever its outcome.
        AnnouncementEvents.onQueryCount();
    }

}
