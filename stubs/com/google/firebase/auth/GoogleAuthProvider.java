// Stand-in for Firebase Auth's GoogleAuthProvider: makes credentials from Google sign-ins.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** Only the ID token is used; the access token may be null. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
