// Stand-in for Firebase Realtime Database's ChildEventListener.
package com.google.firebase.database;

/**
 * Firebase's version also has onChildMoved and onCancelled, and passes previous-child names.
 */
public interface ChildEventListener {

    /** A child was added (each existing child on registration, too). */
    void onChildAdded(DataSnapshot snapshot);

    /** A child's value changed. */
    void onChildChanged(DataSnapshot snapshot);

    /** A child was removed; the snapshot holds its last value. */
    void onChildRemoved(DataSnapshot snapshot);
}
