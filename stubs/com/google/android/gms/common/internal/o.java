// Stand-in for Play services' precondition helper.
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class o {
    /** Returns the reference; throws NullPointerException for null. */
    public static <T> T a(T reference) {
        return Objects.requireNonNull(reference);
    }
}
