/*
 * Holds the two punishment endpoints, report and check, each built once by LGUris.path from a
 * fixed path.
 */
package com.ss.union.game.sdk.core.base.net.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

public class PunishApi {
    public static final String reportPunishUrl = LGUris.path("/game_sdk/punish/report");
    public static final String checkPunishUrl = LGUris.path("/game_sdk/punish/check");
}
