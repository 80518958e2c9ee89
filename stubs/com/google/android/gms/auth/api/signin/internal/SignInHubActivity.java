/*
 * Stand-in for Google Sign-In of play-services-auth (not served by the registry): the sign-in
 * screen. No account can sign in, so it ends at once with RESULT_CANCELED.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
