/*
 * Replaces Robolectric's TabHost and TabSpec shadows with empty ones, so the real widget code runs
 * in tests.
 */
package fenritra.me.screwtighteningfree;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records the tabs: it shows no indicators and switches no
 * content. These empty shadows, named in robolectric.properties, take its place, so the real
 * TabHost runs as on a device.
 */
public class RealTabHost {

    /**
     * Extends ShadowViewGroup so the usual view group shadowing still applies.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
