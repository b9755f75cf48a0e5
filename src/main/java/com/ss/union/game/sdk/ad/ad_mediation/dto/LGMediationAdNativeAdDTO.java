/*
 * Native ad request: the base request fields, with nothing added.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeAdDTO extends LGMediationAdBaseConfigAdDTO {
}
