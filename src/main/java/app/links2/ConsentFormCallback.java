/*
 * Handles the Google consent form's lifecycle for a NoteTabsFragment. Once the form loads it is
 * shown. When it closes, a personalized or non-personalized choice is stored and ads are loaded;
 * if the user chose the ad-free option instead, the premium subscription shop opens. Failing to
 * show or load the form falls back to loading ads with false.
 */
package app.links2;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import androidx.fragment.app.FragmentActivity;

import app.billing.BusinessUtils;
import app.billing.Product;

public class ConsentFormCallback extends ConsentFormListener {

  public final NoteTabsFragment owner;

  public ConsentFormCallback(final NoteTabsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onConsentFormOpened() {
  }

  @Override
  public void onConsentFormLoaded() {
    try {
      // owner.consentForm must already be assigned when loading finishes. Any exception from
      // show() falls back to loading ads rather than leaving the page without them.
      this.owner.consentForm.show();
    } catch (final Exception e) {
      e.getMessage();
      NoteTabsFragment.loadAdView(this.owner, false);
    }
  }

  @Override
  public void onConsentFormError(final String errorDescription) {
    NoteTabsFragment.loadAdView(this.owner, false);
  }

  @Override
  public void onConsentFormClosed(final ConsentStatus consentStatus, final Boolean userPrefersAdFree) {
    if (consentStatus == ConsentStatus.PERSONALIZED) {
      ConsentInformation.getInstance(this.owner.getContext()).setConsentStatus(consentStatus);
      NoteTabsFragment.loadAdView(this.owner, false);
    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
      ConsentInformation.getInstance(this.owner.getContext()).setConsentStatus(consentStatus);
      NoteTabsFragment.loadAdView(this.owner, true);
    } else if (userPrefersAdFree) {
      // Ad-free is checked only after the two explicit statuses, so a user who picked one never
      // reaches the shop. The shop opens only when a main activity is available; otherwise nothing
      // is loaded.
      final FragmentActivity activity = NoteTabsFragment.mainActivityOf(this.owner);
      if (activity != null) {
        BusinessUtils.showShopDialog(activity.getSupportFragmentManager(), Product.PremiumSubscription, null);
      }
    } else {
      NoteTabsFragment.loadAdView(this.owner, false);
    }
  }
}
