/*
 * Sizes a threaded fastener joint: the user enters thread geometry, material, friction and unit
 * system, and the app computes a preload force and a tightening torque. MainActivity hosts a
 * three-page ViewPager whose pages are all PageFragment instances. The input page parses each
 * field as it changes and writes the values to the "myPref" SharedPreferences file; the results
 * page reads that file back when Calculate is pressed, validates it and runs computeResults. The
 * static instance field lets fragments reach the activity for yield-limit lookups, dialogs and
 * ads, and view lookups through the activity reach across pages. Back, stop and destroy all wipe
 * the inputs and the stored geometry, and an interstitial ad loaded at start is shown at random
 * after some actions.
 */
package fenritra.me.screwtighteningfree;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import unnamed.AdLoadFailure;
import unnamed.AdLoadRequest;
import unnamed.BannerRequest;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdLoadCallback;

/**
 * Activity that holds the pager, the banner and interstitial ads, and the yield-limit table that
 * the input page calls through the static instance. Its lifecycle overrides reset the same fields
 * and keys that PageFragment.clearInputs resets, except the free-strength and temperature fields,
 * which they leave alone.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set at the start of onCreate and never cleared; getAppContext and the fragments' listeners
     * read it. While it is null, constructing a PageFragment fails, because its prefs field
     * initializer dereferences getAppContext().
     */
    private static MainActivity instance;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Drives the chance in maybeShowAd. It is created without a seed, so the show pattern differs
     * from run to run.
     */
    Random random = new Random();

    /**
     * Null until the load callback in onCreate delivers an ad, and set back to null if loading
     * fails. maybeShowAd shows it only when it is non-null.
     */
    private FullScreenAd interstitialAd;


    /**
     * Empties the four geometry fields, puts "0" in the force and torque results and "N/A" in the
     * tool results, then zeroes the stored geometry. findViewById here searches the whole
     * activity, so one lookup reaches fields on the input page and labels on the results page
     * alike.
     */
    @Override
    protected void onDestroy() {

        ((EditText)findViewById(R.id.editNomDiam)).setText("");
        ((EditText)findViewById(R.id.editPitch)).setText("");
        ((EditText)findViewById(R.id.editHeadDiam)).setText("");
        ((EditText)findViewById(R.id.editBoreDiam)).setText("");
        ((TextView) findViewById(R.id.textResForceV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV2)).setText("0");
        ((TextView) findViewById(R.id.textResDrillV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolHexV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolAllenV)).setText("N/A");

        // The keys match the ones PageFragment.clearInputs resets, so a later Calculate finds
        // zero geometry and reports "Check input data!".
        SharedPreferences prefs = getAppContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putFloat("nomdiam", 0f);
        prefsEditor.putFloat("pitch", 0f);
        prefsEditor.putFloat("headdiam", 0f);
        prefsEditor.putFloat("borediam", 0f);
        prefsEditor.putString("tapdiam", "N/A");
        prefsEditor.putString("wrenchsize", "N/A");
        prefsEditor.putString("allensize", "N/A");
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a page that reads "myPref" in the same process sees the zeros immediately.
        prefsEditor.apply();

        // The reset runs before the superclass call, while the content view is still set on the
        // activity.
        super.onDestroy();
    }

    /**
     * Returns the activity itself rather than the application context, so it carries the activity
     * window and theme that the Dialogs built in PageFragment need. It is null until onCreate has
     * run once.
     */
    public static Context getAppContext() {

        return instance;
    }

    /**
     * A back press clears the form and the stored keys but does not leave the screen: the
     * superclass method is not called, so the default back handling never runs. Setting the
     * nominal field to empty also fires its watcher, which empties the three dependent fields
     * before the explicit puts below.
     */
    @Override
    public void onBackPressed(){

        ((EditText)findViewById(R.id.editNomDiam)).setText("");
        ((EditText)findViewById(R.id.editPitch)).setText("");
        ((EditText)findViewById(R.id.editHeadDiam)).setText("");
        ((EditText)findViewById(R.id.editBoreDiam)).setText("");
        ((TextView) findViewById(R.id.textResForceV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV2)).setText("0");
        ((TextView) findViewById(R.id.textResDrillV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolHexV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolAllenV)).setText("N/A");

        // Same keys and values as onDestroy and clearInputs. The three copies need to stay in step
        // because the results page validates exactly these keys.
        SharedPreferences prefs = getAppContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putFloat("nomdiam", 0f);
        prefsEditor.putFloat("pitch", 0f);
        prefsEditor.putFloat("headdiam", 0f);
        prefsEditor.putFloat("borediam", 0f);
        prefsEditor.putString("tapdiam", "N/A");
        prefsEditor.putString("wrenchsize", "N/A");
        prefsEditor.putString("allensize", "N/A");
        prefsEditor.apply();

    }

    /**
     * Called whenever the activity stops being visible, including when the store link on the last
     * page opens another app, so returning finds an empty form and zeroed geometry. The unit
     * factors, yield limit, usage and friction keys are left as they were.
     */
    @Override
    protected void onStop(){

        ((EditText)findViewById(R.id.editNomDiam)).setText("");
        ((EditText)findViewById(R.id.editPitch)).setText("");
        ((EditText)findViewById(R.id.editHeadDiam)).setText("");
        ((EditText)findViewById(R.id.editBoreDiam)).setText("");
        ((TextView) findViewById(R.id.textResForceV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV)).setText("0");
        ((TextView) findViewById(R.id.textResTorqV2)).setText("0");
        ((TextView) findViewById(R.id.textResDrillV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolHexV)).setText("N/A");
        ((TextView) findViewById(R.id.textResToolAllenV)).setText("N/A");

        SharedPreferences prefs = getAppContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putFloat("nomdiam", 0f);
        prefsEditor.putFloat("pitch", 0f);
        prefsEditor.putFloat("headdiam", 0f);
        prefsEditor.putFloat("borediam", 0f);
        prefsEditor.putString("tapdiam", "N/A");
        prefsEditor.putString("wrenchsize", "N/A");
        prefsEditor.putString("allensize", "N/A");
        prefsEditor.apply();

        super.onStop();
    }

    /**
     * Maps the checked material button to a yield limit. The button's resource entry name selects
     * the case: the seven fixed grades return constants, the two temperature-dependent entries
     * evaluate a quadratic in degrees Celsius, and the free entry reads the typed strength scaled
     * by stressgain. A name that matches no case returns 0, which later makes Calculate report
     * "Check input data!".
     */
    public int computeYieldLimit(int rbId, final Double usageTemperature, Double stressgain, Double tempgain){

        // rbId comes from materialGroup.getCheckedRadioButtonId(). The group is checked on radio88
        // when the page is built and a radio group cannot be unchecked by tapping, so a button is
        // found.
        View rbn = this.findViewById(rbId);
        // getResourceName returns "package:type/entry", for example "…:id/radio88". Splitting on
        // "/" leaves the entry name "radio88" at index 1, which the chain below compares.
        String sRes = rbn.getResources().getResourceName(rbn.getId());
        String[] srs = sRes.split("/");

        // Stays 0 for unmatched names and for the free entry when its field is empty, zero or
        // unparsable.
        int res = 0;

        if (srs[1].equals("radio46")){
            // The fixed grades ignore usageTemperature, stressgain and tempgain and return the
            // same value in both unit systems. The 640 for radio88 equals PageFragment's initial
            // yieldLimit, which matches the button checked by default.
            res = 225;
        }else if(srs[1].equals("radio48")){
            res = 310;
        }else if(srs[1].equals("radio58")){
            res = 380;
        }else if(srs[1].equals("radio88")){
            res = 640;
        }else if(srs[1].equals("radio109")){
            res = 900;
        }else if(srs[1].equals("radio129")){
            res = 1080;
        }else if(srs[1].equals("radio149")){
            res = 1170;
        }else if(srs[1].equals("radioX21")){
            double UsageTemperatureTmp = usageTemperature;
            // tempgain is the tempFactor field, which is 1 in metric and 2 after switching to
            // imperial. "> 1" therefore means the temperature was typed in Fahrenheit and is
            // converted first: 68 F gives (68 − 32) × 5 / 9 = 20 C.
            if(tempgain>1.0d) {
                UsageTemperatureTmp = (usageTemperature - 32d) * 5d / 9d;
            }

            // At 20 C: 20 × −0.0007 × 20 = −0.28 and 20 × 0.0787 = 1.574, so the result is 550 −
            // 0.28 − 1.574 = 548.146.
            Double lineRes = UsageTemperatureTmp*(-0.0007d)*UsageTemperatureTmp - UsageTemperatureTmp*(0.0787d) + 550d;
            // Keeps the digits before the decimal point of the double's string form, so 548.146
            // becomes 548. For a negative value such as −3.7 it gives −3, truncating toward zero.
            res = Integer.valueOf(lineRes.toString().split("\\.")[0]);
        }else if(srs[1].equals("radioX22")){
            double UsageTemperatureTmp = usageTemperature;
            if(tempgain>1.0d) {
                UsageTemperatureTmp = (usageTemperature - 32d) * 5d / 9d;
            }

            Double lineRes = UsageTemperatureTmp*(-0.0007d)*UsageTemperatureTmp - UsageTemperatureTmp*(0.1832d) + 595d;
            // Same shape with a steeper linear term. At 20 C this is 595 − 0.28 − 3.664 = 591.056,
            // stored as 591.
            res = Integer.valueOf(lineRes.toString().split("\\.")[0]);
        }else if(srs[1].equals("radioAnything")){

            // Read straight from the activity, which finds the field on the input page.
            EditText editYield_anything = (EditText) this.findViewById(R.id.editYield_anything);
            // An empty field, one that does not parse yet (such as "."), or one that parses to
            // zero leaves res at 0. Double.valueOf(...) == 0d unboxes, so this is a numeric
            // comparison.
            try {
                if (TextUtils.isEmpty(editYield_anything.getText()) || (Double.valueOf(editYield_anything.getText().toString())==0d)){
                    return res;
                }
                // stressgain is the stressFactor field: 1 in metric and 0.00689476 in imperial. A
                // typed 50000 in imperial gives 344.738, and the result is 344.
                double tmpYield = Double.valueOf(editYield_anything.getText().toString())*stressgain;
                res = Integer.valueOf(Double.valueOf(tmpYield).toString().split("\\.")[0]);
            } catch (Exception e) {
                // Parse failures, such as "1e" while typing, are only logged. res has not been
                // assigned at that point, so 0 is returned.
                e.printStackTrace();
            }
        }

        // The value is a stress in the unit applyUnits labels as MPa. computeResults multiplies it
        // by areas in square millimetres, so forces come out in newtons.
        return res;
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread and otherwise posts it
     * there. A held ad is shown only on a lucky draw; with no ad loaded, nothing happens.
     */
    public void maybeShowAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // nextInt(50) yields 0 to 49 and only 38 to 49 pass, which is 12 values of 50, so
                // about 24 % of calls reach the show step.
                if (random.nextInt(50) > 37) {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Builds the pager, loads the banner and starts loading the interstitial. The content view has
     * to be set before the pager and ad views can be looked up.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        // PageFragment field initializers call getAppContext() when a page is constructed, so
        // instance has to be set before super.onCreate rebuilds the saved pages on a restore.
        instance = this;
        super.onCreate(icicle);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.myviewpager);
        // With a FragmentPagerAdapter, the fragment manager keeps pages it has created, and
        // getItem is called only for positions it does not already hold.
        pagerAdapter = new SectionsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page's views, which onBackPressed, onStop and onDestroy look up on any page.
        viewPager.setOffscreenPageLimit(2);

        // The banner view comes from the activity layout. The request is built with no extra
        // settings and loads asynchronously.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        BannerRequest adRequest = new BannerRequest.Builder().build();

        mAdView.loadAd(adRequest);


        // Starts an asynchronous interstitial load for the given ad unit id. Nothing waits for it,
        // and until the callback fires, maybeShowAd finds interstitialAd null and shows nothing.
        FullScreenAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdLoadRequest.Builder().build(), new FullScreenAdLoadCallback() {
            @Override
            public void onAdLoaded(FullScreenAd ad) {
                // Stored for maybeShowAd. Only this callback and the failure callback assign the
                // field.
                interstitialAd = ad;
                Log.i("ContentValues", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdLoadFailure loadAdError) {
                // The failure message is logged under the tag "ContentValues", and any earlier ad
                // is dropped.
                Log.i("ContentValues", loadAdError.getMessage());
                interstitialAd = null;
            }
        });

    }

    /**
     * One fragment class serves all three pages: pageIndex, read from the arguments in onCreate,
     * picks the layout and wiring in onCreateView. Only the input page's instance updates the
     * parsed fields below. The results page reads the preference file instead, so values flow
     * between pages through "myPref" and not through fields.
     */
    public static class PageFragment extends Fragment {

        /**
         * Approximation of π used throughout computeResults in place of Math.PI.
         */
        Double pi = 3.14159d;
        /**
         * Parsed values of the input fields in the user's units, each 0 until its watcher parses
         * something. yieldUsage is a percentage and the two frictions are coefficients.
         */
        Double nominalDiameter = 0.0d, pitch = 0.0d, headDiameter = 0.0d, boreDiameter = 0.0d, yieldUsage = 0.0d, frictionHead = 0.0d, frictionThread = 0.0d;
        /**
         * Receives a six-element row [pitch, head, bore, tap drill, wrench, Allen key] from the
         * metric tables. The initial three-element array is replaced before any element is read.
         */
        Double[] resultValues = new Double[]{0d,0d,0d};
        /**
         * All factors are 1 in metric. applyUnits sets lengthFactor, stressFactor, forceFactor and
         * tempFactor for imperial, and both applyUnits and the nominal-diameter watcher copy them
         * to the preference file for computeResults.
         */
        Double lengthFactor = 1d, stressFactor = 1d, tempFactor = 1d, forceFactor = 1d, torqueFactor = 1d;
        /**
         * Last yield limit computed for the checked material. It stays at 640 until a material,
         * strength or temperature change recomputes it.
         */
        int yieldLimit = 640;
        /**
         * 0 for metric and 1 for imperial, set by the units listener. The nominal-diameter watcher
         * fills geometry from the metric tables only when it is 0.
         */
        Integer unitSystem = 0;

        SharedPreferences prefs = MainActivity.getAppContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        /**
         * One editor per fragment, shared by every listener. Each apply commits all puts made on
         * it since the previous apply, so puts left without an apply are written by the next one.
         */
        SharedPreferences.Editor prefsEditor = prefs.edit();

        private int pageIndex;
        private String pageTitle;

        /**
         * Empty public constructor, which the fragment manager needs to re-create the page. The
         * page's state travels in its arguments.
         */
        public PageFragment() {
        }

        /**
         * Stores the page index and title in the arguments bundle under "someInt" and "someTitle",
         * which survive re-creation by the fragment manager. onCreate reads them back.
         */
        public static PageFragment newInstance(int page, String title) {
            PageFragment fragmentFirst = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("someInt", page);
            args.putString("someTitle", title);
            fragmentFirst.setArguments(args);
            return fragmentFirst;
        }

        /**
         * Rounds to two decimals through text: value × 100 is formatted with "#.##", divided by
         * 100 and formatted again. For 1234.5678 the first pass gives "123456.78" and the second
         * "1234.57". DecimalFormat uses the default locale's decimal separator, so a comma is
         * swapped for a dot before Double.valueOf parses the text.
         */
        public double roundTwoDecimals(Double value) {
            DecimalFormat twoDForm = new DecimalFormat("#.##");
            double precision = 0.00000000001d;
            double converted = Double.valueOf(twoDForm.format((value+precision) * 100d).replace(",","."));
            return Double.valueOf(twoDForm.format(converted/ 100d).replace(",","."));
        }

        /**
         * Converts the inputs to millimetres, then searches for a preload. Starting from the
         * requested yield usage in percent, each pass computes force, thread and head torque and
         * the equivalent stress, and the usage drops by one point per pass until the stress is at
         * most yieldUsage + 1 percent of plastLimit. Returns three strings cut to their integer
         * part: force in N or lbf, torque in N·m, and torque in lb ft.
         */
        public String[] computeResults(Double nomDiameter, Double pitch, Double headDiameter, Double boreDiameter, Double yieldUsage, Double frictionThread, Double frictionHead, Double plastLimit){

            // The factors come from the preference file, not from the fields, because the results
            // page's own instance never runs applyUnits. Going through Float.toString keeps the
            // float's short decimal form, so 25.4f becomes 25.4 rather than 25.399999618530273. A
            // missing key reads as 0.
            Double lenFactor = Double.valueOf(Float.valueOf(prefs.getFloat("lenfactor", 0f)).toString());
            Double forceFactor = Double.valueOf(Float.valueOf(prefs.getFloat("forcefactor", 0f)).toString());
            Double torqueFactor = Double.valueOf(Float.valueOf(prefs.getFloat("torqfactor", 0f)).toString());

            // With lenfactor 25.4, an imperial 1/2 in thread becomes 12.7 mm. In metric the factor
            // is 1 and the values pass through unchanged.
            boreDiameter *= lenFactor;
            headDiameter *= lenFactor;
            nomDiameter *= lenFactor;
            pitch *=lenFactor;

            // With tanDflt = 0.57735 and momentFactor 0.75, h_thread is 0.866 × pitch, dmin works
            // out to d − 0.6495 × pitch and ds to d − 1.2269 × pitch. ms is the mean of dmin and
            // ds, and d_head_average the mean of the head and bore diameters. For M10 × 1.5 with
            // head 16 and bore 10.5: dmin 9.0257, ds 8.1597, ms 8.5927 and d_head_average 13.25.
            Double tanDflt = 0.5773502692d, momentFactor = 0.75d;
            Double h_thread = (pitch/2d)/tanDflt, dmin = nomDiameter-h_thread*momentFactor, ds = nomDiameter-h_thread*(17d/12d);
            Double ms = (dmin+ds)/2d, d_head_average = (headDiameter+boreDiameter)/2d;

            // currentPlastUsage starts at 1000, so the loop body runs at least once for any usage
            // below 999. torque starts equal to force, which is 0.
            Double force = 0d, currentPlastUsage = 1000d, currentYieldUsage = yieldUsage, torque = force;
            // Lower the usage step by step until the equivalent stress stays within the requested yield usage
            while (currentPlastUsage > yieldUsage + 1d) {

                // Example M10 × 1.5 with yield 640, both frictions 0.12 and usage 90:
                // pitch/(π·dmin) = 0.0529 and 0.12 × 1.155 = 0.1386, so threadFactor = 1.5756 ×
                // 0.1915 = 0.3017.
                Double threadFactor = dmin*1.5d/ms*(pitch/(pi*dmin)+frictionThread*1.155d);
                // The force is the usage share of the yield limit divided by sqrt(3·threadFactor²
                // + 1), times the area π·ms²/4. Example: 0.9 × 640 / 1.1283 × 57.99 mm² ≈ 29,600
                // N.
                force = currentYieldUsage/100d*plastLimit/Math.sqrt(threadFactor*3d*threadFactor+1d)*pi*ms*ms/4d;
                Double StressT = dmin*0.5d*force*(frictionThread*1.155d+pitch/(pi*dmin));
                Double StressTpd = frictionHead*0.5d*d_head_average*force;
                // Thread torque plus head-friction torque in N·mm, divided by 1000 to give N·m.
                // Example: StressT ≈ 25,580 and StressTpd = 0.06 × 13.25 × 29,603 ≈ 23,530, so
                // torque ≈ 49.1 N·m.
                torque = (StressT+StressTpd)/1000d;

                Double WyAz1 = pi*ms*ms*ms/16d;
                Double CM = StressT/WyAz1;
                Double CRs = force*4d/(pi*ms*ms);
                // Combines the axial stress CRs = force / area with the torsional stress CM =
                // StressT / (π·ms³/16). Example: CRs ≈ 510.5 and CM ≈ 205.4, so S1 = sqrt(510.5² +
                // 3 × 205.4²) ≈ 622.2.
                Double S1 = Math.sqrt(CRs*CRs+CM*3d*CM);

                // Example: 622.2 / 640 × 100 ≈ 97.2 percent, above 90 + 1, so another pass runs.
                // Every term is proportional to the usage, so this result is always the same
                // multiple of it (here 1.080). The loop stops at usage 84 (84 × 1.080 ≈ 90.7),
                // giving about 27,630 N and 45.8 N·m. Because the result shrinks with the usage,
                // the loop ends for any positive yieldUsage, which Calculate ensures.
                currentPlastUsage = S1/plastLimit*100d;

                // The decrement comes after the computation, so the force and torque kept are
                // those of the last usage tested, one point above the final currentYieldUsage.
                currentYieldUsage = currentYieldUsage-1d;
            }

            // forceFactor 0.2248 turns newtons into lbf in imperial. torqueFactor is 1 in both
            // systems, and torque_ftlb converts N·m to lb ft: 45.8 × 0.737562 ≈ 33.8.
            Double forceSymbol = force*forceFactor;
            torque = torque*torqueFactor;
            Double torque_ftlb = torque*0.737562d;

            String[] stringArray = new String[3];

            // Each string keeps only the part before the decimal point, so the example yields
            // roughly 27630 for the force, and "45" and "33" for the torques. The force goes
            // through roundTwoDecimals first, which can lift a value such as 99.996 to 100.0
            // before the cut.
            stringArray[0] = String.valueOf(roundTwoDecimals(forceSymbol)).split("\\.")[0];
            stringArray[1] = String.valueOf(torque).split("\\.")[0];
            stringArray[2] = String.valueOf(torque_ftlb).split("\\.")[0];

            return stringArray;

        }

        /**
         * Switches the unit system. It clears the inputs first, since values typed in the old
         * units would otherwise be read with the new factors. It then relabels the fields on this
         * page and the result units on the results page, stores the factors, and shows the
         * preset-list button only in imperial. Index 0 is metric; any other index selects
         * imperial.
         */
        public void applyUnits(int index){
            clearInputs();

            TextView tn = (TextView) this.getView().findViewById(R.id.textNomDiam);
            TextView tndu = (TextView) this.getView().findViewById(R.id.textNomDiamU);
            TextView tpu = (TextView) this.getView().findViewById(R.id.textPitchU);
            TextView thdu = (TextView) this.getView().findViewById(R.id.textHeadDiamU);
            TextView tbdu = (TextView) this.getView().findViewById(R.id.textBoreDiamU);
            TextView tempu = (TextView) this.getView().findViewById(R.id.textOperTempU);
            // Looked up through the activity, which also reaches the results page's labels.
            TextView resForceU = (TextView) this.getActivity().findViewById(R.id.textResForceU);
            TextView resTorqU = (TextView) this.getActivity().findViewById(R.id.textResTorqU);
            TextView resTorqU2 = (TextView) this.getActivity().findViewById(R.id.textResTorqU2);
            TextView resDrillU = (TextView) this.getActivity().findViewById(R.id.textResDrillU);
            TextView resToolHexU = (TextView) this.getActivity().findViewById(R.id.textResToolHexU);
            TextView resToolAllenU = (TextView) this.getActivity().findViewById(R.id.textResToolAllenU);
            TextView resYieldU = (TextView) this.getActivity().findViewById(R.id.textYieldU_anything);
            Button bdata = (Button) this.getActivity().findViewById(R.id.buttonImpData);
            RadioGroup rcf = (RadioGroup) this.getActivity().findViewById(R.id.radioCF);

            if(index==0){
                tn.setText("Nominal Diameter M");
                tndu.setText("mm");
                tpu.setText("mm");
                thdu.setText("mm");
                tbdu.setText("mm");
                tempu.setText("C");
                resForceU.setText("N");
                resTorqU.setText("Nm");
                resTorqU2.setText("lb ft");
                // The tap-drill unit label shows only in metric, because the imperial preset
                // strings carry their units in the text, as in "13/64 inc (5.1 mm)".
                resDrillU.setVisibility(View.VISIBLE);
                resToolHexU.setText("mm");
                resToolAllenU.setText("mm");
                resYieldU.setText("MPa");

                lengthFactor = 1.0d;
                stressFactor = 1.0d;
                forceFactor = 1.0d;
                torqueFactor = 1.0d;
                tempFactor = 1.0d;

                // The factors go straight to the preference file, so computeResults, which reads
                // them from there, sees the new system even before the next nominal-diameter edit.
                prefsEditor.putFloat("lenfactor", lengthFactor.floatValue());
                prefsEditor.putFloat("stressfactor", stressFactor.floatValue());
                prefsEditor.putFloat("forcefactor", forceFactor.floatValue());
                prefsEditor.putFloat("torqfactor", torqueFactor.floatValue());
                prefsEditor.putFloat("tempfactor", tempFactor.floatValue());
                prefsEditor.apply();

                // Metric sizes need no list: typing a nominal diameter fills the rest from the
                // metric tables.
                bdata.setVisibility(View.INVISIBLE);
            }else{
                tn.setText("Nominal Diameter");
                tndu.setText("inc");
                tpu.setText("inc");
                thdu.setText("inc");
                tbdu.setText("inc");
                tempu.setText("F");
                resForceU.setText("lbf");
                resTorqU.setText("lb ft");
                resTorqU2.setText("Nm");
                resDrillU.setVisibility(View.INVISIBLE);
                resToolHexU.setText("inc");
                resToolAllenU.setText("inc");
                resYieldU.setText("psi");

                // 25.4 converts in to mm, 0.00689476 psi to MPa and 0.2248 N to lbf. The torque
                // stays in N*m: computeResults gives lb ft beside it and the Results page swaps the
                // two. tempFactor is only tested as "> 1" to mark Fahrenheit input.
                lengthFactor = 25.4d;
                stressFactor = 0.00689476d;
                forceFactor = 0.2248090247334889d;
                torqueFactor = 1.0d;
                tempFactor = 2d;

                prefsEditor.putFloat("lenfactor", lengthFactor.floatValue());
                prefsEditor.putFloat("stressfactor", stressFactor.floatValue());
                prefsEditor.putFloat("forcefactor", forceFactor.floatValue());
                prefsEditor.putFloat("torqfactor", torqueFactor.floatValue());
                prefsEditor.putFloat("tempfactor", tempFactor.floatValue());
                prefsEditor.apply();

                // The button opens showThreadList with the UNC or UNF list, the only preset source
                // in imperial.
                bdata.setVisibility(View.VISIBLE);
            }

        }


        /**
         * Empties the six input fields, resets the result labels, and zeroes the stored geometry
         * and tool strings. Each setText("") fires that field's watcher first: the nominal watcher
         * empties pitch, head and bore, their watchers store 0, and the strength and temperature
         * watchers recompute yieldLimit (to 0 if the free-strength material is checked). The
         * explicit puts below then write the final values.
         */
        public void clearInputs(){
            ((EditText)this.getView().findViewById(R.id.editNomDiam)).setText("");
            ((EditText)this.getView().findViewById(R.id.editPitch)).setText("");
            ((EditText)this.getView().findViewById(R.id.editHeadDiam)).setText("");
            ((EditText)this.getView().findViewById(R.id.editBoreDiam)).setText("");
            ((EditText)this.getView().findViewById(R.id.editYield_anything)).setText("");
            ((EditText)this.getView().findViewById(R.id.editOperTemp)).setText("");
            ((TextView) this.getActivity().findViewById(R.id.textResForceV)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResTorqV)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResTorqV2)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResDrillV)).setText("N/A");
            ((TextView) this.getActivity().findViewById(R.id.textResToolHexV)).setText("N/A");
            ((TextView) this.getActivity().findViewById(R.id.textResToolAllenV)).setText("N/A");

            prefsEditor.putFloat("nomdiam", 0f);
            prefsEditor.putFloat("pitch", 0f);
            prefsEditor.putFloat("headdiam", 0f);
            prefsEditor.putFloat("borediam", 0f);
            prefsEditor.putString("tapdiam", "N/A");
            prefsEditor.putString("wrenchsize", "N/A");
            prefsEditor.putString("allensize", "N/A");
            prefsEditor.apply();
        }

        /**
         * Resets only the result labels and leaves the inputs and the preference file untouched.
         * Calculate uses it when it rejects the stored data.
         */
        public void clearResults(){

            ((TextView) this.getActivity().findViewById(R.id.textResForceV)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResTorqV)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResTorqV2)).setText("0");
            ((TextView) this.getActivity().findViewById(R.id.textResDrillV)).setText("N/A");
            ((TextView) this.getActivity().findViewById(R.id.textResToolHexV)).setText("N/A");
            ((TextView) this.getActivity().findViewById(R.id.textResToolAllenV)).setText("N/A");
        }

        /**
         * Metric coarse table keyed by the exact nominal diameter in mm; it returns [pitch, head
         * diameter, bore diameter, tap drill, wrench size, Allen key size]. Any diameter without a
         * row, such as 7 or 10.5, returns six zeros, as the 26 row does explicitly. "10" and
         * "10.0" both parse to 10.0 and match; "10.01" does not.
         */
        public Double[] getMetricCoarseThreadData(Double nomDiam){
            Double tPitch=0.0d, hDia=0.0d, bDia=0.0d, tapDrill=0.0d,
                    wrenchSize=0.0d, allenSize=0.0d;

            // Comparing the boxed Double with a double literal unboxes it, so this is a numeric
            // test, not a reference test.
            if (nomDiam==1d){
                tPitch=0.25d;
                // Sizes 1 to 3.5, 4.5 and 5.5 carry no head diameter or tool sizes. Their head
                // value of 0 later fails Calculate's head-diameter check unless the user types
                // one.
                hDia=0d;
                bDia=1.5d;
                tapDrill=0.75d;
                wrenchSize=0d;
                allenSize=0d;
            }else if (nomDiam==2d){
                tPitch=0.4d;
                hDia=0d;
                bDia=2.5d;
                tapDrill=1.6d;
                wrenchSize=0d;
                allenSize=0d;
            }else if (nomDiam==3d){
                tPitch=0.5d;
                hDia=0.0d;
                bDia=3.5d;
                tapDrill=2.5d;
                wrenchSize=0d;
                allenSize=0d;
            }else if (nomDiam==3.5d){
                tPitch=0.6d;
                hDia=0.0d;
                bDia=4d;
                tapDrill=2.9d;
                wrenchSize=0d;
                allenSize=0d;
            }else if (nomDiam==4d){
                tPitch=0.7d;
                hDia=7d;
                bDia=4.5d;
                tapDrill=3.3d;
                wrenchSize=7d;
                allenSize=3d;
            }else if(nomDiam==4.5d){
                tPitch=0.75d;
                hDia=0d;
                bDia=5d;
                tapDrill=3.8d;
                wrenchSize=0d;
                allenSize=0d;
            }else if(nomDiam==5d){
                tPitch=0.8d;
                hDia=8d;
                bDia=5.5d;
                tapDrill=4.2d;
                wrenchSize=8d;
                allenSize=4d;
            }else if(nomDiam==5.5d){
                tPitch=0.9d;
                hDia=0d;
                bDia=6d;
                tapDrill=4.6d;
                wrenchSize=0d;
                allenSize=0d;
            }else if(nomDiam==6d){
                tPitch=1d;
                hDia=10d;
                bDia=6.5d;
                tapDrill=5d;
                wrenchSize=10d;
                allenSize=5d;
            }else if(nomDiam==8d){
                tPitch=1.25d;
                hDia=13d;
                bDia=8.5d;
                tapDrill=6.8d;
                wrenchSize=13d;
                allenSize=6d;
            }else if(nomDiam==10d){
                tPitch=1.5d;
                hDia=16d;
                bDia=10.5d;
                tapDrill=8.5d;
                wrenchSize=17d;
                allenSize=8d;
            }else if(nomDiam==12d){
                tPitch=1.75d;
                hDia=18d;
                bDia=12.5d;
                tapDrill=10.3d;
                wrenchSize=19d;
                allenSize=10d;
            }else if(nomDiam==14d){
                tPitch=2d;
                hDia=20d;
                bDia=14.5d;
                tapDrill=12.1d;
                wrenchSize=22d;
                allenSize=12d;
            }else if(nomDiam==16d){
                tPitch=2d;
                hDia=24d;
                bDia=16.5d;
                tapDrill=14d;
                wrenchSize=24d;
                allenSize=14d;
            }else if(nomDiam==18d){
                tPitch=2.5d;
                hDia=26d;
                bDia=19d;
                tapDrill=15.5d;
                wrenchSize=27d;
                allenSize=14d;
            }else if(nomDiam==20d){
                tPitch=2.5d;
                hDia=30d;
                bDia=21d;
                tapDrill=17.5d;
                wrenchSize=30d;
                allenSize=17d;
            }else if(nomDiam==22d){
                tPitch=2.5d;
                hDia=33d;
                bDia=23d;
                tapDrill=19.5d;
                wrenchSize=32d;
                allenSize=17d;
            }else if(nomDiam==24d){
                tPitch=3d;
                hDia=36d;
                bDia=25d;
                tapDrill=21d;
                wrenchSize=36d;
                allenSize=19d;
            }else if(nomDiam==26d){
                // Identical to the result for a size that has no row.
                tPitch=0d;
                hDia=0d;
                bDia=0d;
                tapDrill=0d;
                wrenchSize=0d;
                allenSize=0d;
            }else if(nomDiam==27d){
                // From 27 to 33 and at 39 the head and bore are 0, so the dependent fields show
                // "0.0" and Calculate rejects the data until those values are typed in. 36 is the
                // only size above 24 with both set.
                tPitch=3d;
                hDia=0d;
                bDia=0d;
                tapDrill=24d;
                wrenchSize=41d;
                allenSize=19d;
            }else if(nomDiam==30d){
                tPitch=3.5d;
                hDia=0d;
                bDia=0d;
                tapDrill=26.5d;
                wrenchSize=46d;
                allenSize=22d;
            }else if(nomDiam==33d){
                tPitch=3.5d;
                hDia=0d;
                bDia=0d;
                tapDrill=29.5d;
                wrenchSize=50d;
                allenSize=0d;
            }else if(nomDiam==36d){
                tPitch=4d;
                hDia=54d;
                bDia=37d;
                tapDrill=32d;
                wrenchSize=55d;
                allenSize=27d;
            }else if(nomDiam==39d){
                tPitch=4d;
                hDia=0d;
                bDia=0d;
                tapDrill=35d;
                wrenchSize=60d;
                allenSize=0d;
            }

            // The index order is relied on by the nominal watcher: 0 pitch, 1 head, 2 bore, 3 tap
            // drill, 4 wrench, 5 Allen key.
            return new Double[]{tPitch,hDia,bDia,tapDrill,wrenchSize,allenSize};

        }

        /**
         * Fills an imperial UNC preset for the nominal diameter already typed into the field. The
         * pitch is in inches per thread, so 1/2-13 gives 1/13 = 0.076923. Each setText fires that
         * field's watcher, which stores the value. The tool strings are then put, the three fields
         * parsed again, and one apply commits geometry and tool strings together.
         */
        public void applyUncPreset() {
            EditText editNomDiam = (EditText) this.getView().findViewById(R.id.editNomDiam);
            EditText editPitch = (EditText) this.getView().findViewById(R.id.editPitch);
            EditText editHeadDiam = (EditText) this.getView().findViewById(R.id.editHeadDiam);
            EditText editBoreDiam = (EditText) this.getView().findViewById(R.id.editBoreDiam);

            // If the text does not parse, nominalDiameter keeps its previous value, and that value
            // selects the row.
            try {
                nominalDiameter = Double.valueOf(editNomDiam.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Exact equality again. The list writes "0.3750" and "0.6250", which parse to 0.375
            // and 0.625 and match.
            if (nominalDiameter==0.25d){
                editPitch.setText("0.05"); editHeadDiam.setText("0.438"); editBoreDiam.setText("0.28125");
                prefsEditor.putString("tapdiam", "13/64 inc (5.1 mm)"); prefsEditor.putString("wrenchsize", "7/16"); prefsEditor.putString("allensize", "3/16");
            }else if(nominalDiameter==0.3125d){
                editPitch.setText("0.05556"); editHeadDiam.setText("0.5"); editBoreDiam.setText("0.34375");
                prefsEditor.putString("tapdiam", "17/64 inc (6.6 mm)"); prefsEditor.putString("wrenchsize", "1/2"); prefsEditor.putString("allensize", "1/4");
            }else if(nominalDiameter==0.375d){
                editPitch.setText("0.0625"); editHeadDiam.setText("0.562"); editBoreDiam.setText("0.40625");
                prefsEditor.putString("tapdiam", "5/16 inc (8.0 mm)"); prefsEditor.putString("wrenchsize", "9/16"); prefsEditor.putString("allensize", "5/16");
            }else if(nominalDiameter==0.4375d){
                editPitch.setText("0.071428"); editHeadDiam.setText("0.625"); editBoreDiam.setText("0.46875");
                prefsEditor.putString("tapdiam", "3/8 inc (9.4 mm)"); prefsEditor.putString("wrenchsize", "5/8"); prefsEditor.putString("allensize", "3/8");
            }else if(nominalDiameter==0.5d){
                editPitch.setText("0.076923"); editHeadDiam.setText("0.75"); editBoreDiam.setText("0.53125");
                prefsEditor.putString("tapdiam", "27/64 inc (10.8 mm)"); prefsEditor.putString("wrenchsize", "3/4"); prefsEditor.putString("allensize", "3/8");
            }else if(nominalDiameter==0.5625d){
                editPitch.setText("0.08333"); editHeadDiam.setText("0.812"); editBoreDiam.setText("0.59375");
                prefsEditor.putString("tapdiam", "31/64 inc (12.2 mm)"); prefsEditor.putString("wrenchsize", "13/16"); prefsEditor.putString("allensize", "7/16");
            }else if(nominalDiameter==0.625d){
                editPitch.setText("0.09091"); editHeadDiam.setText("0.938"); editBoreDiam.setText("0.65625");
                prefsEditor.putString("tapdiam", "17/32 inc (13.5 mm)"); prefsEditor.putString("wrenchsize", "15/16"); prefsEditor.putString("allensize", "1/2");
            }else if(nominalDiameter==0.75d){
                editPitch.setText("0.1"); editHeadDiam.setText("1.125"); editBoreDiam.setText("0.78125");
                prefsEditor.putString("tapdiam", "21/32 inc (16.5 mm)"); prefsEditor.putString("wrenchsize", "1 1/8"); prefsEditor.putString("allensize", "5/8");
            }else if(nominalDiameter==0.875d){
                editPitch.setText("0.11111"); editHeadDiam.setText("1.312"); editBoreDiam.setText("0.90625");
                prefsEditor.putString("tapdiam", "49/64 inc (19.5 mm)"); prefsEditor.putString("wrenchsize", "1 5/16"); prefsEditor.putString("allensize", "3/4");
            }else if(nominalDiameter==1.0d){
                editPitch.setText("0.125"); editHeadDiam.setText("1.5"); editBoreDiam.setText("1.03125");
                prefsEditor.putString("tapdiam", "7/8 inc (22.0 mm)"); prefsEditor.putString("wrenchsize", "1 1/2"); prefsEditor.putString("allensize", "3/4");
            }else if(nominalDiameter==1.125d){
                editPitch.setText("0.14286"); editHeadDiam.setText("1.688"); editBoreDiam.setText("1.15625");
                prefsEditor.putString("tapdiam", "63/64 inc (25.0 mm)"); prefsEditor.putString("wrenchsize", "1 11/16"); prefsEditor.putString("allensize", "7/8");
            }else if(nominalDiameter==1.25d){
                editPitch.setText("0.14286"); editHeadDiam.setText("1.875"); editBoreDiam.setText("1.28125");
                prefsEditor.putString("tapdiam", "1-7/64 inc (28.0 mm)"); prefsEditor.putString("wrenchsize", "1 7/8"); prefsEditor.putString("allensize", "7/8");
            }else if(nominalDiameter==1.375d){
                editPitch.setText("0.16667"); editHeadDiam.setText("2.062"); editBoreDiam.setText("1.40625");
                prefsEditor.putString("tapdiam", "1-7/32 inc (31.0 mm)"); prefsEditor.putString("wrenchsize", "2 1/16"); prefsEditor.putString("allensize", "1");
            }else if(nominalDiameter==1.5d){
                editPitch.setText("0.16667"); editHeadDiam.setText("2.25"); editBoreDiam.setText("1.53125");
                prefsEditor.putString("tapdiam", "1-11/32 inc (34.0 mm)"); prefsEditor.putString("wrenchsize", "2 1/4"); prefsEditor.putString("allensize", "1");
            }else{
                // Sizes without a row get "N/A" tool strings, and the three geometry fields stay
                // as they are.
                prefsEditor.putString("tapdiam", "N/A"); prefsEditor.putString("wrenchsize", "N/A"); prefsEditor.putString("allensize", "N/A");
            }

            // An empty or unparsable field throws before any put below, so the tool strings put
            // above wait in the editor until the next apply, and the geometry keys keep whatever
            // the field watchers last stored.
            try {
                pitch = Double.valueOf(editPitch.getText().toString());
                headDiameter = Double.valueOf(editHeadDiam.getText().toString());
                boreDiameter = Double.valueOf(editBoreDiam.getText().toString());

                prefsEditor.putFloat("nomdiam", nominalDiameter.floatValue());
                prefsEditor.putFloat("pitch", pitch.floatValue());
                prefsEditor.putFloat("headdiam", headDiameter.floatValue());
                prefsEditor.putFloat("borediam", boreDiameter.floatValue());
                prefsEditor.apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same flow as applyUncPreset for the other list. The pitch again follows from the
         * label: " 1/4-28" gives 1/28 = 0.03571.
         */
        public void applyUnfPreset() {

            EditText editNomDiam = (EditText) this.getView().findViewById(R.id.editNomDiam);
            EditText editPitch = (EditText) this.getView().findViewById(R.id.editPitch);
            EditText editHeadDiam = (EditText) this.getView().findViewById(R.id.editHeadDiam);
            EditText editBoreDiam = (EditText) this.getView().findViewById(R.id.editBoreDiam);

            try {
                nominalDiameter = Double.valueOf(editNomDiam.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The head and bore diameters and the tool sizes match the UNC rows for the same size;
            // only the pitch and tap drill differ.
            if(nominalDiameter==0.25d){
                editPitch.setText("0.03571"); editHeadDiam.setText("0.438"); editBoreDiam.setText("0.28125");
                prefsEditor.putString("tapdiam", "7/32 inc (5.5 mm)"); prefsEditor.putString("wrenchsize", "7/16"); prefsEditor.putString("allensize", "3/16");
            }else if(nominalDiameter==0.3125d){
                editPitch.setText("0.04167"); editHeadDiam.setText("0.5"); editBoreDiam.setText("0.34375");
                prefsEditor.putString("tapdiam", "17/64 inc (6.9 mm)"); prefsEditor.putString("wrenchsize", "1/2"); prefsEditor.putString("allensize", "1/4");
            }else if(nominalDiameter==0.375d){
                editPitch.setText("0.04167"); editHeadDiam.setText("0.562"); editBoreDiam.setText("0.40625");
                prefsEditor.putString("tapdiam", "21/64 inc (8.5 mm)"); prefsEditor.putString("wrenchsize", "9/16"); prefsEditor.putString("allensize", "5/16");
            }else if(nominalDiameter==0.4375d){
                editPitch.setText("0.05"); editHeadDiam.setText("0.625"); editBoreDiam.setText("0.46875");
                prefsEditor.putString("tapdiam", "25/64 inc (9.8 mm)"); prefsEditor.putString("wrenchsize", "5/8"); prefsEditor.putString("allensize", "3/8");
            }else if(nominalDiameter==0.5d){
                editPitch.setText("0.05"); editHeadDiam.setText("0.75"); editBoreDiam.setText("0.53125");
                prefsEditor.putString("tapdiam", "29/64 inc (11.5 mm)"); prefsEditor.putString("wrenchsize", "3/4"); prefsEditor.putString("allensize", "3/8");
            }else if(nominalDiameter==0.5625d){
                editPitch.setText("0.05556"); editHeadDiam.setText("0.812"); editBoreDiam.setText("0.59375");
                prefsEditor.putString("tapdiam", "33/64 inc (12.8 mm)"); prefsEditor.putString("wrenchsize", "13/16"); prefsEditor.putString("allensize", "7/16");
            }else if(nominalDiameter==0.625d){
                editPitch.setText("0.05556"); editHeadDiam.setText("0.938"); editBoreDiam.setText("0.65625");
                prefsEditor.putString("tapdiam", "37/64 inc (14.5 mm)"); prefsEditor.putString("wrenchsize", "15/16"); prefsEditor.putString("allensize", "1/2");
            }else if(nominalDiameter==0.75d){
                editPitch.setText("0.0625"); editHeadDiam.setText("1.125"); editBoreDiam.setText("0.78125");
                prefsEditor.putString("tapdiam", "11/16 inc (17.5 mm)"); prefsEditor.putString("wrenchsize", "1 1/8"); prefsEditor.putString("allensize", "5/8");
            }else if(nominalDiameter==0.875d){
                editPitch.setText("0.07143"); editHeadDiam.setText("1.312"); editBoreDiam.setText("0.90625");
                prefsEditor.putString("tapdiam", "13/16 inc (20.5 mm)"); prefsEditor.putString("wrenchsize", "1 5/16"); prefsEditor.putString("allensize", "3/4");
            }else if(nominalDiameter==1.0d){
                editPitch.setText("0.07143"); editHeadDiam.setText("1.5"); editBoreDiam.setText("1.03125");
                prefsEditor.putString("tapdiam", "59/64 inc (23.5 mm)"); prefsEditor.putString("wrenchsize", "1 1/2"); prefsEditor.putString("allensize", "3/4");
            }else if(nominalDiameter==1.125d){
                editPitch.setText("0.08333"); editHeadDiam.setText("1.688"); editBoreDiam.setText("1.15625");
                prefsEditor.putString("tapdiam", "1-3/64 inc (26.5 mm)"); prefsEditor.putString("wrenchsize", "1 11/16"); prefsEditor.putString("allensize", "7/8");
            }else if(nominalDiameter==1.25d){
                editPitch.setText("0.08333"); editHeadDiam.setText("1.875"); editBoreDiam.setText("1.28125");
                prefsEditor.putString("tapdiam", "1-11/64 inc (29.5 mm)"); prefsEditor.putString("wrenchsize", "1 7/8"); prefsEditor.putString("allensize", "7/8");
            }else if(nominalDiameter==1.375d){
                editPitch.setText("0.08333"); editHeadDiam.setText("2.062"); editBoreDiam.setText("1.40625");
                prefsEditor.putString("tapdiam", "1-19/64 inc (32.9 mm)"); prefsEditor.putString("wrenchsize", "2 1/16"); prefsEditor.putString("allensize", "1");
            }else if(nominalDiameter==1.5d){
                editPitch.setText("0.08333"); editHeadDiam.setText("2.25"); editBoreDiam.setText("1.53125");
                prefsEditor.putString("tapdiam", "1-27/64 inc (36.1 mm)"); prefsEditor.putString("wrenchsize", "2 1/4"); prefsEditor.putString("allensize", "1");
            }else{
                prefsEditor.putString("tapdiam", "N/A"); prefsEditor.putString("wrenchsize", "N/A"); prefsEditor.putString("allensize", "N/A");
            }

            try {
                pitch = Double.valueOf(editPitch.getText().toString());
                headDiameter = Double.valueOf(editHeadDiam.getText().toString());
                boreDiameter = Double.valueOf(editBoreDiam.getText().toString());

                prefsEditor.putFloat("nomdiam", nominalDiameter.floatValue());
                prefsEditor.putFloat("pitch", pitch.floatValue());
                prefsEditor.putFloat("headdiam", headDiameter.floatValue());
                prefsEditor.putFloat("borediam", boreDiameter.floatValue());
                prefsEditor.apply();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same lookup rules and six-element layout as getMetricCoarseThreadData, with its own
         * values. Entries not set in a row stay 0.
         */
        public Double[] getMetricFineThreadData(Double nomDiam){
            Double tPitch=0.0d, hDia=0.0d, bDia=0.0d, tapDrill=0.0d,
                    wrenchSize=0.0d, allenSize=0.0d;

            // Fine rows cover 2 to 39 but not 1, 3.5, 4.5 or 5.5, which return zeros here. For 2
            // and 3 only pitch, bore and tap drill are set, so the head stays 0.
            if (nomDiam==2d){
                tPitch=0.25d;
                bDia=2.5d;
                tapDrill=1.75d;
            }else if (nomDiam==3d){
                tPitch=0.35d;
                bDia=3.5d;
                tapDrill=2.65d;
            }else if (nomDiam==4d){
                tPitch=0.35d;
                hDia=7d;
                bDia=4.5d;
                tapDrill=3.65d;
                wrenchSize=7d;
                allenSize=3d;
            }else if(nomDiam==5d){
                tPitch=0.5d;
                hDia=8d;
                bDia=5.5d;
                tapDrill=4.5d;
                wrenchSize=8d;
                allenSize=4d;
            }else if(nomDiam==6d){
                tPitch=0.75d;
                hDia=10d;
                bDia=6.5d;
                tapDrill=5.25d;
                wrenchSize=10d;
                allenSize=5d;
            }else if(nomDiam==8d){
                tPitch=1d;
                hDia=13d;
                bDia=8.5d;
                tapDrill=7d;
                wrenchSize=13d;
                allenSize=6d;
            }else if(nomDiam==10d){
                tPitch=1.25d;
                hDia=16d;
                bDia=10.5d;
                tapDrill=8.7d;
                wrenchSize=17d;
                allenSize=8d;
            }else if(nomDiam==12d){
                tPitch=1.25d;
                hDia=18d;
                bDia=12.5d;
                tapDrill=10.8d;
                wrenchSize=19d;
                allenSize=10d;
            }else if(nomDiam==14d){
                tPitch=1.5d;
                hDia=20d;
                bDia=14.5d;
                tapDrill=12.5d;
                wrenchSize=22d;
                allenSize=12d;
            }else if(nomDiam==16d){
                tPitch=1.5d;
                hDia=24d;
                bDia=16.5d;
                tapDrill=14.5d;
                wrenchSize=24d;
                allenSize=14d;
            }else if(nomDiam==18d){
                tPitch=1.5d;
                hDia=26d;
                bDia=19d;
                tapDrill=16.5d;
                wrenchSize=27d;
                allenSize=14d;
            }else if(nomDiam==20d){
                tPitch=1.5d;
                hDia=30d;
                bDia=21d;
                tapDrill=18.5d;
                wrenchSize=30d;
                allenSize=17d;
            }else if(nomDiam==22d){
                tPitch=1.5d;
                hDia=33d;
                bDia=23d;
                tapDrill=20.5d;
                wrenchSize=32d;
                allenSize=17d;
            }else if(nomDiam==24d){
                tPitch=2d;
                hDia=36d;
                bDia=25d;
                tapDrill=22d;
                wrenchSize=36d;
                allenSize=19d;
            }else if(nomDiam==26d){
                tPitch=0d;
                hDia=0d;
                bDia=0d;
                tapDrill=0d;
                wrenchSize=0d;
                allenSize=0d;
            }else if(nomDiam==27d){
                tPitch=2d;
                hDia=0d;
                bDia=0d;
                tapDrill=25d;
                wrenchSize=41d;
                allenSize=19d;
            }else if(nomDiam==30d){
                tPitch=2d;
                hDia=0d;
                bDia=0d;
                tapDrill=28d;
                wrenchSize=46d;
                allenSize=22d;
            }else if(nomDiam==33d){
                tPitch=2d;
                hDia=0d;
                bDia=0d;
                tapDrill=31d;
                wrenchSize=50d;
                allenSize=0d;
            }else if(nomDiam==36d){
                tPitch=3d;
                hDia=54d;
                bDia=37d;
                tapDrill=33d;
                wrenchSize=55d;
                allenSize=27d;
            }else if(nomDiam==39d){
                tPitch=3d;
                hDia=0d;
                bDia=0d;
                tapDrill=36d;
                wrenchSize=60d;
                allenSize=0d;
            }

            return new Double[]{tPitch,hDia,bDia,tapDrill,wrenchSize,allenSize};
        }
        /**
         * Opens a dialog of friction presets. Choosing one writes the same coefficient into both
         * friction fields on the input page, whose watchers then store frichead and frictreads.
         * The dialog fills 90 % of the screen in each direction, for example 972 × 2106 px on a
         * 1080 × 2340 display.
         */
        public void showFrictionInfo() {

            final EditText editTextFricHeadV = (EditText) getActivity().findViewById(R.id.editTextFricHeadV);
            final EditText editTextFricThreadV = (EditText) getActivity().findViewById(R.id.editTextFricThreadV);

            final Dialog dialog = new Dialog(getAppContext());
            dialog.setContentView(R.layout.popup_info);
            final RadioGroup radioFricV = (RadioGroup) dialog.findViewById(R.id.radioFricV);

            radioFricV.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The button is looked up in the dialog, where the preset radio group lives,
                    // not in the activity.
                    View radioButton = dialog.findViewById(checkedId);
                    String sRes = radioButton.getResources().getResourceName(radioButton.getId());
                    String[] srs = sRes.split("/");

                    if (Objects.equals(srs[1], "")) {
                        editTextFricHeadV.setText("");
                        editTextFricThreadV.setText("");
                    }

                    // Any name not listed here leaves both fields unchanged.
                    switch (srs[1]){
                        case "radioFric_dryCaststeel":
                            editTextFricHeadV.setText("0.12");
                            editTextFricThreadV.setText("0.12");
                            break;
                        case "radioFric_oilCaststeel":
                            editTextFricHeadV.setText("0.10");
                            editTextFricThreadV.setText("0.10");
                            break;
                        case "radioFric_CuCaststeel":
                            editTextFricHeadV.setText("0.10");
                            editTextFricThreadV.setText("0.10");
                            break;
                        case "radioFric_MoCaststeel":
                            editTextFricHeadV.setText("0.06");
                            editTextFricThreadV.setText("0.06");
                            break;
                        case "radioFric_MoSteel":
                            editTextFricHeadV.setText("0.08");
                            editTextFricThreadV.setText("0.08");
                            break;
                        case "radioFric_oilSteel":
                            editTextFricHeadV.setText("0.12");
                            editTextFricThreadV.setText("0.12");
                            break;
                        case "radioFric_CuSteel":
                            editTextFricHeadV.setText("0.12");
                            editTextFricThreadV.setText("0.12");
                            break;
                        case "radioFric_drySteel":
                            editTextFricHeadV.setText("0.14");
                            editTextFricThreadV.setText("0.14");
                            break;
                        case "radioFric_LockSteel":
                            editTextFricHeadV.setText("0.16");
                            editTextFricThreadV.setText("0.16");
                            break;
                    }

                }
            });

            Button btn = (Button) dialog.findViewById(R.id.buttonFricInfo_Close);

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Cancelable, so a back press dismisses the dialog as well as the close button.
            dialog.setCancelable(true);
            dialog.setTitle("Info");

            int width = (int)(getResources().getDisplayMetrics().widthPixels*0.9d);
            int height = (int)(getResources().getDisplayMetrics().heightPixels*0.9d);
            dialog.getWindow().setLayout(width, height);

            dialog.show();
        }

        /**
         * Shows the UNC list when radioC is checked and the UNF list otherwise. Both lists hold 14
         * sizes in the same order, so one position switch sets the nominal diameter for either.
         * The thread type is read once when the dialog opens and captured for the click handler.
         */
        public void showThreadList(){
            final Dialog dialog1 = new Dialog(getAppContext());
            dialog1.setContentView(R.layout.popup_list);
            final ListView lv = (ListView) dialog1.findViewById(R.id.lv);
            ArrayList<String> arrayList = new ArrayList<>();

            final RadioGroup radioCF = (RadioGroup) getActivity().findViewById(R.id.radioCF);
            // radioCF is checked on radioC when the input page is built, so the checked id always
            // names a button.
            View radioButton = getActivity().findViewById(radioCF.getCheckedRadioButtonId());
            String sRes = radioButton.getResources().getResourceName(radioButton.getId());
            String[] srs = sRes.split("/");

            if (Objects.equals(srs[1], "radioC")){

                arrayList.add(" 1/4-20");
                arrayList.add(" 5/16-18");
                arrayList.add(" 3/8-16");
                arrayList.add(" 7/16-14");
                arrayList.add(" 1/2-13");
                arrayList.add(" 9/16-12");
                arrayList.add(" 5/8-11");
                arrayList.add(" 3/4-10");
                arrayList.add(" 7/8-9");
                arrayList.add(" 1-8");
                arrayList.add(" 1 1/8-7");
                arrayList.add(" 1 1/4-7");
                arrayList.add(" 1 3/8-6");
                arrayList.add(" 1 1/2-6");
            }else {

                arrayList.add(" 1/4-28");
                arrayList.add(" 5/16-24");
                arrayList.add(" 3/8-24");
                arrayList.add(" 7/16-20");
                arrayList.add(" 1/2-20");
                arrayList.add(" 9/16-18");
                arrayList.add(" 5/8-18");
                arrayList.add(" 3/4-16");
                arrayList.add(" 7/8-14");
                arrayList.add(" 1-14");
                arrayList.add(" 1 1/8-12");
                arrayList.add(" 1 1/4-12");
                arrayList.add(" 1 3/8-12");
                arrayList.add(" 1 1/2-12");
            }

            final EditText editNomDiam = (EditText) getActivity().findViewById(R.id.editNomDiam);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getAppContext(), R.layout.list_item, arrayList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Clearing first empties every field and zeroes the stored geometry. Setting
                    // the nominal text then fires its watcher, which in imperial skips the table
                    // lookup and stores "N/A" tool strings. The preset call has to come after it
                    // so its values replace those.
                    clearInputs();

                    switch (position){
                        case 0: editNomDiam.setText("0.25");
                            break;
                        case 1: editNomDiam.setText("0.3125");
                            break;
                        case 2: editNomDiam.setText("0.3750");
                            break;
                        case 3: editNomDiam.setText("0.4375");
                            break;
                        case 4: editNomDiam.setText("0.5");
                            break;
                        case 5: editNomDiam.setText("0.5625");
                            break;
                        case 6: editNomDiam.setText("0.6250");
                            break;
                        case 7: editNomDiam.setText("0.75");
                            break;
                        case 8: editNomDiam.setText("0.875");
                            break;
                        case 9: editNomDiam.setText("1");
                            break;
                        case 10: editNomDiam.setText("1.125");
                            break;
                        case 11: editNomDiam.setText("1.25");
                            break;
                        case 12: editNomDiam.setText("1.375");
                            break;
                        case 13: editNomDiam.setText("1.5");
                            break;
                    }

                    if (Objects.equals(srs[1], "radioC")){

                        applyUncPreset();
                    }else {

                        applyUnfPreset();
                    }

                    // The dialog closes only after the preset has been applied.
                    dialog1.dismiss();

                }
            });
            lv.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning true consumes the long press, so it does not also act as a click
                    // and select a size.
                    return true;
                }
            });
            dialog1.setCancelable(true);
            dialog1.setTitle("UNC Thread");
            dialog1.show();
        }


        /**
         * Runs before onCreateView, so pageIndex is set when the layout is chosen.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pageIndex = getArguments().getInt("someInt", 0);
            pageTitle = getArguments().getString("someTitle");
        }

        /**
         * Builds the view for pageIndex: 0 is the input form with all its watchers, 1 the results
         * page with Calculate, and 2 the promotion page with animations; any other index returns
         * the bare swipe1 layout. Listeners are attached after the initial check calls, so those
         * calls do not fire them while getView() is still null.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.swipe1, container, false);
            Double defaultYieldUsage = 90d;
            Double defaultFriction=0.12d;


            if (pageIndex == 0) {

                view = inflater.inflate(R.layout.swipe1, container, false);
                TextView tview = (TextView) view.findViewById(R.id.text_swipe1);
                tview.setText(pageTitle);

                final EditText editNomDiam = (EditText) view.findViewById(R.id.editNomDiam);
                final EditText editPitch = (EditText) view.findViewById(R.id.editPitch);
                final EditText editHeadDiam = (EditText) view.findViewById(R.id.editHeadDiam);
                final EditText editBoreDiam = (EditText) view.findViewById(R.id.editBoreDiam);
                final EditText editYieldUsage = (EditText) view.findViewById(R.id.editTextYieldV);
                final EditText editFricHead = (EditText) view.findViewById(R.id.editTextFricHeadV);
                final EditText editFricThread = (EditText) view.findViewById(R.id.editTextFricThreadV);
                // The layout shows these defaults; the usage and friction watchers keep them current.
                yieldUsage = defaultYieldUsage; frictionThread = defaultFriction; frictionHead = defaultFriction;

                TabHost thost = (TabHost) view.findViewById(R.id.tabHost);
                // setup() has to run before tabs are added when the TabHost is not inside a
                // TabActivity.
                thost.setup();

                TabHost.TabSpec tabSpec1 = thost.newTabSpec("Input data");
                tabSpec1.setIndicator("Input data");
                tabSpec1.setContent(R.id.tab1);
                TabHost.TabSpec tabSpec2 = thost.newTabSpec("Material");
                tabSpec2.setIndicator("Material");
                tabSpec2.setContent(R.id.tab2);
                TabHost.TabSpec tabSpec3 = thost.newTabSpec("Settings");
                tabSpec3.setIndicator("Settings");
                tabSpec3.setContent(R.id.tab3);

                thost.addTab(tabSpec1);
                thost.addTab(tabSpec2);
                thost.addTab(tabSpec3);

                ((Button) view.findViewById(R.id.buttonclean)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearInputs();
                        // The clear button also gets a chance at showing the interstitial.
                        instance.maybeShowAd();
                    }
                });
                ((Button) view.findViewById(R.id.buttonImpData)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showThreadList();
                    }
                });

                // radioC is checked before the listener below is attached, so this initial check
                // does not run clearInputs, which needs getView(); getView() stays null until
                // onCreateView returns.
                final RadioGroup radioCF = (RadioGroup) view.findViewById(R.id.radioCF); radioCF.check(R.id.radioC);
                final RadioGroup radioUnits = (RadioGroup) view.findViewById(R.id.radioUnits);

                // Fires on every change to the nominal diameter, including each keystroke and each
                // programmatic setText. Typing "10" first handles "1", which has no metric row and
                // writes "0.0" into the three fields. It then handles "10", which writes "1.5",
                // "16.0" and "10.5", with tap drill "8.5", wrench "17.0" and Allen key "8.0". Each
                // field set this way fires its own watcher too.
                editNomDiam.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {

                        if (!TextUtils.isEmpty(editNomDiam.getText())) {

                            // A start such as "." does not parse yet and counts as 0.
                            nominalDiameter = 0d;
                            try {
                                nominalDiameter =  Double.valueOf(editNomDiam.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String tapdrill = "N/A", sWrench = "N/A", sallen = "N/A";

                            // A zero or unparsable diameter skips both the lookup and the parsing.
                            // The geometry fields and variables keep their earlier values, and 0
                            // is stored for the nominal diameter.
                            if (nominalDiameter > 0d) {

                                if (unitSystem==0) {

                                    int checkedThreadTypeId = radioCF.getCheckedRadioButtonId();
                                    // getView() is available here because these edits arrive only
                                    // after the view has been created.
                                    View rbn = getView().findViewById(checkedThreadTypeId);
                                    String sRes = rbn.getResources().getResourceName(rbn.getId());
                                    String[] srs = sRes.split("/");

                                    if (!(srs[1].equals("radioC"))) {
                                        resultValues = getMetricFineThreadData(nominalDiameter);
                                    } else {
                                        resultValues = getMetricCoarseThreadData(nominalDiameter);
                                    }

                                    // String.valueOf on a Double always includes a decimal part,
                                    // so 16 appears as "16.0". The results page strips that part
                                    // from the wrench and Allen sizes.
                                    editPitch.setText(String.valueOf(resultValues[0]));
                                    editHeadDiam.setText(String.valueOf(resultValues[1]));
                                    editBoreDiam.setText(String.valueOf(resultValues[2]));
                                    tapdrill = String.valueOf(resultValues[3]);

                                    sWrench = String.valueOf(resultValues[4]);
                                    sallen = String.valueOf(resultValues[5]);
                                }

                                // Reset before parsing: if one field fails, it and the fields
                                // after it stay 0.
                                pitch = 0d; headDiameter = 0d; boreDiameter = 0d;

                                try {
                                    pitch = Double.valueOf(editPitch.getText().toString());
                                    headDiameter = Double.valueOf(editHeadDiam.getText().toString());
                                    boreDiameter = Double.valueOf(editBoreDiam.getText().toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Along with the geometry this writes the usage and frictions that
                            // the Settings tab shows (90 and 0.12 until edited), the current
                            // yieldLimit and the unit factors. The Results page therefore finds
                            // every key it reads, even if those fields were never edited.
                            prefsEditor.putFloat("nomdiam", nominalDiameter.floatValue());
                            prefsEditor.putFloat("pitch", pitch.floatValue());
                            prefsEditor.putFloat("headdiam", headDiameter.floatValue());
                            prefsEditor.putFloat("borediam", boreDiameter.floatValue());
                            prefsEditor.putString("tapdiam", tapdrill);
                            prefsEditor.putString("wrenchsize", sWrench);
                            prefsEditor.putString("allensize", sallen);
                            prefsEditor.putInt("yieldlimit", yieldLimit);
                            prefsEditor.putFloat("yieldlimitusage", yieldUsage.floatValue());
                            prefsEditor.putFloat("frictreads", frictionThread.floatValue());
                            prefsEditor.putFloat("frichead", frictionHead.floatValue());
                            prefsEditor.putFloat("lenfactor", lengthFactor.floatValue());
                            prefsEditor.putFloat("stressfactor", stressFactor.floatValue());
                            prefsEditor.putFloat("forcefactor", forceFactor.floatValue());
                            prefsEditor.putFloat("torqfactor", torqueFactor.floatValue());
                            prefsEditor.putFloat("tempfactor", tempFactor.floatValue());
                            prefsEditor.apply();

                        } else {
                            // Emptying the nominal diameter empties the three dependent fields,
                            // whose watchers store 0. The nomdiam key itself keeps its last value.
                            editPitch.setText("");
                            editHeadDiam.setText("");
                            editBoreDiam.setText("");
                        }
                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });



                // Stores whatever the pitch field holds, including values set by the table or a
                // preset. Empty or partial text such as "." stores 0, which Calculate rejects.
                editPitch.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable editable) {

                        pitch = 0d;

                        try {
                            pitch = Double.valueOf(editPitch.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("pitch", pitch.floatValue());
                        prefsEditor.apply();

                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });
                // Same pattern for the head diameter, stored under "headdiam".
                editHeadDiam.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable editable) {

                        headDiameter = 0d;

                        try {
                            headDiameter = Double.valueOf(editHeadDiam.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("headdiam", headDiameter.floatValue());
                        prefsEditor.apply();
                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });
                // Same pattern for the bore diameter, stored under "borediam".
                editBoreDiam.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable editable) {

                        boreDiameter = 0d;

                        try {
                            boreDiameter = Double.valueOf(editBoreDiam.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("borediam", boreDiameter.floatValue());
                        prefsEditor.apply();
                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });


                final RadioGroup materialGroup = (RadioGroup) view.findViewById(R.id.radioMat);
                // Checked before its listener is attached, so yieldLimit keeps its initial value,
                // which already belongs to radio88.
                materialGroup.check(R.id.radio88);

                final EditText yieldStrengthUnknown = (EditText) view.findViewById(R.id.editYield_anything);
                final EditText usageTemperatureUnknown = (EditText) view.findViewById(R.id.editOperTemp);

                // Recomputes the yield limit when the material changes, using the typed
                // temperature or the default, and stores it as "yieldlimit".
                materialGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group1, int checkedId) {
                        int checkedMaterialId = materialGroup.getCheckedRadioButtonId();

                        // 20 C and 68 F are the same temperature, so the default matches in either
                        // unit system. A typed temperature replaces it once it parses ("-" alone
                        // does not).
                        Double UsageTemperature = 20d;
                        if(tempFactor.doubleValue()>1.0d){
                            UsageTemperature=68d;
                        }

                        try {
                            UsageTemperature = !TextUtils.isEmpty(usageTemperatureUnknown.getText())?
                                    Double.valueOf(usageTemperatureUnknown.getText().toString()):UsageTemperature;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Goes through the activity's computeYieldLimit, which looks up the button
                        // and the free-strength field among the activity's views.
                        yieldLimit = instance.computeYieldLimit(checkedMaterialId, UsageTemperature, stressFactor, tempFactor);

                        prefsEditor.putInt("yieldlimit", yieldLimit);
                        prefsEditor.apply();
                    }
                });
                // Only the free-strength material reads this field, and its branch ignores
                // temperature, so the default temperature here does not change the result.
                yieldStrengthUnknown.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {

                        int checkedMaterialId = materialGroup.getCheckedRadioButtonId();

                        Double UsageTemperature = 20d;
                        if(tempFactor.doubleValue()>1.0d){
                            UsageTemperature=68d;
                        }
                        yieldLimit = instance.computeYieldLimit(checkedMaterialId, UsageTemperature, stressFactor, tempFactor);

                        prefsEditor.putInt("yieldlimit", yieldLimit);
                        prefsEditor.apply();

                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });
                // A temperature edit changes the result only for the two temperature-dependent
                // materials; the fixed grades return their constants regardless.
                usageTemperatureUnknown.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {

                        int checkedMaterialId = materialGroup.getCheckedRadioButtonId();

                        Double UsageTemperature = 20d;
                        if(tempFactor.doubleValue()>1.0d){
                            UsageTemperature=68d;
                        }
                        try {
                            UsageTemperature = !TextUtils.isEmpty(usageTemperatureUnknown.getText())?
                                    Double.valueOf(usageTemperatureUnknown.getText().toString()):UsageTemperature;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        yieldLimit = instance.computeYieldLimit(checkedMaterialId, UsageTemperature, stressFactor, tempFactor);

                        prefsEditor.putInt("yieldlimit", yieldLimit);
                        prefsEditor.apply();

                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {
                    }
                });


                ((Button) view.findViewById(R.id.buttoninfo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFrictionInfo();
                    }
                });

                // Switching between coarse and fine clears everything, since the two tables give
                // different pitches for the same diameter.
                radioCF.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        clearInputs();
                    }
                });
                // Maps the checked unit button's entry name to 1 for "radioImperial" and 0
                // otherwise. applyUnits then applies it and clears the form, and the choice is
                // stored as "units".
                radioUnits.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        View radioButton = getActivity().findViewById(checkedId);
                        String sRes = radioButton.getResources().getResourceName(radioButton.getId());
                        String[] srs = sRes.split("/");

                        int indexU = 0;
                        unitSystem = 0;

                        if (Objects.equals(srs[1], "radioImperial")) {

                            unitSystem = 1;
                            indexU = 1;
                        }

                        applyUnits(indexU);

                        prefsEditor.putInt("units", indexU);
                        prefsEditor.apply();

                    }
                });


                // The usage is a percentage. Calculate accepts it only strictly between 0 and 100.
                editYieldUsage.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {

                        yieldUsage = 0d;

                        try {
                            yieldUsage = Double.valueOf(editYieldUsage.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("yieldlimitusage", yieldUsage.floatValue());
                        prefsEditor.apply();

                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {}

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {}
                });

                // Thread friction is stored under "frictreads". Calculate accepts it only above 0
                // and below 1.
                editFricThread.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {

                        frictionThread = 0d;

                        try {
                            frictionThread = Double.valueOf(editFricThread.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("frictreads", frictionThread.floatValue());
                        prefsEditor.apply();
                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {}

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {}
                });
                // Head friction under "frichead", with the same bounds as the thread friction.
                editFricHead.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable editable)
                    {
                        frictionHead = 0d;

                        try {
                            frictionHead = Double.valueOf(editFricHead.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putFloat("frichead", frictionHead.floatValue());
                        prefsEditor.apply();

                    }

                    public void beforeTextChanged(CharSequence sequence, int n, int n2, int n3) {}

                    public void onTextChanged(CharSequence sequence, int n, int n2, int n3) {}
                });


            }else if (pageIndex == 1) {

                // Results page. Calculate reads every key the input page wrote, validates them and
                // fills the result labels; it never reads the input page's fields directly.
                view = inflater.inflate(R.layout.swipe2, container, false);
                TextView tview = (TextView) view.findViewById(R.id.text_swipe2);
                tview.setText(pageTitle);

                ((Button) view.findViewById(R.id.buttoncalc)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Missing numeric keys read as 0, which the checks below reject. Missing
                        // strings read as "" and show as empty tool sizes.
                        Float fnomdiam = prefs.getFloat("nomdiam", 0f);
                        Float fpitch =  prefs.getFloat("pitch", 0f);
                        Float fheaddiam = prefs.getFloat("headdiam", 0f);
                        Float fborediam = prefs.getFloat("borediam", 0f);
                        Float fyieldlimitusage = prefs.getFloat("yieldlimitusage", 0f);
                        Float ffrictreads = prefs.getFloat("frictreads", 0f);
                        Float ffrichead =  prefs.getFloat("frichead", 0f);
                        int iyieldlimit = prefs.getInt("yieldlimit", 0);
                        String stapdia = prefs.getString("tapdiam", "");
                        String swrenchs = prefs.getString("wrenchsize", "");
                        String sallens = prefs.getString("allensize", "");

                        // Metric tool sizes arrive as "17.0" and keep "17". "N/A" and inch strings
                        // such as "1 1/8" have no dot and pass unchanged. The tap-drill string is
                        // shown as stored, so "8.5" keeps its decimals.
                        String[] srs = swrenchs.split("\\.");
                        String sWrench = srs[0];


                        srs = sallens.split("\\.");
                        String sallen = srs[0];

                        // Float.toString followed by Double.valueOf keeps the float's short
                        // decimal form, so 0.12f becomes 0.12 and not 0.11999999731779099.
                        Double d_nomdiam = Double.valueOf(fnomdiam.toString());
                        Double d_pitch = Double.valueOf(fpitch.toString());
                        Double d_headdiam = Double.valueOf(fheaddiam.toString());
                        Double d_borediam = Double.valueOf(fborediam.toString());
                        Double d_yieldlimitusage = Double.valueOf(fyieldlimitusage.toString());
                        Double d_ffrictreads = Double.valueOf(ffrictreads.toString());
                        Double d_ffrichead = Double.valueOf(ffrichead.toString());
                        // Double.valueOf on an int widens it, so a limit of 640 becomes 640.0.
                        Double d_iyieldlimit = Double.valueOf(iyieldlimit);


                        // All checks compare values in the same user units. M10 × 1.5 with head 16
                        // and bore 10.5 passes: 10.5 < 16, 10 < 16, 10.5 > 10 and 1.5 < 10. Rows
                        // with a head or bore of 0 fail here, as does a material whose yield limit
                        // came out 0.
                        if (
                            (d_nomdiam > 0d ) && (d_pitch > 0d ) && (d_headdiam > 0d ) && (d_borediam > 0d ) && (d_yieldlimitusage > 0d ) && (d_ffrictreads > 0d ) && (d_ffrichead > 0d ) && (d_iyieldlimit > 0d ) && (d_yieldlimitusage < 100d )

                                && (d_borediam < d_headdiam)
                                && (d_nomdiam < d_headdiam)
                                && ( d_borediam > d_nomdiam )
                                && ( d_pitch < d_nomdiam )
                        ) {

                            // Each friction coefficient must also stay below 1.
                            if ((d_ffrichead<1d)&&(d_ffrictreads<1d)){

                                String[] res = computeResults(d_nomdiam, d_pitch, d_headdiam, d_borediam, d_yieldlimitusage, d_ffrictreads, d_ffrichead, d_iyieldlimit);

                                // A lenfactor above 1 means imperial, where the first torque label
                                // reads "lb ft". In that case the lb ft value res[2] goes first
                                // and the N·m value second.
                                Double lenFactor = Double.valueOf(Float.valueOf(prefs.getFloat("lenfactor", 0f)).toString());

                                ((TextView) getView().findViewById(R.id.textResForceV)).setText(res[0]);
                                if (lenFactor>1.0d){
                                    ((TextView) getView().findViewById(R.id.textResTorqV)).setText(res[2]);
                                    ((TextView) getView().findViewById(R.id.textResTorqV2)).setText(res[1]);
                                }else{
                                    ((TextView) getView().findViewById(R.id.textResTorqV)).setText(res[1]);
                                    ((TextView) getView().findViewById(R.id.textResTorqV2)).setText(res[2]);
                                }

                                ((TextView) getView().findViewById(R.id.textResDrillV)).setText(stapdia);
                                ((TextView) getView().findViewById(R.id.textResToolHexV)).setText(sWrench);
                                ((TextView) getView().findViewById(R.id.textResToolAllenV)).setText(sallen);

                                // Only a successful calculation gets a chance at showing an ad.
                                instance.maybeShowAd();


                            }else {
                                // Invalid data clears earlier results, so values from a previous
                                // calculation are not left on screen.
                                clearResults();
                                Toast.makeText(getContext(), "Check friction values!", Toast.LENGTH_LONG).show();
                            }

                        }else {
                            clearResults();
                            Toast.makeText(getContext(), "Check input data!", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }else if (pageIndex == 2) {
                // Promotion page with two long-running animations and a store link.
                view = inflater.inflate(R.layout.swipe_last, container, false);
                TextView tview = (TextView) view.findViewById(R.id.text_swipe_last);
                tview.setText(pageTitle);

                final HorizontalScrollView scroller = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
                final int animdur = 20000;

                // Starts 500 ms after the view is built. ObjectAnimator drives setScrollX from 0
                // to 2750 px, and the interpolator sin²(πx) runs 0 → 1 → 0 within each cycle. The
                // strip therefore scrolls out and back, reaching 2750 px at 10 s into each 20 s
                // cycle, and runs 101 cycles in all.
                scroller.postDelayed(new Runnable() {
                    public void run() {
                        ObjectAnimator anim = ObjectAnimator.ofInt(scroller, "scrollX",
                                0, 2750);

                        anim.setRepeatCount(100);
                        anim.setInterpolator(new Interpolator() {
                            public float getInterpolation(float x) {
                                return (float) Math.pow(Math.sin(x * Math.PI), 2);
                            }
                        });

                        anim.setDuration(animdur);
                        anim.start();
                    }
                }, 500);

                ImageView imgPlay = (ImageView) view.findViewById(R.id.imageGPlay);
                imgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store link as a browsable view. Leaving the app this way
                        // triggers onStop, which resets the input form.
                        Intent myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_VIEW);
                        myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        myIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                        startActivity(myIntent);
                    }
                });

                // Rotation keyframes are 0, +20, 0, −20 and 0 degrees. With the sin² interpolator
                // the fraction rises to 1 and falls back, so each 10 s cycle swings through all
                // keyframes and then back in reverse. A repeat count of 200 gives 201 cycles.
                ObjectAnimator anim = ObjectAnimator.ofFloat(imgPlay, "rotation",0f,+20f,0f,-20f,0f);
                anim.setRepeatCount(200);
                anim.setInterpolator(new Interpolator() {
                    public float getInterpolation(float x) {
                        return (float) Math.pow(Math.sin(x * Math.PI), 2);
                    }
                });
                anim.setDuration(10000);
                anim.start();
            }

            return view;
        }

    }

    /**
     * Supplies the three pages by position, each built with its index and title. As a non-static
     * inner class, it holds a reference to the activity.
     */
    public class SectionsAdapter extends FragmentPagerAdapter
    {
        /**
         * Has to match the cases in getItem, which cover positions 0 to 2.
         */
        private int pageCount = 3;

        public SectionsAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int n)
        {
            switch (n)
            {
                case 0:
                    return PageFragment.newInstance(0, "Input Data");

                case 1:
                    return PageFragment.newInstance(1, "Results");

                case 2:
                    return PageFragment.newInstance(2, "Apps from the developer");

                default:
                    // The pager asks only for positions below getCount(), so only 0 to 2 arrive
                    // here.
                    return null;
            }
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }
    }

}
