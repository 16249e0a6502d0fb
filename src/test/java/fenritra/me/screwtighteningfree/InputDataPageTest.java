/*
 * Drives the input page of a freshly launched MainActivity through the Ui helpers and checks what
 * ends up in its fields and in the shared preferences. The checks cover thread table lookups, unit
 * and thread type switches, material yield limits, friction presets and the inch thread lists.
 * Values are typed with setText, so each assertion sees what the app's text listeners wrote. Some
 * checks call the input fragment's lookups or the activity's computeYieldLimit directly instead of
 * going through the views.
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
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputDataPageTest {

    private MainActivity activity;

    /**
     * Each test gets a new activity, and Robolectric gives each test empty shared preferences, so
     * no value carries over from one test to the next.
     */
    @Before
    public void launchApp() {
        activity = launch().get();
    }

    @Test
    public void metricDiameterFillsGeometryFromTheCoarseOrFineTable() {
        // M10 coarse puts pitch 1.5, head 16 and bore 10.5 on screen. Tap drill 8.5, wrench 17 and
        // Allen 8 go only to the preferences, stored as text, and the bore is also stored as a
        // float.
        type(activity, R.id.editNomDiam, "10");
        assertEquals("1.5", text(activity, R.id.editPitch));
        assertEquals("16.0", text(activity, R.id.editHeadDiam));
        assertEquals("10.5", text(activity, R.id.editBoreDiam));
        assertEquals("8.5", prefs(activity).getString("tapdiam", ""));
        assertEquals("17.0", prefs(activity).getString("wrenchsize", ""));
        assertEquals("8.0", prefs(activity).getString("allensize", ""));
        assertEquals(10.5f, prefs(activity).getFloat("borediam", 0f), 0f);

        // Fine thread is picked before the diameter is typed again, so the same 10 now reads 1.25
        // from the fine table.
        tap(activity, R.id.radioF);
        type(activity, R.id.editNomDiam, "10");
        assertEquals("1.25", text(activity, R.id.editPitch));

        // 11 has no row in the fine table, so the pitch shows 0.0 and the head diameter is stored
        // as 0 rather than left at the M10 values.
        type(activity, R.id.editNomDiam, "11");
        assertEquals("0.0", text(activity, R.id.editPitch));
        assertEquals(0f, prefs(activity).getFloat("headdiam", -1f), 0f);
    }

    @Test
    public void threadTablesMatchListedSizesExactly() {
        // Page 0 is the input fragment; its lookups are called directly with a diameter in
        // millimetres.
        MainActivity.PageFragment input = page(activity, 0);
        // Entries run pitch, head diameter, bore, tap drill, wrench and Allen size, the order in
        // which the first test's M10 lookup fills its fields. For M5 coarse that gives pitch 0.8,
        // head 8, bore 5.5, tap 4.2, wrench 8 and Allen 4.
        assertArrayEquals(new Double[]{0.8d, 8d, 5.5d, 4.2d, 8d, 4d}, input.getMetricCoarseThreadData(5d));
        assertArrayEquals(new Double[]{3d, 54d, 37d, 33d, 55d, 27d}, input.getMetricFineThreadData(36d));
        // A diameter with no row, such as 10.5, gives six zeros rather than the nearest size.
        assertArrayEquals(new Double[]{0d, 0d, 0d, 0d, 0d, 0d}, input.getMetricCoarseThreadData(10.5d));
        // A listed size can still hold zeros in single columns: M39 fine has a pitch, a tap drill
        // and a wrench size but no head, bore or Allen value.
        assertArrayEquals(new Double[]{3d, 0d, 0d, 36d, 60d, 0d}, input.getMetricFineThreadData(39d));
    }

    @Test
    public void switchingThreadTypeClearsInputsAndResults() {
        type(activity, R.id.editNomDiam, "10");
        // The result view is written directly, so the test can see that a switch resets the
        // results as well as the inputs.
        type(activity, R.id.textResForceV, "27629");

        // Tapping the fine button alone, with no calculation, empties the inputs, sets the force
        // to 0 and the drill to N/A, and stores the diameter as 0.
        tap(activity, R.id.radioF);

        assertEquals("", text(activity, R.id.editNomDiam));
        assertEquals("", text(activity, R.id.editPitch));
        assertEquals("0", text(activity, R.id.textResForceV));
        assertEquals("N/A", text(activity, R.id.textResDrillV));
        assertEquals(0f, prefs(activity).getFloat("nomdiam", -1f), 0f);
    }

    @Test
    public void materialButtonsSetTheYieldLimit() {
        // Each material button stores its yield limit at once; no calculation is needed.
        tap(activity, R.id.radio129);
        assertEquals(1080, prefs(activity).getInt("yieldlimit", 0));

        tap(activity, R.id.radioX21);
        assertEquals(548, prefs(activity).getInt("yieldlimit", 0));
        // X21 drops from 548 to 463 at an operating temperature of 300. Typing a diameter
        // afterwards leaves that value alone.
        type(activity, R.id.editOperTemp, "300");
        assertEquals(463, prefs(activity).getInt("yieldlimit", 0));
        type(activity, R.id.editNomDiam, "10");
        assertEquals(463, prefs(activity).getInt("yieldlimit", 0));

        // The free-entry material stores 0 until a value is typed. A typed value is kept as an int
        // with its fraction dropped, so 640.5 is stored as 640, and a later diameter entry does
        // not reset it.
        tap(activity, R.id.radioAnything);
        assertEquals(0, prefs(activity).getInt("yieldlimit", -1));
        type(activity, R.id.editYield_anything, "640.5");
        assertEquals(640, prefs(activity).getInt("yieldlimit", 0));
        type(activity, R.id.editNomDiam, "12");
        assertEquals(640, prefs(activity).getInt("yieldlimit", 0));
    }

    @Test
    public void aNumberStartedWithAPointOrASignCountsAsNotTypedYet() {
        type(activity, R.id.editNomDiam, "10");
        // A lone point cannot be parsed yet and is read as an empty field, so the stored diameter
        // falls back to 0 instead of keeping 10.
        type(activity, R.id.editNomDiam, ".");
        assertEquals(0f, prefs(activity).getFloat("nomdiam", -1f), 0f);

        tap(activity, R.id.radioX21);
        // A lone minus leaves X21 at 548, the same value computeYieldLimit gives for 20 degrees.
        type(activity, R.id.editOperTemp, "-");
        assertEquals(548, prefs(activity).getInt("yieldlimit", 0));

        tap(activity, R.id.radioAnything);
        type(activity, R.id.editYield_anything, ".");
        assertEquals(0, prefs(activity).getInt("yieldlimit", -1));
    }

    @Test
    public void yieldOfTemperatureSteelsTakesFahrenheitInInchMode() {
        // 68 °F is 20 °C, so the call with the inch-mode arguments, which the test name ties to
        // Fahrenheit, gives the same 548 as the metric call.
        assertEquals(548, activity.computeYieldLimit(R.id.radioX21, 20d, 1d, 1d));
        assertEquals(548, activity.computeYieldLimit(R.id.radioX21, 68d, 0.00689476d, 2d));
        assertEquals(591, activity.computeYieldLimit(R.id.radioX22, 20d, 1d, 1d));
        // An id that is no material, here the metric units button, gives 0.
        assertEquals(0, activity.computeYieldLimit(R.id.radioMetric, 20d, 1d, 1d));
    }

    @Test
    public void typedYieldIsConvertedFromPsiAndZeroWhenEmpty() {
        // With the free-entry field empty or at 0, the limit is 0.
        assertEquals(0, activity.computeYieldLimit(R.id.radioAnything, 20d, 1d, 1d));
        type(activity, R.id.editYield_anything, "0");
        assertEquals(0, activity.computeYieldLimit(R.id.radioAnything, 20d, 1d, 1d));
        // 92000 psi × 0.00689476 is about 634.3, which is stored as 634.
        type(activity, R.id.editYield_anything, "92000");
        assertEquals(634, activity.computeYieldLimit(R.id.radioAnything, 68d, 0.00689476d, 2d));
    }

    @Test
    public void settingsAreStoredAsTyped() {
        type(activity, R.id.editTextYieldV, "80");
        type(activity, R.id.editTextFricThreadV, "0.14");
        type(activity, R.id.editTextFricHeadV, "0.1");
        // The diameter entry after the three settings shows that an input change keeps the stored
        // usage and friction values rather than overwriting them.
        type(activity, R.id.editNomDiam, "10");
        assertEquals(80f, prefs(activity).getFloat("yieldlimitusage", 0f), 0f);
        assertEquals(0.14f, prefs(activity).getFloat("frictreads", 0f), 0f);
        assertEquals(0.1f, prefs(activity).getFloat("frichead", 0f), 0f);

        // An emptied friction field is stored as 0, not left at its last value.
        type(activity, R.id.editTextFricHeadV, "");
        assertEquals(0f, prefs(activity).getFloat("frichead", -1f), 0f);
    }

    @Test
    public void frictionTableWritesTheCoefficientIntoBothFieldsAndCloses() {
        tap(activity, R.id.buttoninfo);
        // ShadowDialog returns the most recently shown dialog, so the preset buttons inside it can
        // be clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();

        // One preset writes its coefficient into the thread and head friction fields and into the
        // preferences alike.
        dialog.findViewById(R.id.radioFric_LockSteel).performClick();
        assertEquals("0.16", text(activity, R.id.editTextFricThreadV));
        assertEquals("0.16", text(activity, R.id.editTextFricHeadV));
        assertEquals(0.16f, prefs(activity).getFloat("frichead", 0f), 0f);

        dialog.findViewById(R.id.buttonFricInfo_Close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void frictionPickInInchModeKeepsTheTablesOff() {
        tap(activity, R.id.radioImperial);
        tap(activity, R.id.buttoninfo);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioFric_MoSteel).performClick();

        // In metric, typing 10 would replace the pitch with 1.5 from the table. Here the typed
        // 0.05 survives, so a friction pick in inch mode does not turn the metric lookup back on.
        type(activity, R.id.editPitch, "0.05");
        type(activity, R.id.editNomDiam, "10");
        assertEquals("0.05", text(activity, R.id.editPitch));
    }

    @Test
    public void unitsRelabelStoreFactorsAndShowTheInchList() {
        // A diameter is typed first so the switch can be seen to clear it.
        type(activity, R.id.editNomDiam, "10");

        // The imperial button relabels the units and stores a length factor of 25.4 mm per inch
        // and units as 1. It also clears the diameter and shows the thread list button.
        tap(activity, R.id.radioImperial);
        assertEquals("inc", text(activity, R.id.textNomDiamU));
        assertEquals("F", text(activity, R.id.textOperTempU));
        assertEquals("lbf", text(activity, R.id.textResForceU));
        assertEquals("lb ft", text(activity, R.id.textResTorqU));
        assertEquals("Nm", text(activity, R.id.textResTorqU2));
        assertEquals("psi", text(activity, R.id.textYieldU_anything));
        assertEquals(25.4f, prefs(activity).getFloat("lenfactor", 0f), 0f);
        assertEquals(1, prefs(activity).getInt("units", 0));
        assertEquals("", text(activity, R.id.editNomDiam));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonImpData).getVisibility());

        // Back in metric the factor returns to 1, and the list button is hidden with INVISIBLE, so
        // it still keeps its place in the layout.
        tap(activity, R.id.radioMetric);
        assertEquals("mm", text(activity, R.id.textNomDiamU));
        assertEquals("C", text(activity, R.id.textOperTempU));
        assertEquals("N", text(activity, R.id.textResForceU));
        assertEquals("MPa", text(activity, R.id.textYieldU_anything));
        assertEquals(1f, prefs(activity).getFloat("lenfactor", 0f), 0f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonImpData).getVisibility());
    }

    @Test
    public void inchThreadListFillsTheUncPreset() {
        tap(activity, R.id.radioImperial);
        // There are 14 UNC sizes. The labels start with a space, so the fifth reads " 1/2-13".
        ListView list = openThreadList();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(" 1/2-13", list.getAdapter().getItem(4));

        // Picking 1/2-13 fills diameter 0.5, pitch 1/13 = 0.076923, head 0.75 and bore 0.53125.
        // The tool sizes are stored as display text.
        shadowOf(list).performItemClick(4);
        assertEquals("0.5", text(activity, R.id.editNomDiam));
        assertEquals("0.076923", text(activity, R.id.editPitch));
        assertEquals("0.75", text(activity, R.id.editHeadDiam));
        assertEquals("0.53125", text(activity, R.id.editBoreDiam));
        assertEquals("27/64 inc (10.8 mm)", prefs(activity).getString("tapdiam", ""));
        assertEquals("3/4", prefs(activity).getString("wrenchsize", ""));
        assertEquals(0.076923f, prefs(activity).getFloat("pitch", 0f), 0f);

        // The list is reopened for every pick. Item 10 has 7 threads per inch, so its pitch 1/7
        // shows as 0.14286.
        shadowOf(openThreadList()).performItemClick(10);
        assertEquals("0.14286", text(activity, R.id.editPitch));
    }

    @Test
    public void fineThreadListFillsTheUnfPresetWithTheSizesToolSizes() {
        tap(activity, R.id.radioImperial);
        tap(activity, R.id.radioF);
        // The fine list holds the same 14 positions, and item 4 is 1/2-20, whose pitch is 1/20 =
        // 0.05.
        ListView list = openThreadList();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(" 1/2-20", list.getAdapter().getItem(4));

        shadowOf(list).performItemClick(4);
        assertEquals("0.05", text(activity, R.id.editPitch));
        // The UNF row has its own tap drill, 29/64 against 27/64 for 1/2-13, while the wrench
        // stays 3/4.
        assertEquals("29/64 inc (11.5 mm)", prefs(activity).getString("tapdiam", ""));
        assertEquals("3/4", prefs(activity).getString("wrenchsize", ""));
        assertEquals("3/8", prefs(activity).getString("allensize", ""));
    }

    @Test
    public void clearEmptiesInputsAndZeroesResults() {
        type(activity, R.id.editNomDiam, "10");
        // The torque result is written directly so that Clear can be seen to reset it.
        type(activity, R.id.textResTorqV, "45");

        // Clear empties the inputs, writes 0 to the numeric results and N/A to the tool sizes, and
        // resets the stored values the same way.
        tap(activity, R.id.buttonclean);

        assertEquals("", text(activity, R.id.editNomDiam));
        assertEquals("", text(activity, R.id.editHeadDiam));
        assertEquals("0", text(activity, R.id.textResTorqV));
        assertEquals("N/A", text(activity, R.id.textResToolHexV));
        assertEquals("N/A", prefs(activity).getString("wrenchsize", ""));
        assertEquals(0f, prefs(activity).getFloat("pitch", -1f), 0f);
    }

    /**
     * Opens the list through its button and finds it in the latest dialog, so it needs the
     * imperial switch that shows that button.
     */
    private ListView openThreadList() {
        tap(activity, R.id.buttonImpData);
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv);
    }
}
