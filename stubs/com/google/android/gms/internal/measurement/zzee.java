// Stand-in for Play services' measurement client: it holds an in-memory measurement service.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.measurement.a.a_2;

public class zzee {
    private final a_2 measurement;

    private zzee(Bundle bundle) {
        measurement = new a_2(bundle);
    }

    public static zzee a(Context context, String unused1, String unused2, String unused3, Bundle bundle) {
        return new zzee(bundle);
    }

    public a_2 b() {
        return measurement;
    }
}
