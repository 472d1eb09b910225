package com.elvinex.tmbconfig;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, connects it to the recorder stand-in and prints what the
 * main screen shows: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        RecorderLink link = new RecorderLink();
        MainActivity activity = link.connect();
        String screen = activity.getTitle() + "\n" + RecorderLink.screenText(activity.findViewById(R.id.fl_content));
        System.out.println("=== " + activity.getString(R.string.app_name) + " ===\n" + screen);
        // screen also contains the title, so the label may be matched there as well as in
        // fl_content.
        assertTrue(screen.contains(activity.getString(R.string.nav_main)));
    }
}
