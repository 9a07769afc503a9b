// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

public class VideoConfiguration {
    /**
     * Setters ignore their arguments, while the real builder carries them into the built
     * configuration.
     */
    public static class Builder {
        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
