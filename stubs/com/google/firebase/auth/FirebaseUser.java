// Stand-in for Firebase Auth's FirebaseUser: the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final Uri photoUrl;

    FirebaseUser(String uid, String displayName, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
