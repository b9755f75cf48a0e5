/*
 * Stand-in for the Kuaishou ad SDK's start settings.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final String appKey;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
    }

    public static class Builder {
        private String appId;
        private String appKey;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
