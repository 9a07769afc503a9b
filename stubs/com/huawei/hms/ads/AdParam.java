// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder setSupportTemplate(boolean supportTemplate) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
