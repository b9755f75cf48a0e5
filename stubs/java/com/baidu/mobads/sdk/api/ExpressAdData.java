/*
 * Stand-in for the Baidu ad SDK's express ad texts.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressAdData {
    String getDesc();

    String getTitle();
}
