/*
 * Helpers the tests share: launching the activity under a paused frame clock, reading and setting
 * text by view id, clicking, opening the app's preferences file, and finding a pager page by the
 * tag FragmentPagerAdapter gives it.
 */
package fenritra.me.screwtighteningfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What a user does on the launched app: look at a view, type, tap. */
final class Ui {

    /**
     * Frames run only as the clock is moved on: free-running, Robolectric would play all of the apps
     * page's 200 rocking cycles (over half an hour) before the app is shown. A tenth of a second
     * lays the screen out.
     */
    static ActivityController<MainActivity> launch() {
        // The clock must be paused before setup, because the animations start while the activity
        // comes up.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return app;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the view's text listeners as typing does, so the app reacts as it would to
     * real input.
     */
    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * performClick runs the click listener, and for a radio button also checks it, without any
     * touch event.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    /**
     * The tag is the one FragmentPagerAdapter gives each page it creates. A page not yet created
     * gives null.
     */
    static MainActivity.PageFragment page(MainActivity activity, int index) {
        return (MainActivity.PageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + index);
    }
}
