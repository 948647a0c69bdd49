/*
 * Runs the splash activity under Robolectric and moves the main looper's clock by hand. It checks
 * that the window is full screen, that the main menu starts and the splash finishes only after
 * about five seconds, and that nothing starts when the activity is destroyed before then.
 */
package com.zaldetec.savefromnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensTheMainMenuAfterFiveSecondsFullScreen() {
        LapSplashScreen splash = Robolectric.buildActivity(LapSplashScreen.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At 4900 ms the delay has not yet run out, so nothing may have started; the next 200 ms,
        // reaching 5100 ms, crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LapMainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingEarlierCancelsTheMainMenu() {
        ActivityController<LapSplashScreen> controller = Robolectric.buildActivity(LapSplashScreen.class).setup();
        // Destroying the activity before the delay and then idling six seconds checks that no
        // activity is started afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
