/*
 * Both calls report their outcome through callbacks, not return values: queryCount gives the
 * unread total, and openWindow tells of showing, closing or failing.
 */
package com.ss.union.game.sdk.core.announcement.in;

import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;

/**
 * Announcements: the unread count, then the announcement window.
 */
public interface LGAnnouncementService {
    void openWindow(LGAnnouncementWindowCallback windowCallback);

    void queryCount(LGQueryAnnouncementCountCallback countCallback);
}
