/*
 * Lazily builds one process-wide analytics connector around a measurement delegate and forwards
 * event logging, user-property and conditional-user-property calls to it. The static factory uses
 * double-checked locking on the class with a volatile field, so only the first caller builds the
 * instance. For the default FirebaseApp it also subscribes a listener that passes a boolean read
 * from each event to the delegate, and it seeds the bundle with the data-collection default.
 * Logging calls run origin, name and params through the internal helper's checks and return
 * silently when any check fails.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.internal.measurement.zzee;
import com.google.firebase.FirebaseApp;
import com.google.firebase.b.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {

  private static volatile a_2 instance;

  final com.google.android.gms.measurement.a.a_2 delegate;
  final Map<String, Object> b;

  b_2(com.google.android.gms.measurement.a.a_2 delegate) {
    o.a(delegate);
    this.delegate = delegate;
    this.b = new ConcurrentHashMap<>();
  }

  public static a_2 a(FirebaseApp firebaseApp, Context context,
      d subscriber) {
    o.a(firebaseApp);
    o.a(context);
    o.a(subscriber);
    o.a(context.getApplicationContext());

    if (instance == null) {
      synchronized (b_2.class) {
        if (instance == null) {
          // The bundle is sized for the one key the default app adds; non-default apps pass it
          // empty.
          Bundle bundle = new Bundle(1);
          if (firebaseApp.isDefaultApp()) {
            subscriber
                .a(com.google.firebase.a_2.class, Runnable::run, event -> {
                  boolean enabled = event.b().a;

                  // Locking on the class makes the listener wait until the initializing block has
                  // assigned instance.
                  synchronized (b_2.class) {
                    o.a(b_2.instance);
                    ((b_2) b_2.instance).delegate.a(enabled);
                  }
                });

            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }

          // The delegate is obtained from zzee with only the context and the bundle; the three
          // middle arguments are null.
          com.google.android.gms.measurement.a.a_2 appMeasurement = zzee.a(context,
                      null,
                      null,
                      null,
                      bundle)
                      .b();
          instance = new b_2(appMeasurement);
        }
      }
    }
    return instance;
  }
  @Override
  public int a(String appId) {
    return delegate.a(appId);
  }

  @Override
  public List<a_2.a_3> a(String origin,
      String prefix) {
    List<a_2.a_3> conditionalUserProperties = new ArrayList<>();
    // Each returned Bundle is converted in order, so an empty result from the delegate yields an
    // empty list.
    for (Bundle conditionalUserProperty : delegate.a(origin, prefix)) {
      conditionalUserProperties.add(com.google.firebase.analytics.connector.internal.b_2.a(conditionalUserProperty));
    }
    return conditionalUserProperties;
  }

  @Override
  public Map<String, Object> a(boolean includeInternalProperties) {
    // Passing null origin and prefix asks the delegate without narrowing the query.
    return delegate.a(null, null,includeInternalProperties);
  }

  @Override
  public void a(
      a_2.a_3 conditionalUserProperty) {
    // A property that fails the helper's check is dropped without error.
    if (!com.google.firebase.analytics.connector.internal.b_2.b(conditionalUserProperty)) {
      return;
    }
    delegate.c(com.google.firebase.analytics.connector.internal.b_2.a(conditionalUserProperty));
  }

  @Override
  public void a(String origin, String name, Bundle params) {
    // A null params is replaced with an empty Bundle so that the checks and the delegate always
    // receive one.
    if (params == null) {
      params = new Bundle();
    }

    if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
      return;
    }

    if (!com.google.firebase.analytics.connector.internal.b_2.a(name, params)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.b(origin, name, params)) {
      return;
    }

    // The helper is applied to origin, name and params only after all three checks pass, right
    // before the delegate logs the event.
    com.google.firebase.analytics.connector.internal.b_2.a(origin, name, params);
    delegate.b(origin, name, params);
  }

  @Override
  public void b(String origin, String name, Bundle value) {
    // A null name skips the check and goes straight to the delegate.
    if (name != null && !com.google.firebase.analytics.connector.internal.b_2.a(name, value)) {
      return;
    }
    delegate.a(origin, name, value);
  }

}
