// Stand-in for Google sign-in through a GoogleApiClient: signing out forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new PendingResult<>(new Status(CommonStatusCodes.API_NOT_CONNECTED, "GoogleApiClient is not connected yet."));
        }
        GoogleSignIn.forget();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
