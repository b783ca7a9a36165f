/*
 * Checks the launch path. The Robolectric application is a MainApplication, and SplashActivity,
 * with the main looper run for up to 10 seconds, starts HomeActivity with FLAG_ACTIVITY_CLEAR_TASK
 * and finishes itself.
 */
package com.briroza.tjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briroza.tjk.main.activity.HomeActivity;
import com.briroza.tjk.main.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @Test
    public void splashOpensHomeAfterTheCountdown() throws Exception {
        // TestMainApplication extends MainApplication, so this holds when Robolectric picks the
        // test subclass.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 10));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The flag is tested by bit mask because the intent may carry other flags as well.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());
    }
}
