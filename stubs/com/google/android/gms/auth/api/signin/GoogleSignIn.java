// Stand-in for Google Sign-In's GoogleSignIn: a sign-in service, not rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignIn {

    static final String TAG = "GoogleSignIn";

    /** Extra of a sign-in result Intent that carries the picked GoogleSignInAccount. */
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.EXTRA_ACCOUNT";

    /** Status code for a sign-in that was cancelled or gave no account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, GoogleSignInAccount> ISSUED = new ConcurrentHashMap<>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        Log.i(TAG, "getClient");
        return new GoogleSignInClient(options);
    }

    /**
     * Stands in for the screen where the user picks an account: returns the result Intent that
     * screen would give back, carrying the account, with a freshly issued ID token, under
     * EXTRA_ACCOUNT. The token is remembered so FirebaseAuth can accept it.
     */
    public static Intent chooseAccount(String id, String displayName, String photoUrl) {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        String idToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, displayName, photoUrl);
        ISSUED.put(idToken, account);
        Log.i(TAG, "chooseAccount: " + account + ", ID token issued");
        Intent result = new Intent();
        result.putExtra(EXTRA_ACCOUNT, account);
        return result;
    }

    /** The account an ID token was issued to by chooseAccount, or null if none was. */
    public static GoogleSignInAccount accountForIdToken(String idToken) {
        return idToken == null ? null : ISSUED.get(idToken);
    }

    @SuppressWarnings("deprecation")
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Serializable extra = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (!(extra instanceof GoogleSignInAccount)) {
            Log.w(TAG, "getSignedInAccountFromIntent: no account, sign-in cancelled");
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInAccount account = (GoogleSignInAccount) extra;
        Log.i(TAG, "getSignedInAccountFromIntent: " + account);
        return Task.forResult(account);
    }
}
