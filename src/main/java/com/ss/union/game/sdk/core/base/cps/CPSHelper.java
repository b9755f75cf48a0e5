package com.ss.union.game.sdk.core.base.cps;

import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * The CPS swap of the opt ad services: when the ad config names a CPS placement for the game's
 * ritId ("cps_rit_map"), that placement is shown in its place.
 */
public class CPSHelper {

    public static boolean isEnable() {
        return LGOptAdConfigManager.getInstance().getCpsRitMap().length() > 0;
    }

    public static String getAdCpsCodeId(String ritId) {
        return ritId == null ? "" : LGOptAdConfigManager.getInstance().getCpsRitMap().optString(ritId, "");
    }
}
