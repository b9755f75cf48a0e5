/*
 * Stand-in for the open-platform SDK's init config, under the shrunk name the code uses: it
 * carries the app's client key.
 */
package com.bytedance.sdk.open.douyin;

public class b_2 {
    final String clientKey;

    public b_2(String clientKey) {
        this.clientKey = clientKey;
    }
}
