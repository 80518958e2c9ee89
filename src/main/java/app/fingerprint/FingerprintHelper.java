/*
 * Runs fingerprint authentication through FingerprintManagerCompat and shows the outcome on an
 * ImageView. startAuthentication checks for hardware and an enrolled finger, creates a
 * CancellationSignal and registers this object as the callback; stopAuthentication cancels that
 * signal. On success the icon takes successColor, and after the short animation time
 * FingerprintCallback.onAuthenticated runs. On a failed attempt the icon takes highlightColor, and
 * a ClearColorTask removes the tint after the long animation time. The durations are read through
 * RenvoVoApplication.instance, so that instance must exist before construction.
 */
package app.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.melsavo.renvovo.RenvoVoApplication;

import androidx.core.os.CancellationSignal;

public class FingerprintHelper extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * One shared instance, so removeCallbacks in onAuthenticationFailed can find and cancel the
     * clear that is already posted.
     */
    public final ClearColorTask clearColorTask = new ClearColorTask();
    public final FingerprintManagerCompat fingerprintManagerHelper;
    public final ImageView imageView;
    public final FingerprintCallback callback;
    public final int successColor;
    public final int highlightColor;
    public int shortAnimTime;
    public int longAnimTime;
    /**
     * Signal for the authenticate call in progress. Null when none is running; each start replaces
     * it and stop clears it.
     */
    public CancellationSignal authCancellation;
    /**
     * Set to false by startAuthentication and to true by stopAuthentication.
     */
    public boolean cancelled;

    public FingerprintHelper(FingerprintManagerCompat fingerprintManagerHelper,
                             ImageView imageView,
                             FingerprintCallback callback,
                             int successColor,
                             int highlightColor) {
        this.fingerprintManagerHelper = fingerprintManagerHelper;
        this.imageView = imageView;
        this.callback = callback;
        this.successColor = successColor;
        this.highlightColor = highlightColor;

        // Platform animation durations in milliseconds, used only as postDelayed delays.
        this.shortAnimTime = RenvoVoApplication.instance.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.longAnimTime = RenvoVoApplication.instance.getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public static FingerprintHelper create(ImageView imageView,
                                           FingerprintCallback callback,
                                           int successColor,
                                           int highlightColor) {
        // Built from the application instance, not from the view's context.
        FingerprintManagerCompat fingerprintManagerHelper =
                FingerprintManagerCompat.from(RenvoVoApplication.instance);
        return new FingerprintHelper(
                fingerprintManagerHelper, imageView, callback, successColor, highlightColor);
    }

    // Needs fingerprint hardware and at least one enrolled fingerprint.
    public boolean canAuthenticate() {
        FingerprintManagerCompat manager;
        // Also false below API 23 or when the manager is null; enrollment is only queried once
        // hardware is detected.
        if (Build.VERSION.SDK_INT >= 23
                && (manager = fingerprintManagerHelper) != null
                && manager.isHardwareDetected()) {
            FingerprintManagerCompat enrolledManager;
            if (Build.VERSION.SDK_INT >= 23
                    && (enrolledManager = fingerprintManagerHelper) != null
                    && enrolledManager.hasEnrolledFingerprints()) {
                return true;
            }
        }
        return false;
    }

    public interface FingerprintCallback {
        void onAuthenticated();
    }

    public void notifyCallback() {
        callback.onAuthenticated();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        imageView.setColorFilter(successColor);
        // The delay lets the success tint show before the callback runs; postDelayed runs it on
        // the view's UI thread.
        imageView.postDelayed(this::notifyCallback, shortAnimTime);
    }

    @Override
    public void onAuthenticationFailed() {
        applyColorFilter();
        // Cancelling the pending clear restarts the timer, so the tint lasts a full longAnimTime
        // from the latest failure. With 500 ms and failures at 0 and 300 ms, the tint clears at
        // 800 ms, not 500 ms.
        imageView.removeCallbacks(clearColorTask);
        imageView.postDelayed(clearColorTask, longAnimTime);
    }

    public final void applyColorFilter() {
        imageView.setColorFilter(highlightColor);
    }

    public void startAuthentication() {

        // Nothing starts and the icon's visibility is left unchanged when the device cannot
        // authenticate.
        if (!canAuthenticate()) {
            return;
        }

        if (canAuthenticate()) {
            // A cancelled CancellationSignal stays cancelled, so each start needs a new one.
            authCancellation = new CancellationSignal();
            cancelled = false;
            try {

                // With a null crypto object the result is not bound to any key. Flags are 0 and
                // this object receives every callback.
                fingerprintManagerHelper.authenticate(
                        null,
                        0,
                        authCancellation,
                        this,
                        null);
            } catch (NullPointerException ex) {
                ex.getMessage();
            }
        }
        // Reached only after authentication was started.
        imageView.setVisibility(View.VISIBLE);
    }

    public void stopAuthentication() {
        // Without a running authentication this does nothing, so repeated or early calls are
        // harmless.
        if (authCancellation != null) {
            cancelled = true;
            try {
                authCancellation.cancel();
            } catch (Exception exception) {
                exception.getMessage();
            }
            // Cleared so a second stop is a no-op and the next start creates a fresh signal.
            authCancellation = null;
        }
    }

    /**
     * Posted after a failure to drop the highlight tint from the helper's imageView.
     */
    public class ClearColorTask implements Runnable {
        @Override
        public void run() {
            imageView.clearColorFilter();
        }
    }
}
