// Stand-in for Firebase Remote Config settings and their builder (called k_2): k is the developer mode flag.
package com.google.firebase.g.g;

public class k_2 {

    public boolean k;

    public k_2 k() {
        return this;
    }
}
