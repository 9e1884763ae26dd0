// Stand-in for Firebase Realtime Database: a small in-memory tree whose listeners are called on the main thread.
// It starts with a configured project's data (projects/smartclip: the lowest app version code that may sync); writes made
// while it is offline wait until it goes online.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FirebaseDatabase {

    static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The root of the tree. A location with no value has no entry; empty nodes are dropped. */
    public final JsonObject root = gson.fromJson("{\"projects\": {\"smartclip\": 1}}", JsonObject.class);

    private final List<Registration> registrations = new ArrayList<>();

    /** The writes made while offline, in order; null while online. */
    private List<Runnable> offlineWrites;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Goes offline: writes wait until it goes online. */
    public void goOffline() {
        if (offlineWrites == null) offlineWrites = new ArrayList<>();
    }

    /** Goes online: the writes made while offline are made now. */
    public void goOnline() {
        List<Runnable> writes = offlineWrites;
        offlineWrites = null;
        if (writes != null) for (Runnable write : writes) write.run();
    }

    /** Writes value (null removes) at path, then tells the listeners whose data changed. */
    void set(final List<String> path, Object value) {
        // A list becomes a JSON array here, which get cannot step into; Firebase stores it as an
        // object keyed 0, 1, 2.
        final JsonElement element = gson.toJsonTree(value);
        // Writes made while offline change no data and tell no listener until goOnline; Firebase
        // applies them locally at once and only delays the server.
        if (offlineWrites != null) {
            offlineWrites.add(new Runnable() {
                @Override
                public void run() {
                    set(path, element);
                }
            });
            return;
        }
        JsonObject before = root.deepCopy();
        if (path.isEmpty()) {
            // A root value that is not an object empties the tree, where Firebase would store it.
            root.entrySet().clear();
            if (element.isJsonObject()) {
                for (String key : element.getAsJsonObject().keySet()) root.add(key, element.getAsJsonObject().get(key));
            }
        } else {
            JsonObject node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!node.has(key) || !node.get(key).isJsonObject()) node.add(key, new JsonObject());
                node = node.getAsJsonObject(key);
            }
            node.add(path.get(path.size() - 1), element);
        }
        prune(root);
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.dispatch(copy(get(before, registration.path)), copy(get(root, registration.path)), false);
        }
    }

    /** Adds a listener at path; it is told the current value (a child listener: each child) at once. */
    void add(List<String> path, Object listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        registration.dispatch(null, copy(get(root, path)), true);
    }

    void remove(List<String> path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.path.equals(path) && registration.listener == listener) it.remove();
        }
    }

    private static JsonElement get(JsonElement node, List<String> path) {
        for (String key : path) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    private static JsonElement copy(JsonElement element) {
        return element == null || element.isJsonObject() && element.getAsJsonObject().size() == 0 ? null : element.deepCopy();
    }

    /** Drops nulls and empty nodes; true when node itself is left empty. */
    private static boolean prune(JsonObject node) {
        for (String key : new ArrayList<>(node.keySet())) {
            JsonElement child = node.get(key);
            if (child.isJsonNull() || child.isJsonObject() && prune(child.getAsJsonObject())) node.remove(key);
        }
        return node.size() == 0;
    }

    private final class Registration {

        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        /** Tells the listener how the value at its path went from old to now. */
        void dispatch(JsonElement old, JsonElement now, boolean initial) {
            if (listener instanceof ValueEventListener) {
                if (initial || (old == null ? now != null : !old.equals(now))) post(0, now);
                return;
            }
            JsonObject oldChildren = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject();
            JsonObject newChildren = now != null && now.isJsonObject() ? now.getAsJsonObject() : new JsonObject();
            for (String key : newChildren.keySet()) {
                if (!oldChildren.has(key)) post(1, newChildren.get(key));
                else if (!oldChildren.get(key).equals(newChildren.get(key))) post(2, newChildren.get(key));
            }
            for (String key : oldChildren.keySet()) {
                if (!newChildren.has(key)) post(3, oldChildren.get(key));
            }
        }

        /** Calls the listener on the main thread, unless it has been removed by then. */
        private void post(final int event, final JsonElement value) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!registrations.contains(Registration.this)) return;
                    DataSnapshot snapshot = new DataSnapshot(value);
                    if (event == 0) ((ValueEventListener) listener).onDataChange(snapshot);
                    else if (event == 1) ((ChildEventListener) listener).onChildAdded(snapshot);
                    else if (event == 2) ((ChildEventListener) listener).onChildChanged(snapshot);
                    else ((ChildEventListener) listener).onChildRemoved(snapshot);
                }
            });
        }
    }
}
