// Stand-in for Firebase Auth: a signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    /**
     * Unlike the real FirebaseUser, which is abstract and obtained from FirebaseAuth, this one can
     * be constructed.
     */
    public FirebaseUser(String uid) {
        if (uid == null || uid.isEmpty()) throw new IllegalArgumentException("uid must not be empty");
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + "}";
    }
}
