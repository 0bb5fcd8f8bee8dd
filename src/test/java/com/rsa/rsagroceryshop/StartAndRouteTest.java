package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rsa.rsagroceryshop.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

/** The start routes a clean install, and a signed-in member's start opens the five tabs. */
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
            Activity tab = Host.tab(main, i);
            assertTrue(tab.getClass().getName(), tabs[i].isInstance(tab));
        }
    }

    /**
     * A server version newer than the app's opens the update dialog on the first three starts of
     * a day; the fourth stamps the day and later starts that day skip the check until the next
     * day. Each start sends the push token to the server (after the version check, on the same
     * serial executor).
     */
    @Test
    public void theUpdateDialogShowsOnTheFirstStartsOfADayAndThePushTokenReachesTheServer() {
        standIn.server.getSeed().addProperty("appVersion", "2.0.0");
        Intent signedIn = Host.signIn("alice@example.com", "alice123");
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Map<String, String> device = standIn.server.getMembers().get("41000000001").settings;
        StringBuilder shown = new StringBuilder();
        for (int start = 1; start <= 6; start++) {
            if (start == 6) {
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);
                PrefUtils.setPrefAppUpdateDate(RuntimeEnvironment.getApplication(), yesterday.get(Calendar.DAY_OF_YEAR));
            }
            ShadowDialog.reset();
            device.remove("DeviceInfo");
            MainActivity main = Host.start(MainActivity.class, signedIn);
            Host.waitFor(() -> token.equals(device.get("DeviceInfo")));
            Host.settle();
            shown.append(SignInTest.dialogs().contains(main.getString(R.string.utils_update_available, "2.0.0")) ? "U" : "-");
        }
        assertEquals("UUU--U", shown.toString());
    }
}
