/*
 * Stand-in for Google Sign-In of play-services-auth (not served by the registry; a sign-in
 * service is not rebuilt): the app can sign no account in, so no request leaves the machine.
 * Only a test may put one in place, through setTestAccount; signing out removes it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    static GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    /** Test hook: the account that counts as signed in from then on; null signs it out. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return testAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options are ignored here, unlike in play-services-auth.
        return new GoogleSignInClient(context);
    }
}
