// Stand-in for Firebase core's data-collection change, published on the event bus.
package com.google.firebase;

public class a_2 {
    /** Whether data collection is now on. */
    public final boolean a;

    public a_2(boolean a) {
        this.a = a;
    }
}
