package com.ss.union.game.sdk.ad.bidding.constants;

/**
 * Why an ad lost the client-side auction; the code is handed to each network's adapter.
 */
public enum BiddingLossReason {
    LOW_PRICE(1),
    TIME_OUT(2),
    NO_AD(3);

    private final int code;

    BiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
