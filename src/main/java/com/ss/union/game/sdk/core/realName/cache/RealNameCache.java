/*
 * Keeps the device's real-name and adult flags in static volatile fields, so every reader sees the
 * latest write. Both flags read false until something sets them.
 */
package com.ss.union.game.sdk.core.realName.cache;

/**
 * Last known real-name state.
 */
public class RealNameCache {

    public static class DeviceState {
        private static volatile boolean realNameValid;
        private static volatile boolean adult;

        public static void setRealNameValid(boolean valid) {
            realNameValid = valid;
        }

        public static void setAdult(boolean isAdult) {
            adult = isAdult;
        }

        public static boolean isRealNameValid() {
            return realNameValid;
        }

        public static boolean isAdult() {
            return adult;
        }
    }
}
