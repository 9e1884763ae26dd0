// Stand-in for Firebase Realtime Database's ValueEventListener.
package com.google.firebase.database;

/**
 * Unlike Firebase's, onCancelled here takes no DatabaseError.
 */
public interface ValueEventListener {

    /** The value at the location, on registration and on every change. */
    void onDataChange(DataSnapshot snapshot);

    /** The listener was cancelled. */
    void onCancelled();
}
