package com.ss.union.game.sdk.ad.baidu;

import com.ss.union.game.sdk.ad.bidding.constants.BiddingLossReason;

/**
 * Turns auction outcomes into what the Baidu SDK takes: the winning price as a whole-number bid
 * floor, and a loss reason as its text code.
 */
class BidUtil {
    static final String LOSS_LOW_PRICE = "203";
    static final String LOSS_NO_AD = "202";
    static final String LOSS_TIME_OUT = "100";
    static final String LOSS_OTHER = "900";

    static int getBidFloor(String posId, double ecpm) {
        int price = ecpm < 0 ? 0 : (int) ecpm;
        BDLogger.log("BidUtil", posId, "bid floor = " + price);
        return price;
    }

    static String getBidFailReason(int reason) {
        if (reason == BiddingLossReason.LOW_PRICE.getCode()) {
            return LOSS_LOW_PRICE;
        } else if (reason == BiddingLossReason.NO_AD.getCode()) {
            return LOSS_NO_AD;
        } else if (reason == BiddingLossReason.TIME_OUT.getCode()) {
            return LOSS_TIME_OUT;
        }
        return LOSS_OTHER;
    }
}
