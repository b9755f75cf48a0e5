/*
 * Stand-in for the CG SDK's configuration (com.cgs.out.CGConfig): holds the values its builder
 * was given.
 */
package com.cgs.out;

public class CGConfig {

    public String applicationId;
    public String channel;
    public String deviceId;
    public String installId;
    public String userId;
    public int regionType;

    public static class Builder {
        private final CGConfig config = new CGConfig();

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            config.installId = installId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setRegionType(int regionType) {
            config.regionType = regionType;
            return this;
        }

        public CGConfig build() {
            return config;
        }
    }
}
