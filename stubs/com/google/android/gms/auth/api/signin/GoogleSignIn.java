// Stand-in for Google sign-in. No Google account is reachable here, so nobody is signed in unless a
// test puts one on the device with setDeviceAccount (or returns one in the result intent under
// EXTRA_ACCOUNT); otherwise the sign-in result fails with SIGN_IN_CANCELLED, as when the user backs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private static GoogleSignInAccount deviceAccount;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** Stand-in only: the account the sign-in screen would pick on this device (null: none). */
    public static synchronized void setDeviceAccount(GoogleSignInAccount account) {
        deviceAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = null;
        if (data != null && data.getSerializableExtra(EXTRA_ACCOUNT) instanceof GoogleSignInAccount) {
            account = (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        }
        synchronized (GoogleSignIn.class) {
            if (account == null) account = deviceAccount;
            if (account == null) {
                return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
            }
            lastSignedIn = account;
        }
        return Tasks.forResult(account);
    }

    static synchronized void forget() {
        lastSignedIn = null;
    }
}
