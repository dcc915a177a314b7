/*
 * Checks the analytics connector against the in-memory measurement service, whose Measurement log
 * lines show what it recorded. The default app's connector is shared and follows data-collection
 * changes published on the bus; events gain their origin while invalid ones are dropped; user and
 * conditional user properties are set and read back, with invalid ones refused.
 */
package com.google.firebase.analytics.connector;

import static com.game.UnityPlayerActivityTest.logs;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.b.c;
import com.google.firebase.b.d;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {
  /** The bus the one shared connector was made with, as the launcher makes it. */
  private static final c BUS = new c();
  private a_2 connector;

  @Before
  public void connect() {
    // Each call returns the one shared connector; turning collection back on undoes a test that
    // left it off, and the clear drops that log line.
    connector = b_2.a(new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, true), RuntimeEnvironment.getApplication(), BUS);
    collection(true);
    ShadowLog.clear();
  }

  private static void collection(boolean enabled) {
    BUS.b(new d.a<>(new com.google.firebase.a_2(enabled)));
  }

  private static a_2.a_3 property(String origin, String name, Object value) {
    a_2.a_3 property = new a_2.a_3();
    property.a = origin;
    property.b = name;
    property.c = value;
    return property;
  }

  @Test
  public void theDefaultAppHasOneConnectorThatFollowsDataCollectionChanges() {
    // A new bus here still yields the same connector, which is why BUS is kept static.
    assertSame(connector, b_2.a(new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, true), RuntimeEnvironment.getApplication(), new c()));
    collection(false);
    // With collection off the event, user property and conditional property are all dropped, and
    // only the collection changes are logged.
    connector.a("app", "dropped", null);
    connector.b("app", "dropped", null);
    connector.a(property("app", "dropped", "v"));
    collection(true);
    connector.a("app", "kept", null);
    // The kept event has gained the _o origin key.
    assertEquals("collection false\ncollection true\nevent app kept Bundle[{_o=app}]", logs("Measurement"));
    // The conditional property set while collection was off was never stored.
    assertTrue(connector.a("app", "dropped").isEmpty());
  }

  @Test
  public void eventsReachTheServiceWithTheirOriginAndFailingOnesAreDropped() {
    Bundle params = new Bundle();
    params.putLong("level", 3);
    connector.a("app", "level_up", params);
    // Each of the six calls below breaks one rule: null origin, empty origin, empty name, a name
    // starting with "_", a param key starting with "_", and an int array param, which is not a
    // String, Long, Double or Boolean.
    connector.a(null, "no_origin", null);
    connector.a("", "empty_origin", null);
    connector.a("app", "", null);
    connector.a("app", "_internal", null);
    Bundle internalKey = new Bundle();
    internalKey.putString("_o", "web");
    connector.a("app", "internal_key", internalKey);
    Bundle wrongType = new Bundle();
    wrongType.putIntArray("levels", new int[0]);
    connector.a("app", "wrong_type", wrongType);
    // Only the valid event reaches the service, with its origin added to its params.
    assertEquals("event app level_up Bundle[{_o=app, level=3}]", logs("Measurement"));
  }

  @Test
  public void userPropertiesAreSetAndReadBack() {
    connector.b("app", "favourite", null);
    // A name starting with "_" is refused, so it never appears among the properties read back.
    connector.b("app", "_hidden", null);
    assertTrue(connector.a(true).containsKey("favourite"));
    assertFalse(connector.a(true).containsKey("_hidden"));
  }

  @Test
  public void conditionalUserPropertiesRoundTripAndInvalidOnesAreNotSet() {
    connector.a(property("app", "plan_tier", 2L));
    connector.a(property("app", "plan_trial", true));
    connector.a(property("app", "other", "x"));
    connector.a(property("web", "plan_web", 1.5));
    // Integer 1 is refused because only Long counts as a whole number; "_plan" and the null origin
    // are refused too, and "other" lacks the prefix.
    connector.a(property("app", "plan_int", 1));
    connector.a(property("app", "_plan", "x"));
    connector.a(property(null, "plan_null", "x"));
    List<a_2.a_3> found = connector.a("app", "plan_");
    // Two remain for app and plan_, in the order they were set; plan_web belongs to the web
    // origin.
    assertEquals(2, found.size());
    assertEquals("app plan_tier 2", found.get(0).a + " " + found.get(0).b + " " + found.get(0).c);
    assertEquals(Boolean.TRUE, found.get(1).c);
    assertEquals(1.5, connector.a("web", "plan").get(0).c);
    // The service allows 25 conditional user properties per origin.
    assertEquals(25, connector.a("app"));
  }
}
