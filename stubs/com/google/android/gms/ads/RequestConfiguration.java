/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): global ad request settings.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub stores the rating and test device ids but has no getters for them, unlike the SDK
 * class, which returns both.
 */
public class RequestConfiguration {
    private final String maxAdContentRating;
    private final List<String> testDeviceIds;

    private RequestConfiguration(String maxAdContentRating, List<String> testDeviceIds) {
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private String maxAdContentRating;
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds.clear();
            if (testDeviceIds != null) this.testDeviceIds.addAll(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating, testDeviceIds);
        }
    }
}
