package com.ss.union.game.sdk.core.announcement.callback;

/**
 * Told when the announcement window shows, closes, or cannot open.
 */
public interface LGAnnouncementWindowCallback {
    void onShow();

    void onClose();

    void onFail(int code, String message);
}
