package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the start routes a clean install, and a signed-in member's start opens the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndRouteTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Runs the splash screen until it hands on, and returns the screen it starts. */
    static Intent splashHandOff() {
        SplashActivity splash = Host.start(SplashActivity.class, null);
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aCleanInstallAsksForTheLanguageAndASignedInMemberGetsTheFiveTabs() {
        assertEquals(ChooseLanguageActivity.class.getName(), splashHandOff().getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), Host.signIn("alice@example.com", "alice123").getComponent().getClassName());

        Intent next = splashHandOff();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Host.start(MainActivity.class, next);
        Class<?>[] tabs = {FoodKingHomeActivity.class, CouponActivity.class, WeeklyAdActivity.class,
                WalletActivity.class, AccountActivity.class};
        assertEquals(tabs.length, main.getTabHost().getTabWidget().getTabCount());
        for (int i = 0; i < tabs.length; i++) {
            main.getTabHost().setCurrentTab(i);
            Host.settle();
            Activity tab = main.getCurrentActivity();
            assertTrue(tab.getClass().getName(), tabs[i].isInstance(tab));
        }
    }
}
