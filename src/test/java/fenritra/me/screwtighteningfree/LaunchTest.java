/*
 * Checks the launched layout, with three pager pages and three tabs, and checks that an activity
 * rebuilt from saved state in a fresh process can still calculate.
 */
package fenritra.me.screwtighteningfree;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchedAppShowsThreePagesAndTheInputDataTabs() {
        MainActivity activity = Ui.launch().get();

        ViewPager pager = activity.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Input Data", ((TextView) activity.findViewById(R.id.text_swipe1)).getText().toString());
        TabHost tabs = activity.findViewById(R.id.tabHost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // The tab indicators can be read only because RealTabHost lets the real TabHost draw them.
        assertEquals("Settings", ((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void appRestoredAfterItsProcessWasKilledRebuildsItsPagesAndCalculates() throws Exception {
        ActivityController<MainActivity> app = Ui.launch();
        Bundle saved = new Bundle();
        // The state is saved from a running activity, as Android does before it kills the process.
        app.saveInstanceState(saved);
        // A new process starts without the activity's static state.
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // setup(saved) hands the bundle to onCreate, so the fragment manager restores the pages
        // instead of the adapter creating new ones. The M10 result shows the restored pages still
        // reach the activity.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        Ui.type(restored, R.id.editNomDiam, "10");
        Ui.tap(restored, R.id.buttoncalc);
        assertEquals("27629", Ui.text(restored, R.id.textResForceV));
    }
}
