// Stand-in for Play services' measurement service, in memory: while collection is on it records
// events, user properties and conditional user properties, and logs what it records.
package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static final String TAG = "Measurement";
    private boolean enabled;
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private final Map<String, Bundle> conditionalUserProperties = new LinkedHashMap<>();

    /** Collection starts as "dataCollectionDefaultEnabled" says, on when absent. */
    public a_2(Bundle bundle) {
        enabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
    }

    /** Turns collection on or off. */
    public void a(boolean enabled) {
        this.enabled = enabled;
        Log.i(TAG, "collection " + enabled);
    }

    /** Logs an event. */
    public void b(String origin, String name, Bundle params) {
        if (enabled) Log.i(TAG, "event " + origin + " " + name + " " + params);
    }

    /** Sets a user property. */
    public void a(String origin, String name, Object value) {
        if (!enabled) return;
        userProperties.put(name, value);
        Log.i(TAG, "user property " + origin + " " + name + " " + value);
    }

    /** The user properties. */
    public Map<String, Object> a(String origin, String name, boolean includeInternal) {
        return new LinkedHashMap<>(userProperties);
    }

    /** Sets a conditional user property, replacing one of the same name. */
    public void c(Bundle property) {
        if (!enabled) return;
        conditionalUserProperties.put(property.getString("name"), property);
        Log.i(TAG, "conditional user property " + property);
    }

    /** The conditional user properties of the origin whose names start with the prefix. */
    public List<Bundle> a(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalUserProperties.values()) {
            if (origin.equals(property.getString("origin")) && property.getString("name").startsWith(namePrefix)) {
                result.add(property);
            }
        }
        return result;
    }

    /** The maximum number of conditional user properties an origin may set. */
    public int a(String origin) {
        return 25;
    }
}
