/*
 * Stand-in for Google Sign-In of play-services-auth (not served by the registry): a client that
 * cannot sign in. Silent sign-in fails with SIGN_IN_REQUIRED unless a test set an account; the
 * sign-in screen returns at once as cancelled; signing out succeeds and removes a test's account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.testAccount != null) return Tasks.forResult(GoogleSignIn.testAccount);
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.testAccount = null;
        return Tasks.forResult(null);
    }
}
