package com.ixsaro.kiblepusulasi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: Robolectric is the device here. It does a launcher's part, starting the
 * activity that the manifest names as MAIN/LAUNCHER, and prints what that first screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Creates, starts and resumes the activity that the intent names, as the system does. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static EditText searchBox(Activity activity) {
        return activity.findViewById(R.id.selectCountryET);
    }

    /** The rows that the screen's list shows, as its adapter draws them. */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.countryListView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = adapter.getView(i, null, list).findViewById(R.id.placeName);
            rows.add(row.getText().toString());
        }
        return rows;
    }

    @Test
    public void launch() throws Exception {
        Activity first = start(launcherIntent());
        System.out.println(first.getClass().getSimpleName() + " [" + searchBox(first).getHint() + "]");
        for (String row : rows(first)) {
            System.out.println("  " + row);
        }
    }
}
