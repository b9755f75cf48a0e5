/*
 * Interstitial request: the base request plus the video playback orientation as an int.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int videoPlayOrientation;
}
