/*
 * Reacts to the consent form's lifecycle: the form is shown once it loads, and closing or failing
 * always leads to the rewarded ad for the stored product. A personalized or non-personalized
 * answer is first saved to ConsentInformation. The boolean handed to showRewardedAd is true only
 * for the non-personalized answer.
 */
package app.billing;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentFormCallback extends ConsentFormListener {
	public final ConsentManager activity;
	public final Product product;

	public ConsentFormCallback(ConsentManager activity, Product product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
		if (consentStatus == ConsentStatus.PERSONALIZED) {
			ConsentInformation.getInstance(activity.getContext()).setConsentStatus(consentStatus);
			ConsentManager.showRewardedAd(activity, false, product);
		} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
			ConsentInformation.getInstance(activity.getContext()).setConsentStatus(consentStatus);
			ConsentManager.showRewardedAd(activity, true, product);
		} else {
			ConsentManager.showRewardedAd(activity, false, product);
		}
	}

	@Override
	public void onConsentFormError(String errorDescription) {
		ConsentManager.showRewardedAd(activity, false, product);
	}

	@Override
	public void onConsentFormLoaded() {
		// Reads consentForm from the ConsentManager, so that field must be set before loading
		// finishes.
		activity.consentForm.show();
	}

	@Override
	public void onConsentFormOpened() {
	}
}
