/*
 * Stand-in for the Baidu ad SDK's request parameters: the placement and the wanted size.
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    final String adPlaceId;
    final int width;
    final int height;

    private RequestParameters(Builder builder) {
        adPlaceId = builder.adPlaceId;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private String adPlaceId;
        private int width;
        private int height;

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setAdPlaceId(String adPlaceId) {
            this.adPlaceId = adPlaceId;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
