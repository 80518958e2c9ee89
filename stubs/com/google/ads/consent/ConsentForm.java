/*
 * Stand-in for the Google consent SDK (not served by the registry): the consent form is a web
 * page of the SDK's server, which is not rebuilt, so loading it always ends in
 * onConsentFormError and the form never shows.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    public void load() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormError("The consent form is not available"));
    }

    public void show() {
        if (listener != null) listener.onConsentFormError("Consent form is not ready to be displayed.");
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The options are ignored here, while the consent SDK uses them to choose the form's
         * buttons.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
