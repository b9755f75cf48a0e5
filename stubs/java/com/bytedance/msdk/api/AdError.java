/*
 * Stand-in for the ad mediation SDK's error object: a code and a message.
 */
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NOT_INIT = -1;
    public static final int ERROR_CODE_EMPTY_AD_UNIT_ID = -2;
    public static final int ERROR_CODE_UNKNOWN_AD_UNIT_ID = -3;
    public static final int ERROR_CODE_SHOW_TWICE = -4;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
