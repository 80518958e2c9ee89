/*
 * Decides what to do after the consent SDK refreshes the user's status. Only a request from the
 * EEA or an unknown location with an UNKNOWN status opens the consent form. Every other outcome
 * calls loadAdView, including a failed update or a form that throws. True is passed only for a
 * NON_PERSONALIZED status inside that region.
 */
package app.links2;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {

  public final NoteTabsFragment owner;
  public final Context context;

  public ConsentUpdateListener(final NoteTabsFragment owner, final Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onFailedToUpdateConsentInfo(String errorDescription) {
    NoteTabsFragment.loadAdView(this.owner, false);
  }

  @Override
  public void onConsentInfoUpdated(ConsentStatus consentStatus) {
    // Outside the EEA the returned status is ignored and ads load with false.
    final boolean isRequestLocationInEeaOrUnknown =
        ConsentInformation.getInstance(this.context).isRequestLocationInEeaOrUnknown();

    if (isRequestLocationInEeaOrUnknown) {
      if (consentStatus == ConsentStatus.UNKNOWN) {
        try {
          // A throwing form is caught so that the ads still load.
          NoteTabsFragment.showConsentForm(this.owner);
        } catch (final Exception e) {
          e.getMessage();
          NoteTabsFragment.loadAdView(this.owner, false);
        }
      } else if (consentStatus == ConsentStatus.PERSONALIZED) {
        NoteTabsFragment.loadAdView(this.owner, false);
      } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
        NoteTabsFragment.loadAdView(this.owner, true);
      } else {
        NoteTabsFragment.loadAdView(this.owner, false);
      }
    } else {
      NoteTabsFragment.loadAdView(this.owner, false);
    }
  }
}
