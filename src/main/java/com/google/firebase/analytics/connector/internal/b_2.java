package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import com.google.firebase.analytics.connector.a_2;

/**
 * The connector's rules, and the bundle form of a conditional user property.
 */
public final class b_2 {

  /** The params key under which an event records its origin. */
  static final String ORIGIN_KEY = "_o";

  /** An origin must be named. */
  public static boolean a(String origin) {
    // Both null and "" fail, but a name of only spaces passes.
    return origin != null && !origin.isEmpty();
  }

  /**
   * A name must be given and not start with "_", which marks internal names; params, where given,
   * use no internal keys either.
   */
  public static boolean a(String name, Bundle params) {
    // A null or empty name fails in a(String) before startsWith runs, so this never throws on
    // null.
    if (!a(name) || name.startsWith("_")) {
      return false;
    }
    if (params != null) {
      for (String key : params.keySet()) {
        // This also rejects the origin key "_o", so callers cannot supply their own origin in
        // params.
        if (key.startsWith("_")) {
          return false;
        }
      }
    }
    return true;
  }

  /** Each of an event's params is a String, Long, Double or Boolean. */
  public static boolean b(String origin, String name, Bundle params) {
    // Params must not be null here, or keySet() throws. An empty bundle passes, and origin and
    // name are not read.
    for (String key : params.keySet()) {
      if (!c(params.get(key))) {
        return false;
      }
    }
    return true;
  }

  /** Records the origin in the params. */
  public static void a(String origin, String name, Bundle params) {
    params.putString(ORIGIN_KEY, origin);
  }

  /** A conditional user property needs an origin, a valid name and a value. */
  public static boolean b(a_2.a_3 property) {
    // Passing null params means only the name rule applies to a property.
    return a(property.a) && a(property.b, null) && c(property.c);
  }

  /**
   * Integer, Float and arrays fail this check, so a value of 1 is rejected while 1L passes.
   */
  private static boolean c(Object value) {
    return value instanceof String || value instanceof Long || value instanceof Double
        || value instanceof Boolean;
  }

  /**
   * Builds a bundle with keys "origin", "name" and "value". A null value, or one of another type,
   * leaves "value" out.
   */
  public static Bundle a(a_2.a_3 property) {
    Bundle bundle = new Bundle();
    bundle.putString("origin", property.a);
    bundle.putString("name", property.b);
    Object value = property.c;
    if (value instanceof String) {
      bundle.putString("value", (String) value);
    } else if (value instanceof Long) {
      bundle.putLong("value", (Long) value);
    } else if (value instanceof Double) {
      bundle.putDouble("value", (Double) value);
    } else if (value instanceof Boolean) {
      bundle.putBoolean("value", (Boolean) value);
    }
    return bundle;
  }

  /**
   * Reverses a(a_3). A key the bundle lacks gives a null field.
   */
  public static a_2.a_3 a(Bundle bundle) {
    a_2.a_3 property = new a_2.a_3();
    property.a = bundle.getString("origin");
    property.b = bundle.getString("name");
    property.c = bundle.get("value");
    return property;
  }
}
