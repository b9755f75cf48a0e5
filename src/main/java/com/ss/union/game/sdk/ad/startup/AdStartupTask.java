package com.ss.union.game.sdk.ad.startup;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ToastManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * Last step of the ad start, run whether or not mediation was started: it logs which ad path this
 * start takes (mediation on or off, the opt A/B group), and with showToast tells it on screen.
 */
public class AdStartupTask {

    public void start(boolean showToast) {
        boolean mediationOff = SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled;
        String msg = "ad startup, mediation " + (mediationOff ? "off" : "on")
                + ", opt ad group " + LGOptAdConfigManager.getInstance().getABTestGroup();
        AdLogger.log(msg);
        if (showToast) {
            ToastManager.getInstance().show(msg);
        }
    }
}
