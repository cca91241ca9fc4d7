// Stand-in for Firebase Auth. Nobody is signed in at start. A custom token (a JWT made by the app's
// server) signs in the user named by its "uid" claim (the token itself when it is no JWT); no server
// checks the signature here. Tests can sign a user in with updateCurrentUser.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        if (user == null) throw new IllegalArgumentException("Cannot update current user with null user!");
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        final FirebaseUser user = new FirebaseUser(uidOf(token));
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", "");
                if (!uid.isEmpty()) return uid;
            } catch (Exception ignored) {
                // not a readable JWT: fall through
            }
        }
        return token;
    }
}
