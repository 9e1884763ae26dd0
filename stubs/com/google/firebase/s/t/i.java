// Stand-in for Firebase Realtime Database's RepoManager (called i): takes the in-memory tree online and offline.
package com.google.firebase.s.t;

import com.google.firebase.s.f_2;

public class i {

    /** Goes online: the writes made while offline are made. */
    public static void s(Object repo) {
        f_2.k().goOnline();
    }

    /** Goes offline: writes wait until it goes online. */
    public static void k(Object repo) {
        f_2.k().goOffline();
    }
}
