/*
 * Stand-in for the open-platform SDK's authorization callback, under a shrunk name like the
 * SDK's own: a(authCode) on success, a(code, message) on failure.
 */
package com.bytedance.sdk.open.douyin;

public interface c_2 {
    void a(String authCode);

    void a(int code, String message);
}
