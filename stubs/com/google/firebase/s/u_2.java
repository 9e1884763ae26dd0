// Stand-in for Firebase Realtime Database's DatabaseReference (called u_2): one location in the in-memory tree.
package com.google.firebase.s;

import java.util.ArrayList;
import java.util.List;

public class u_2 {

    private final f_2 database;
    private final List<String> path;

    u_2(f_2 database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The child location. */
    public u_2 k(String child) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(child);
        return new u_2(database, childPath);
    }

    /** Sets the value; an object is stored as the tree of its fields. */
    public void k(Object value) {
        database.set(path, value);
    }

    /** Removes the value. */
    public void k() {
        database.set(path, null);
    }

    public h k(h listener) {
        database.add(path, listener);
        return listener;
    }

    public void s(h listener) {
        database.remove(path, listener);
    }

    public k_2 k(k_2 listener) {
        database.add(path, listener);
        return listener;
    }

    public void s(k_2 listener) {
        database.remove(path, listener);
    }
}
