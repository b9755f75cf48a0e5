/*
 * Full-screen video request: the base request plus the playback orientation as an int.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int videoPlayOrientation;
}
