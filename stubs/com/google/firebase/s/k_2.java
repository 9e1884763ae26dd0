// Stand-in for Firebase Realtime Database's ChildEventListener (called k_2).
package com.google.firebase.s;

public interface k_2 {

    /** A child was added (each existing child on registration, too). */
    void k(s_2 snapshot);

    /** A child's value changed. */
    void s(s_2 snapshot);

    /** A child was removed; the snapshot holds its last value. */
    void m(s_2 snapshot);
}
