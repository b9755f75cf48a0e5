/*
 * The backend stand-in's answers for the ad-free coupons of the one player it serves: the count
 * left, and spending one, which is refused when none is left.
 */
package com.valvoria.server;

import org.json.JSONObject;

public class CouponRoutes {

    /** The backend's code for a spend with no coupon left. */
    public static final int NO_COUPON_LEFT = 70201;

    /** The coupons the player has earned and not spent. */
    public static volatile int coupons;

    public static void register(final BackendServer server) {
        server.route("/game_sdk/coupon/query", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                return BackendServer.ok(new JSONObject().put("count", coupons));
            }
        });
        server.route("/game_sdk/coupon/consume", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                synchronized (CouponRoutes.class) {
                    if (coupons <= 0) {
                        return BackendServer.fail(NO_COUPON_LEFT, "no coupon left");
                    }
                    coupons--;
                    return BackendServer.ok(new JSONObject().put("count", coupons));
                }
            }
        });
    }
}
