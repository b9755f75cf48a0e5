/*
 * Banner request: adds a close-button switch and the expected image size.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    public boolean allowShowCloseBtn;
    public ExpectedImageSize expectedImageSize;
}
