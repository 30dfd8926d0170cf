/*
 * Drives the country, state and city picker chain under Robolectric on top of StartApp's helpers,
 * from launch through the extras that the country screen finally returns to its caller. tap clicks
 * a row found by its drawn text, next opens whatever screen the current one asked for with a
 * result, and returnTo passes a finished child's result back to its parent. The chain is unwound
 * innermost first, city to state and then state to country, because each parent only finishes once
 * its child's result arrives. Other cases cover search filtering, recreated screens, a state with
 * no cities, backing out, and an unopenable database.
 */
package com.ixsaro.kiblepusulasi;

import static com.ixsaro.kiblepusulasi.StartApp.launcherIntent;
import static com.ixsaro.kiblepusulasi.StartApp.rows;
import static com.ixsaro.kiblepusulasi.StartApp.searchBox;
import static com.ixsaro.kiblepusulasi.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The picker chain as a launcher and a caller use it, on the shipped db.sql. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * The position comes from matching the drawn row text, so the row must be visible under the
     * current search filter. The click passes no view and uses the position as the item id.
     */
    private static void tap(Activity activity, String row) {
        ListView list = activity.findViewById(R.id.countryListView);
        int position = rows(activity).indexOf(row);
        list.performItemClick(null, position, position);
    }

    /** Starts the screen that `from` asked for, which the manifest must know. */
    private static Activity next(Activity from) throws Exception {
        // Reading the pending start consumes it. The resolveActivity check fails the test if the
        // manifest does not declare the screen that was asked for.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return start(intent);
    }

    /** Hands the finished child's result to its parent, as the system does. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already have finished. The result is matched to the parent's request
        // through the child's own intent, which is the intent the parent started.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void launcherOpensTheCountryListInCountryIdOrder() throws Exception {
        Activity first = start(launcherIntent());
        assertTrue(first instanceof A_SelectCountry);
        assertEquals("Ülke Arama", searchBox(first).getHint().toString());
        // This order is expected to follow the country ids, not the alphabet, so ALMANYA comes
        // second.
        assertEquals(Arrays.asList("TÜRKİYE", "ALMANYA", "AZERBAYCAN"), rows(first));
        // Opening the first screen leaves a database named db in the app's database folder.
        assertTrue(first.getDatabasePath("db").exists());
    }

    @Test
    public void searchKeepsMatchingRowsAndWidensAgain() throws Exception {
        Activity countries = start(launcherIntent());
        // Matching ignores case: "aN" is found in ALMANYA and AZERBAYCAN but not in TÜRKİYE.
        searchBox(countries).setText("aN");
        assertEquals(Arrays.asList("ALMANYA", "AZERBAYCAN"), rows(countries));
        // Clearing the box brings back all three rows rather than leaving the last filtered list.
        searchBox(countries).setText("");
        assertEquals(3, rows(countries).size());
        searchBox(countries).setText("xyz");
        assertEquals(Collections.emptyList(), rows(countries));
    }

    @Test
    public void pickedCityReturnsToTheCallerWithTheWholeChoice() throws Exception {
        // The caller's own extra is expected back untouched in the final result.
        Activity countries = start(launcherIntent().putExtra("caller", "kept"));
        searchBox(countries).setText("an");
        tap(countries, "ALMANYA");
        Activity states = next(countries);
        assertEquals("Şehir Ara", searchBox(states).getHint().toString());
        searchBox(states).setText("yer");
        tap(states, "BAYERN");
        Activity cities = next(states);
        assertEquals("İlçe Ara", searchBox(cities).getHint().toString());
        searchBox(cities).setText("nürn");
        tap(cities, "NÜRNBERG");
        // Unwinding innermost first lets each level add its own choice before passing the result
        // on.
        returnTo(states, cities);
        returnTo(countries, states);

        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("kept", result.getStringExtra("caller"));
        // These ids and coordinates are the values stored in the shipped database.
        assertEquals(13, result.getIntExtra("countryId", 0));
        assertEquals("ALMANYA", result.getStringExtra("countryName"));
        assertEquals(834, result.getIntExtra("stateId", 0));
        assertEquals("BAYERN", result.getStringExtra("stateName"));
        assertEquals(10665, result.getIntExtra("cityId", 0));
        assertEquals("NÜRNBERG", result.getStringExtra("cityName"));
        // With a tolerance of 1e-9, the coordinates must come through exactly as stored.
        assertEquals(49.4521, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(11.0767, result.getDoubleExtra("long", 0), 1e-9);
        assertTrue(countries.isFinishing());
    }

    @Test
    public void aChoiceStillReturnsAfterTheWaitingScreensAreRecreated() throws Exception {
        // Controllers are kept here, instead of using start, so that the waiting screens can be
        // recreated later.
        ActivityController<A_SelectCountry> countries = Robolectric.buildActivity(A_SelectCountry.class, launcherIntent()).setup();
        tap(countries.get(), "ALMANYA");
        Intent toStates = shadowOf(countries.get()).getNextStartedActivityForResult().intent;
        ActivityController<A_SelectState> states = Robolectric.buildActivity(A_SelectState.class, toStates).setup();
        tap(states.get(), "BAYERN");
        Activity cities = next(states.get());
        tap(cities, "NÜRNBERG");
        // Recreating rebuilds both waiting screens before their results arrive. The final extras
        // therefore prove the earlier choices survive the rebuild and do not depend on the old
        // instances.
        countries.recreate();
        states.recreate();
        // Results are delivered by hand to the new instances with each screen's own request code,
        // city first.
        states.get().onActivityResult(A_SelectState.PICK_CITY_REQUEST, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        countries.get().onActivityResult(A_SelectCountry.PICK_STATE_REQUEST, Activity.RESULT_OK, shadowOf(states.get()).getResultIntent());

        Intent result = shadowOf(countries.get()).getResultIntent();
        assertEquals("ALMANYA", result.getStringExtra("countryName"));
        assertEquals("BAYERN", result.getStringExtra("stateName"));
        assertEquals("NÜRNBERG", result.getStringExtra("cityName"));
    }

    @Test
    public void stateWithoutCitiesIsTheFinalChoice() throws Exception {
        Activity countries = start(launcherIntent());
        tap(countries, "AZERBAYCAN");
        Activity states = next(countries);
        tap(states, "BAKÜ");
        // No further screen is requested, so picking BAKÜ finishes the state screen directly.
        assertNull(shadowOf(states).getNextStartedActivityForResult());
        returnTo(countries, states);

        Intent result = shadowOf(countries).getResultIntent();
        assertEquals(913, result.getIntExtra("stateId", 0));
        // A cityId of -1 marks the missing city. The state's name and coordinates then stand in
        // the city fields.
        assertEquals(-1, result.getIntExtra("cityId", 0));
        assertEquals("BAKÜ", result.getStringExtra("cityName"));
        assertEquals(40.4093, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(49.8671, result.getDoubleExtra("long", 0), 1e-9);
    }

    @Test
    public void goingBackFromTheStatesKeepsTheCountryListOpen() throws Exception {
        Activity countries = start(launcherIntent());
        tap(countries, "TÜRKİYE");
        Activity states = next(countries);
        // Backing out returns without a choice. The country screen shows a toast and stays open
        // for another pick.
        states.onBackPressed();
        returnTo(countries, states);

        assertEquals("Seçim tamamlanmadı.", ShadowToast.getTextOfLatestToast());
        assertFalse(countries.isFinishing());
    }

    @Test
    public void eachScreenShowsItsListErrorAndCloses() throws Exception {
        // Putting an ordinary file where the database folder belongs makes opening db fail on
        // every screen.
        File folder = RuntimeEnvironment.getApplication().getDatabasePath("db").getParentFile();
        folder.delete();
        assertTrue(folder.createNewFile());
        try {
            Activity countries = start(launcherIntent());
            assertEquals("Ülke listesi hatası", ShadowToast.getTextOfLatestToast());
            assertTrue(countries.isFinishing());
            Context context = RuntimeEnvironment.getApplication();
            // Each screen is started directly with the extras it expects, so each one reaches its
            // own list query.
            Activity states = start(new Intent(context, A_SelectState.class).putExtra("countryId", 13));
            assertEquals("Şehir listesi hatası", ShadowToast.getTextOfLatestToast());
            assertTrue(states.isFinishing());
            Activity cities = start(new Intent(context, A_SelectCity.class).putExtra("countryId", 13).putExtra("stateId", 834));
            assertEquals("İlçe listesi hatası", ShadowToast.getTextOfLatestToast());
            assertTrue(cities.isFinishing());
        } finally {
            // The file is removed even when an assertion fails.
            folder.delete();
        }
    }
}
