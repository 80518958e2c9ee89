/*
 * Turns a consent information update, or a failed update, into one boolean passed to
 * ConsentManager.onConsentResult along with the stored owner and callback.
 */
package app.billing;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentListener implements ConsentInfoUpdateListener {
    public final Context context;
    public final Product callback;
    public final ConsentManager owner;

    public ConsentListener(ConsentManager owner, Context context, Product callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailedToUpdateConsentInfo(String message) {
        ConsentManager.onConsentResult(this.owner, false, this.callback);
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus status) {
        // Status is examined only for requests in the EEA or of unknown location; everywhere else
        // the result is false.
        if (ConsentInformation.getInstance(this.context).isRequestLocationInEeaOrUnknown()) {
            if (status == ConsentStatus.UNKNOWN) {
                // With status UNKNOWN a consent form is shown instead of reporting now; if showing
                // it throws, the result falls back to false.
                try {
                    ConsentManager.showConsentForm(this.owner, this.callback);
                } catch (Exception e) {
                    e.getMessage();
                    ConsentManager.onConsentResult(this.owner, false, this.callback);
                }
            } else if (status == ConsentStatus.PERSONALIZED) {
                ConsentManager.onConsentResult(this.owner, false, this.callback);
            } else if (status == ConsentStatus.NON_PERSONALIZED) {
                // NON_PERSONALIZED is the only status that reports true; PERSONALIZED and any
                // other status report false.
                ConsentManager.onConsentResult(this.owner, true, this.callback);
            } else {
                ConsentManager.onConsentResult(this.owner, false, this.callback);
            }
        } else {
            ConsentManager.onConsentResult(this.owner, false, this.callback);
        }

    }
}
