/*
 * Result of spending one ad-free coupon at the server.
 */
package com.ss.union.game.sdk.core.base.coupon.callback;

public interface LGConsumeCouponCallback {
    void onConsumeSuccess();

    void onConsumeFail();
}
