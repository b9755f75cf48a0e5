/*
 * Keeps one shared AntiAddictionInfo behind the class lock. update replaces it,
 * getRemainingMinutes works out the live remainder from its stamp, and clearTime zeroes it in
 * place.
 */
package com.ss.union.game.sdk.core.antiaddiction.cache;

import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;

/**
 * Last play-time state from the server. The remaining minutes count down from the time the state
 * was stamped.
 */
public class AntiAddictionCache {

    public static class DeviceCache {
        private static AntiAddictionInfo info = new AntiAddictionInfo();

        public static synchronized AntiAddictionInfo get() {
            return info;
        }

        public static synchronized void update(AntiAddictionInfo newInfo) {
            // A null update keeps the previous state.
            if (newInfo != null) {
                info = newInfo;
            }
        }

        public static synchronized int getRemainingMinutes() {
            // Stamped at 1000 s with 30 minutes and asked at 1250 s gives 250 / 60 = 4 elapsed, so
            // 26 minutes. A clock earlier than the stamp counts as 0 elapsed, and the result never
            // drops below 0.
            long elapsedMinutes = Math.max(0, System.currentTimeMillis() / 1000 - info.updateTime) / 60;
            return (int) Math.max(0, info.remainingTime - elapsedMinutes);
        }

        public static synchronized void clearTime() {
            info.remainingTime = 0;
        }
    }
}
