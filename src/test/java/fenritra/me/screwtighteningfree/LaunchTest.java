package fenritra.me.screwtighteningfree;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("Settings", ((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title)).getText().toString());
    }
}
