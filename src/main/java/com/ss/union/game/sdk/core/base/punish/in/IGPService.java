/*
 * Reports take their own LGReportPunishCallback on each call. Checks take no callback argument, so
 * the one set beforehand through setPunishmentCallback is the only listener this interface offers
 * for them.
 */
package com.ss.union.game.sdk.core.base.punish.in;

import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;

/**
 * Punishment check and result report.
 */
public interface IGPService {
    void setPunishmentCallback(LGCheckPunishCallback callback);

    void requestPunishmentInfoWithRoleId(String roleId);

    void reportPunishmentEvent(int punishInfoId, LGPunishResultEnum punishResult, LGReportPunishCallback callback);
}
