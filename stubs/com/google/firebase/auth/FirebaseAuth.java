// Stand-in for Firebase Auth's FirebaseAuth: an auth service, not rebuilt here.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Accepts only ID tokens that GoogleSignIn.chooseAccount issued. */
public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.accountForIdToken(credential.getIdToken());
        if (account == null) {
            Log.w(TAG, "signInWithCredential: ID token was not issued by any sign-in");
            return Task.forException(new IllegalArgumentException("invalid ID token"));
        }
        // The uid is derived from the Google id, so the same account always gets the same uid.
        String uid = UUID.nameUUIDFromBytes(("google.com:" + account.getId())
                .getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseUser user = new FirebaseUser(uid, account.getDisplayName(), account.getPhotoUrl());
        currentUser = user;
        Log.i(TAG, "signInWithCredential: signed in uid " + uid);
        return Task.forResult(new AuthResult(user));
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
