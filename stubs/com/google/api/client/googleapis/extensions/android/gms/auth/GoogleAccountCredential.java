/*
 * Stand-in for GoogleAccountCredential of google-api-client-android (left off the class path on
 * purpose: it needs play-services-auth, which the registry does not serve). There is no account
 * token service, so a request it should authorize fails with an IOException before it is sent.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private final String scope;
    private String accountName;

    private GoogleAccountCredential(Context context, String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        if (scopes == null || scopes.isEmpty()) throw new IllegalArgumentException("scopes must not be empty");
        return new GoogleAccountCredential(context, "oauth2: " + TextUtils.join(" ", scopes));
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        throw new IOException("No token for " + accountName + " (" + scope + "): account tokens are not available");
    }
}
