// Stand-in for Firebase Realtime Database's RepoManager (called i): the in-memory tree is always online.
package com.google.firebase.s.t;

public class i {

    /** Goes online: nothing to reconnect. */
    public static void s(Object repo) {
    }

    /** Goes offline: nothing to disconnect. */
    public static void k(Object repo) {
    }
}
