// Stand-in for Firebase Auth's AuthCredential: proof of a sign-in, handed to FirebaseAuth.
package com.google.firebase.auth;

/** Its toString names the provider only, never the token. */
public class AuthCredential {

    private final String provider;
    private final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    String getIdToken() {
        return idToken;
    }

    @Override
    public String toString() {
        return "AuthCredential{provider=" + provider + "}";
    }
}
