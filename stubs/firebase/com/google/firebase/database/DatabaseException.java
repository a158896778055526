/*
 * Stand-in for the Firebase Realtime Database's exception, thrown as the real one is for a key
 * that a database path can't hold.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
