/*
 * Stand-in for Firebase Auth (no registry here serves it): only the members the app calls. A
 * plain sign-in: there is always one signed-in user.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser currentUser = new FirebaseUser("local-user");

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Always this one user here; the real FirebaseAuth gives null when no one is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
