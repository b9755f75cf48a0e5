/*
 * Static access point for the mediation ad service; every call returns
 * MediationAdServiceImpl.getInstance().
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdServiceImpl;

public class LGAdManager {

    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceImpl.getInstance();
    }

}
