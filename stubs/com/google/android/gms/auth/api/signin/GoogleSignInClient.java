// Stand-in for Google Sign-In's GoogleSignInClient: starts and ends a sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The Intent that opens the sign-in screen; GoogleSignIn.chooseAccount gives its result. */
    public Intent getSignInIntent() {
        Log.i(GoogleSignIn.TAG, "getSignInIntent");
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        Log.i(GoogleSignIn.TAG, "signOut");
        return Task.forResult(null);
    }
}
