package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad-free coupon events, under the cross-promotion event name (the coupons are its rewards).
 */
public class CrossDiversionEventReporter {

    public static void reportConsumeFail(String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon_consume_fail", reason);
        PageStater.onEvent(CrossDiversionToolsEventReporter.EVENT_NAME, map);
    }
}
