package com.google.firebase.analytics.connector;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The analytics connector: logs events and sets user properties and conditional user properties on
 * the measurement service.
 */
public interface a_2 {

  /** The maximum number of conditional user properties the origin may set. */
  int a(String origin);

  /** The conditional user properties of the origin whose names start with the prefix. */
  List<a_3> a(String origin, String prefix);

  /** The user properties. */
  Map<String, Object> a(boolean includeInternalProperties);

  /** Sets a conditional user property. */
  void a(a_3 conditionalUserProperty);

  /** Logs an event. */
  void a(String origin, String name, Bundle params);

  /** Sets a user property. */
  void b(String origin, String name, Bundle value);

  /** A conditional user property. */
  class a_3 {
    /** The origin. */
    public String a;
    /** The name. */
    public String b;
    /** The value: a String, Long, Double or Boolean. */
    public Object c;
  }
}
