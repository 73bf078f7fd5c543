/*
 * Checks that MainActivity starts WelcomeActivity once two seconds of main-looper time have
 * passed, and starts nothing if it is destroyed before then. Time moves forward by idling
 * Robolectric's main looper, so the tests never wait in real time.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void splashOpensWelcomeAfterTwoSeconds() {
        MainActivity splash = open(MainActivity.class);
        // At 1900 ms the screen is just short of the two-second mark, so it must not have started
        // any activity yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WelcomeActivity welcome = openNext(splash);
        assertEquals(java.util.List.of(
                "Welcome to Machine Docs Assistant. Find manuals, pages and videos for your machine.",
                "Take tour", "Get started"), texts(welcome.findViewById(android.R.id.content)));
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();

        // The screen is torn down before any time passes and then idled for the full 2000 ms,
        // which checks that the pending hand-off does not run after destroy.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
