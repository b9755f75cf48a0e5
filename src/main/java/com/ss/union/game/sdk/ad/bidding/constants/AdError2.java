package com.ss.union.game.sdk.ad.bidding.constants;

/**
 * Errors the bidding adapters report themselves, beside the networks' own codes.
 */
public enum AdError2 {
    LOAD_ERROR(-10001, "load error: "),
    RENDER_FAIL(-10002, "render fail");

    public final int code;
    public final String message;

    AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
