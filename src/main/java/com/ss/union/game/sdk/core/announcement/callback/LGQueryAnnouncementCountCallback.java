/*
 * onSuccess carries the parsed model, whose total field holds the unread number; onFail carries an
 * error code and a message.
 */
package com.ss.union.game.sdk.core.announcement.callback;

import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;

/**
 * Answer of the unread-announcement count query.
 */
public interface LGQueryAnnouncementCountCallback {
    void onSuccess(LGAnnouncementCountModel model);

    void onFail(int code, String message);
}
