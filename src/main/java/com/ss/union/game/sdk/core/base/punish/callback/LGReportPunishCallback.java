package com.ss.union.game.sdk.core.base.punish.callback;

/**
 * Answer of a punishment-result report.
 */
public interface LGReportPunishCallback {
    void onSuccess();

    void onFail(int code, String message);
}
