/*
 * Registers a messaging token for the Google account found by silent sign-in, as a WorkManager
 * job. The token comes from the "TOKEN_KEY" input entry. The account's id, id token and email, the
 * token, and whether Feature.MultiSync is owned are passed to kx1.i2. A true result stores the
 * token under "LAST_SUCCESS_TOKEN" and succeeds. A false one is retried once and then fails, and
 * missing input or a failed sign-in fails at once.
 */
package com.melsavo.renvovo.notification;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melsavo.renvovo.RenvoVoApplication;

import app.sync.w;
import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.billing.BusinessUtils;
import app.billing.Feature;

public class SignupWorker extends Worker
{
    /**
     * Static, so all instances in the process share it and only one sign-up runs at a time.
     */
    public final static Object signupLock = new Object();

    public SignupWorker(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @Override
    public Result doWork()
    {
        synchronized (signupLock)
        {
            return signUp();
        }
    }

    public Result signUp()
    {
        int runAttemptCount = this.getRunAttemptCount();

        // Reading the raw map means a missing key and a non-String value both end up as a null
        // token.
        Object tokenObject = this.getInputData().getKeyValueMap().get(
            "TOKEN_KEY");
        String token;

        if (tokenObject instanceof String)
        {
            token = (String)tokenObject;
        }
        else
        {
            token = null;
        }

        if (AppUtils.isBlank(token))
        {
            return Result.failure();
        }

        GoogleSignInAccount account = kx1.x0(
            w.getGoogleSignInClient().silentSignIn());
        if (account == null)
        {
            return Result.failure();
        }

        String userId = account.getId();
        String idToken = account.getIdToken();
        String email = account.getEmail();
        boolean validate = BusinessUtils.hasFeature(Feature.MultiSync);

        if (AppUtils.isBlank(idToken) ||
            AppUtils.isBlank(email) ||
            AppUtils.isBlank(token))
        {
            return Result.failure();
        }

        if (kx1.i2(userId, idToken, email, token, validate, false))
        {
            RenvoVoApplication.instance.preferences.edit().putString(
                "LAST_SUCCESS_TOKEN",
                token).apply();

            return Result.success();
        }
        else if (runAttemptCount + 1 < 2)
        {
            return Result.retry();
        }
        else
        {
            return Result.failure();
        }
    }
}
