/*
 * Turns a bid outcome into the parameter maps that the YLH ad views are sent. A win carries the
 * price and the highest losing price. A loss carries one YLH reason code, mapped from the SDK's
 * BiddingLossReason.
 */
package com.ss.union.game.sdk.ad.ylh;

import com.ss.union.game.sdk.ad.bidding.constants.BiddingLossReason;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the maps the YLH SDK takes with sendWinNotification and sendLossNotification.
 */
class YLHBidNotifications {
    static final String WIN_PRICE = "expectCostPrice";
    static final String HIGHEST_LOSS_PRICE = "highestLossPrice";
    static final String LOSS_REASON = "lossReason";
    static final int LOSS_REASON_LOW_PRICE = 1;
    static final int LOSS_REASON_NO_AD = 2;
    static final int LOSS_REASON_NOT_COMPETITION = 3;
    static final int LOSS_REASON_OTHER = 10001;

    static Map<String, Object> winParams(int price, int highestLossPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put(WIN_PRICE, price);
        map.put(HIGHEST_LOSS_PRICE, highestLossPrice);
        return map;
    }

    /**
     * Maps the SDK's reason code to YLH's: LOW_PRICE gives 1, NO_AD gives 2 and TIME_OUT gives 3.
     * Any other code, including an unknown one, falls back to 10001.
     */
    static Map<String, Object> lossParams(int reason) {
        int code = LOSS_REASON_OTHER;
        if (reason == BiddingLossReason.LOW_PRICE.getCode()) {
            code = LOSS_REASON_LOW_PRICE;
        } else if (reason == BiddingLossReason.NO_AD.getCode()) {
            code = LOSS_REASON_NO_AD;
        } else if (reason == BiddingLossReason.TIME_OUT.getCode()) {
            code = LOSS_REASON_NOT_COMPETITION;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(LOSS_REASON, code);
        return map;
    }
}
