/*
 * Drives MainActivity under Robolectric with no recorder connected. Each test starts from a fresh
 * activity with the static sDevice cleared. Drawer items are picked through
 * onNavigationItemSelected, and the main looper is idled so each fragment transaction commits
 * before the fragment in fl_content and the activity title are read. The splash test moves the
 * looper's clock two seconds ahead for the delayed start of MainActivity, and the exit test
 * confirms the quit dialog before checking that the activity finishes.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvinex.tmbconfig.fragments.AlarmsFragment;
import com.elvinex.tmbconfig.fragments.DebuggerFragment;
import com.elvinex.tmbconfig.fragments.FrigoMachineFragment;
import com.elvinex.tmbconfig.fragments.InformationFragment;
import com.elvinex.tmbconfig.fragments.LogsFragment;
import com.elvinex.tmbconfig.fragments.MainFragment;
import com.elvinex.tmbconfig.fragments.MetrologicalFragment;
import com.elvinex.tmbconfig.fragments.RegistryFragment;
import com.elvinex.tmbconfig.fragments.RelaysFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The app starts on the main screen, and the drawer opens every screen with no recorder connected.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built fresh before each test, so no fragment or dialog carries over from another test.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // sDevice is static and outlives activities; clearing it makes every test start
        // disconnected, whatever an earlier test in the same process left behind.
        MainActivity.sDevice = null;
        // setup() runs the activity through create, start and resume, so its views and its first
        // fragment exist when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selects a drawer item using the real menu item from nav_view and returns whatever fragment
     * then sits in fl_content.
     */
    private Fragment open(int navItem) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        activity.onNavigationItemSelected(menu.findItem(navItem));
        // Fragment transactions run on the main looper; without this idle, findFragmentById would
        // still return the previous screen.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void splashOpensMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper's clock two seconds so the splash's delayed start of
        // MainActivity has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String poweredBy = "Powered by " + splash.getString(R.string.provider);
        assertEquals(poweredBy, ((TextView) splash.findViewById(R.id.txt_provider)).getText().toString());
        // The provider line reads the same in the splash's txt_provider and in MainActivity's
        // tv_provider, both built from R.string.provider.
        assertEquals(poweredBy, ((TextView) activity.findViewById(R.id.tv_provider)).getText().toString());

        // With no device, the first screen is MainFragment under the nav_main title.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MainFragment);
        assertEquals(activity.getString(R.string.nav_main), activity.getTitle().toString());
    }

    @Test
    public void drawerOpensEveryScreenWithItsTitle() {
        // Each row holds a drawer item id, the expected fragment class and the expected title
        // string; nav_main comes last, so returning to the main screen after the others is also
        // checked.
        Object[][] screens = {
                {R.id.nav_alarms, AlarmsFragment.class, R.string.nav_alarms},
                {R.id.nav_relays, RelaysFragment.class, R.string.nav_relays},
                {R.id.nav_frigo_machine, FrigoMachineFragment.class, R.string.nav_frigo_machine},
                {R.id.nav_information, InformationFragment.class, R.string.nav_information},
                {R.id.nav_metrological, MetrologicalFragment.class, R.string.nav_metrological_info},
                {R.id.nav_registry, RegistryFragment.class, R.string.nav_registry},
                {R.id.nav_logs, LogsFragment.class, R.string.nav_event_log},
                {R.id.nav_debugger, DebuggerFragment.class, R.string.nav_debugger},
                {R.id.nav_main, MainFragment.class, R.string.nav_main},
        };
        for (Object[] screen : screens) {
            Fragment fragment = open((Integer) screen[0]);
            assertEquals(screen[1], fragment.getClass());
            assertEquals(activity.getString((Integer) screen[2]), activity.getTitle().toString());
        }
        // The status and settings screens act on a device: without one the app asks to connect.
        for (int navItem : new int[]{R.id.nav_actions, R.id.nav_settings}) {
            // The loop above ended on nav_main, so still finding MainFragment shows the request
            // was refused rather than some other screen left open.
            assertEquals(MainFragment.class, open(navItem).getClass());
            assertEquals(activity.getString(R.string.connect_first), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void exitAsksBeforeClosing() {
        open(R.id.nav_exit);
        // Choosing exit shows a confirmation instead of finishing at once; isFinishing stays false
        // until its positive button is clicked and the looper idles.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quit_advice), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
