/*
 * Stand-in for the Firebase Realtime Database's reference: a path into the in-memory tree of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        if (child.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid path: \"" + pathString + "\" holds '.', '#', '$', '[' or ']'");
        }
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public void setValue(Object value) {
        // Gson writes every non-transient field, private ones too, while the real Firebase maps
        // public getters and fields; this also returns no Task.
        database.write(path, new Gson().toJsonTree(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        database.deliver(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }
}
