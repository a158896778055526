/*
 * Stand-in for the Firebase Realtime Database (no registry here serves it): one in-memory JSON
 * tree per process, with only the members the app calls. Values are stored as Gson trees, so a
 * plain object is kept by its fields; listeners hear every change at, above or under their path,
 * on the main looper as with the real one.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : keys(path)) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node.deepCopy();
    }

    /** Writes value at path (null removes it, with any parent left empty), then notifies. */
    void write(String path, JsonElement value) {
        List<Registration> heard = new ArrayList<>();
        synchronized (this) {
            String[] keys = keys(path);
            if (value == null || value.isJsonNull()) {
                remove(root, keys, 0);
            } else {
                JsonObject node = root;
                for (int i = 0; i < keys.length - 1; i++) {
                    JsonElement next = node.get(keys[i]);
                    if (next == null || !next.isJsonObject()) {
                        next = new JsonObject();
                        node.add(keys[i], next);
                    }
                    node = next.getAsJsonObject();
                }
                node.add(keys[keys.length - 1], value.deepCopy());
            }
            for (Registration registration : registrations) {
                // Any related write notifies, even one leaving this path's value unchanged; the
                // real database raises a value event only when the data there changes.
                if (related(registration.path, path)) {
                    heard.add(registration);
                }
            }
        }
        for (Registration registration : heard) {
            deliver(registration.path, registration.listener);
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        registrations.add(new Registration(path, listener));
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                registrations.remove(i);
                return;
            }
        }
    }

    /** Posts the value now at path to the listener on the main looper. */
    void deliver(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read(path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean remove(JsonObject node, String[] keys, int index) {
        JsonElement child = node.get(keys[index]);
        if (index < keys.length - 1 && child != null && child.isJsonObject()) {
            if (remove(child.getAsJsonObject(), keys, index + 1)) {
                node.remove(keys[index]);
            }
        } else {
            node.remove(keys[index]);
        }
        return node.size() == 0;
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
