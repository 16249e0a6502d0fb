/*
 * Checks the results page end to end: M10 input and Calculate give fixed numbers, bad input raises
 * a toast and zeroes the results, and inch mode converts units. The interstitial is driven through
 * a fixed Random and counted through the FullScreenAd stub's log line. The apps page animation and
 * store link are driven through a paused clock and real touch events. The reset on back, stop and
 * destroy is checked as well. Some checks call the results fragment's computeResults and
 * roundTwoDecimals directly.
 */
package fenritra.me.screwtighteningfree;

import static fenritra.me.screwtighteningfree.Ui.launch;
import static fenritra.me.screwtighteningfree.Ui.page;
import static fenritra.me.screwtighteningfree.Ui.prefs;
import static fenritra.me.screwtighteningfree.Ui.tap;
import static fenritra.me.screwtighteningfree.Ui.text;
import static fenritra.me.screwtighteningfree.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultsPageTest {

    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void launchApp() {
        // The controller is kept along with the activity so that a test can drive lifecycle steps
        // such as stop and destroy.
        app = launch();
        activity = app.get();
    }

    @Test
    public void calculateShowsForceTorquesAndToolSizesOfM10() {
        type(activity, R.id.editNomDiam, "10");
        // M10 coarse with the default settings. 45 × 0.737562 is 33.2, shown as 33, the same
        // factor the inch test uses between its two torque fields.
        tap(activity, R.id.buttoncalc);

        assertEquals("27629", text(activity, R.id.textResForceV));
        assertEquals("45", text(activity, R.id.textResTorqV));
        assertEquals("33", text(activity, R.id.textResTorqV2));
        // The results drop the trailing .0 that the preferences keep, so 17.0 is shown as 17.
        assertEquals("8.5", text(activity, R.id.textResDrillV));
        assertEquals("17", text(activity, R.id.textResToolHexV));
        assertEquals("8", text(activity, R.id.textResToolAllenV));
    }

    @Test
    public void rejectedInputShowsAToastAndZeroesTheResults() {
        // Calculating with nothing typed is rejected.
        tap(activity, R.id.buttoncalc);
        assertEquals("Check input data!", ShadowToast.getTextOfLatestToast());

        // Each case spoils one field of a good M10 input. Friction values have their own message.
        assertRejected(R.id.editBoreDiam, "17", "Check input data!");
        assertRejected(R.id.editPitch, "10", "Check input data!");
        assertRejected(R.id.editTextYieldV, "100", "Check input data!");
        assertRejected(R.id.editTextFricThreadV, "1", "Check friction values!");
        assertRejected(R.id.editTextFricHeadV, "1.2", "Check friction values!");

        type(activity, R.id.editNomDiam, "10");
        // The free-entry material with nothing typed has yield 0, and the force then comes out as
        // 0.
        tap(activity, R.id.radioAnything);
        tap(activity, R.id.buttoncalc);
        assertEquals("0", text(activity, R.id.textResForceV));
    }

    /**
     * M10 is typed, the one field spoils it, and Calculate after a good run must clear the results.
     * The field gets its good value back for the next case.
     */
    private void assertRejected(int field, String value, String message) {
        type(activity, R.id.editNomDiam, "10");
        tap(activity, R.id.buttoncalc);
        assertEquals("27629", text(activity, R.id.textResForceV));

        // The good value is read before the field is spoiled, so that later cases start from a
        // valid form.
        String good = text(activity, field);
        type(activity, field, value);
        tap(activity, R.id.buttoncalc);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.textResForceV));
        assertEquals("N/A", text(activity, R.id.textResDrillV));
        type(activity, field, good);
    }

    @Test
    public void inchModeShowsLbfAndLbFtBeforeNm() {
        tap(activity, R.id.radioImperial);
        // The list button works only after the imperial switch; item 4 is the 1/2-13 UNC size.
        tap(activity, R.id.buttonImpData);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        shadowOf(list).performItemClick(4);
        tap(activity, R.id.buttoncalc);

        assertEquals("lbf", text(activity, R.id.textResForceU));
        // The force is in lbf. The two torque fields hold lb ft first and Nm second, so one is
        // checked against the other × 0.737562, with a tolerance of 1 for rounding.
        assertEquals("9914", text(activity, R.id.textResForceV));
        int lbFt = Integer.parseInt(text(activity, R.id.textResTorqV));
        int nm = Integer.parseInt(text(activity, R.id.textResTorqV2));
        assertEquals(nm * 0.737562d, lbFt, 1d);
        // The lower bound on Nm keeps the check from passing with both torques at zero.
        assertTrue(nm > 80);
        assertEquals("27/64 inc (10.8 mm)", text(activity, R.id.textResDrillV));
        assertEquals("3/4", text(activity, R.id.textResToolHexV));
        assertEquals("3/8", text(activity, R.id.textResToolAllenV));
    }

    @Test
    public void inchInputGivesTheResultsOfTheSameScrewInMillimetres() {
        type(activity, R.id.editNomDiam, "12.7");
        MainActivity.PageFragment results = page(activity, 1);
        // The screw is 1/2-13 in millimetres: 12.7 = 0.5 × 25.4, 1.9538442 = 25.4 / 13, 19.05 =
        // 0.75 × 25.4 and 13.49375 = 0.53125 × 25.4.
        String[] metric = results.computeResults(12.7d, 1.9538442d, 19.05d, 13.49375d, 90d, 0.12d, 0.12d, 640d);

        tap(activity, R.id.radioImperial);
        type(activity, R.id.editNomDiam, "0.5");
        String[] inch = results.computeResults(0.5d, 0.076923d, 0.75d, 0.53125d, 90d, 0.12d, 0.12d, 640d);

        // Only the unit mode and the lengths differ between the calls. The force comes back as
        // about the newton value × 0.2248 (lbf), and the torque strings are identical.
        assertEquals(Double.parseDouble(metric[0]) * 0.2248090247334889d, Double.parseDouble(inch[0]), 1d);
        assertArrayEquals(new String[]{metric[1], metric[2]}, new String[]{inch[1], inch[2]});
    }

    @Test
    public void lowerUsageAndHigherFrictionLowerTheForce() {
        type(activity, R.id.editNomDiam, "10");
        MainActivity.PageFragment results = page(activity, 1);
        int atNinety = Integer.parseInt(results.computeResults(10d, 1.5d, 16d, 10.5d, 90d, 0.12d, 0.12d, 640d)[0]);
        int atFifty = Integer.parseInt(results.computeResults(10d, 1.5d, 16d, 10.5d, 50d, 0.12d, 0.12d, 640d)[0]);
        int slippery = Integer.parseInt(results.computeResults(10d, 1.5d, 16d, 10.5d, 90d, 0.06d, 0.06d, 640d)[0]);

        // The bounds show the direction: at 50% the force is below 0.6 of the 90% force (50/90 is
        // 0.556), and lowering both frictions raises it.
        assertTrue(atNinety < 29600);
        assertTrue(atFifty < atNinety * 0.6d);
        assertTrue(slippery > atNinety);
    }

    @Test
    public void roundTwoDecimalsWorksInACommaLocale() {
        MainActivity.PageFragment results = page(activity, 1);
        // The default locale is put back in finally, so a failing assertion does not leave German
        // formatting to later tests.
        Locale locale = Locale.getDefault();
        try {
            // Locale.GERMANY writes decimals with a comma. The rounding must still give 3.14159 →
            // 3.14 and carry 99.996 up to 100.
            Locale.setDefault(Locale.GERMANY);
            assertEquals(3.14d, results.roundTwoDecimals(3.14159d), 0d);
            assertEquals(100d, results.roundTwoDecimals(99.996d), 0d);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void calculateAndClearShowTheInterstitialOnAboutAQuarterOfCalls() {
        // A draw of 38 shows the interstitial on Clear, and the FullScreenAd stub logs one line
        // per show.
        activity.random = fixedDraw(38);
        tap(activity, R.id.buttonclean);
        assertEquals(1, ShadowLog.getLogsForTag("FullScreenAd").size());

        // A draw of 37 shows nothing, so the count stays at 1, while 49 shows it again. The lower
        // edge of the showing range therefore lies between 37 and 38.
        activity.random = fixedDraw(37);
        type(activity, R.id.editNomDiam, "10");
        tap(activity, R.id.buttoncalc);
        assertEquals(1, ShadowLog.getLogsForTag("FullScreenAd").size());

        activity.random = fixedDraw(49);
        tap(activity, R.id.buttoncalc);
        assertEquals(2, ShadowLog.getLogsForTag("FullScreenAd").size());
    }

    /**
     * Only nextInt(int) is overridden, and it ignores the bound, so the app gets the same number
     * however wide its range is.
     */
    private static Random fixedDraw(final int draw) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        };
    }

    @Test
    public void appsPageAnimatesAndOpensTheStoreLink() {
        ((ViewPager) activity.findViewById(R.id.myviewpager)).setCurrentItem(2, false);
        assertEquals("Apps from the developer", text(activity, R.id.text_swipe_last));

        // Frames run once a second: the scroll is posted for half a second on, and each animator
        // takes its first frame to start.
        for (int second = 0; second < 3; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // A scroll and a rotation away from zero show that both animations started.
        assertTrue(activity.findViewById(R.id.horizontalScrollView1).getScrollX() > 0);
        assertNotEquals(0f, activity.findViewById(R.id.imageGPlay).getRotation(), 0f);

        tap(activity, R.id.imageGPlay);
        // Robolectric records the started intent instead of opening anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", intent.getDataString());
    }

    @Test
    public void tapOnTheStoreWordPressesTheSquareAndOpensTheStoreLink() {
        ((ViewPager) activity.findViewById(R.id.myviewpager)).setCurrentItem(2, false);
        // A tenth of a second lets the page lay out, so the word's position in the window is real.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ImageView square = activity.findViewById(R.id.imageGPlay);
        TextView word = (TextView) ((ViewGroup) square.getParent()).getChildAt(1);
        assertEquals("Store", word.getText().toString());
        // getCurrent gives the drawable for the present state, so its colour shows whether the
        // square is drawn as pressed.
        int released = ((ColorDrawable) square.getDrawable().getCurrent()).getColor();

        // A finger on the word's centre, through the window as a user's tap arrives.
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // The touch enters through the decor view at window coordinates, so the app's own touch
        // routing decides that pressing the word also presses the square.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotEquals(released, ((ColorDrawable) square.getDrawable().getCurrent()).getColor());
        // Lifting the finger completes the tap: the store intent is started and the square returns
        // to its released colour.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", intent.getDataString());
        assertEquals(released, ((ColorDrawable) square.getDrawable().getCurrent()).getColor());
    }

    @Test
    public void backLeavingAndClosingResetInputsOnAnyPage() {
        ((ViewPager) activity.findViewById(R.id.myviewpager)).setCurrentItem(2, false);
        TextView diameter = activity.findViewById(R.id.editNomDiam);
        TextView bore = activity.findViewById(R.id.editBoreDiam);
        TextView force = activity.findViewById(R.id.textResForceV);

        // Setting the diameter also fills the bore from the table, so an empty bore afterwards
        // shows that the geometry is reset too.
        diameter.setText("10");
        force.setText("27629");
        // Back is pressed while page 2 is shown, so the reset does not depend on the input page
        // being visible.
        activity.onBackPressed();
        assertReset(diameter, bore, force);

        diameter.setText("10");
        force.setText("27629");
        // Pause and stop alone reset the inputs as well.
        app.pause().stop();
        assertReset(diameter, bore, force);

        diameter.setText("10");
        force.setText("27629");
        app.destroy();
        assertReset(diameter, bore, force);
    }

    /**
     * Besides the views, the stored diameter returns to 0 and the stored tap drill to N/A.
     */
    private void assertReset(TextView diameter, TextView bore, TextView force) {
        assertEquals("", diameter.getText().toString());
        assertEquals("", bore.getText().toString());
        assertEquals("0", force.getText().toString());
        assertEquals(0f, prefs(activity).getFloat("nomdiam", -1f), 0f);
        assertEquals("N/A", prefs(activity).getString("tapdiam", ""));
    }
}
