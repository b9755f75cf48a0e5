/*
 * Converts shared bidding results into the values the KS SDK expects when a bid is won or lost.
 */
package com.ss.union.game.sdk.ad.ks;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.ss.union.game.sdk.ad.bidding.constants.BiddingLossReason;

public class KSBiddingResultUtils {


    /**
     * Maps a shared loss reason to a KS code: low price gives 2, no ad gives 3, and time-out or
     * any unmatched code gives 0.
     */
    public static int getLossReasonCode(int reason) {
        if (BiddingLossReason.LOW_PRICE.getCode() == reason) {
            //竞价失败
            return 2;
        } else if (BiddingLossReason.TIME_OUT.getCode() == reason) {
            //其他丢弃原因
            return 0;
        } else if (BiddingLossReason.NO_AD.getCode() == reason) {
            //无广告
            return 3;
        }else{
            //其他丢弃原因
            return 0;
        }
    }

    public static int getWinECpm(String logTag, double ecpm) {
        try {
            // The cast applies before the subtraction, so 150.9 becomes 150 and then 149, and an
            // eCPM of 0.5 gives -1.
            int winECPM = (int) ecpm - 1;
            logInfo(logTag, "winECpm = " + winECPM);
            return winECPM;
        } catch (Exception e) {
            logError("getWinECpm exception", logTag, e);
            return -1;
        }
    }

    private static void logInfo(String tag, String msg) {
        KSLogger.info("KSBiddingResultUtils", tag, msg);
    }

    private static void logError(String msg, String tag, Throwable throwable) {
        KSLogger.error("KSBiddingResultUtils", tag, msg, throwable);
    }

    public static AdExposureFailedReason buildExposureFailedReason(String logTag, double winECPM) {
        // Only winEcpm is filled in, truncated toward zero; the other fields keep the object's
        // defaults.
        AdExposureFailedReason exposureFailedReason = new AdExposureFailedReason();
        try {
            exposureFailedReason.winEcpm = (int)winECPM;
        } catch (Exception e) {
            logError("getLoseReason exception", logTag, e);
        }
        return exposureFailedReason;
    }
}
