/*
 * On success it receives the parsed punishment list; on failure, an error code and a message.
 */
package com.ss.union.game.sdk.core.base.punish.callback;

import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;

/**
 * Answer of the punishment check.
 */
public interface LGCheckPunishCallback {
    void onSuccess(PunishInfoList punishInfoList);

    void onFail(int code, String message);
}
