// Stand-in for Google Sign-In's GoogleSignInAccount: the account a sign-in picked.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

/** Serializable so it can ride in an Intent extra. Its toString leaves out the ID token. */
public class GoogleSignInAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String idToken;
    private final String displayName;
    private final String photoUrl;

    GoogleSignInAccount(String id, String idToken, String displayName, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", displayName=" + displayName + "}";
    }
}
