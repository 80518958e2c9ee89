/*
 * Stand-in for Google Sign-In of play-services-auth (not served by the registry; a sign-in
 * service is not rebuilt): no account is ever signed in, so no request leaves the machine.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }
}
