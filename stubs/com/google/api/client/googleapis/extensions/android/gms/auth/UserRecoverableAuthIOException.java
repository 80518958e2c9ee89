/*
 * Stand-in for UserRecoverableAuthIOException of google-api-client-android (left off the class
 * path on purpose: it needs play-services-auth): an authorization failure the user can fix
 * through the screen its intent opens.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public final Intent getIntent() {
        return new Intent(intent);
    }
}
