// Stand-in for Firebase Realtime Database's DatabaseReference: one location in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The child location. */
    public DatabaseReference child(String child) {
        // A slash in child stays one key here; Firebase splits it into segments.
        List<String> childPath = new ArrayList<>(path);
        childPath.add(child);
        return new DatabaseReference(database, childPath);
    }

    /** Sets the value; an object is stored as the tree of its fields. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Removes the value. */
    public void removeValue() {
        database.set(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.add(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(path, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.add(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.remove(path, listener);
    }
}
