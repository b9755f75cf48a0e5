/*
 * Stand-in for the Kuaishou ad SDK's loss report: the price that won.
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
