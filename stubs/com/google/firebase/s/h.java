// Stand-in for Firebase Realtime Database's ValueEventListener (called h).
package com.google.firebase.s;

public interface h {

    /** The value at the location, on registration and on every change. */
    void k(s_2 snapshot);

    /** The listener was cancelled. */
    void k();
}
