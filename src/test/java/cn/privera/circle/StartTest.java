/*
 * Starts the launcher that the manifest declares and follows each activity AppRun.next yields,
 * waiting up to 15 seconds for each, until a MainActivity appears. It then checks that the tab
 * layout holds exactly five children and that the fragment tagged Fragment1 is already visible.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import cn.privera.circle.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher that the manifest declares leads, through the local backend's answers, to MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainActivityWithItsTabs() {
        Activity activity = AppRun.launch();
        while (!(activity instanceof MainActivity)) {
            activity = AppRun.next(15000);
            // A null from next means no further activity started within the wait, so the test
            // fails here instead of looping forever.
            assertNotNull("the start path stopped before MainActivity", activity);
        }
        ViewGroup tabs = activity.findViewById(R.id.tab_layout_);
        assertEquals(5, tabs.getChildCount());
        Fragment first = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("Fragment1");
        assertNotNull(first);
        assertTrue(first.isVisible());
    }
}
