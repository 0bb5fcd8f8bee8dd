package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Host configuration for running the app under Robolectric (the Android host): the real TabHost,
 * TabActivity and ActivityGroup run MainActivity's tabs, and a few helpers drive screens the way
 * the host does (start an activity, let its async calls finish, read what it shows). The shadows are
 * installed for every test by src/test/resources/robolectric.properties.
 */
public class Host {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SandboxPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "com.android.sdksandbox";
        }
    }

    /** Starts a screen as the system would, after giving the activity thread its system context. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        try {
            Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
            systemContext.setAccessible(true);
            systemContext.set(ActivityThread.currentActivityThread(), RuntimeEnvironment.getApplication().getBaseContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (intent == null) {
            intent = to(screen);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** An intent from the app to the given screen. */
    public static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Signs in through LoginActivity as a user does, after dropping the screens started before; returns the screen it hands on to. */
    public static Intent signIn(String userName, String password) {
        while (next() != null) {
        }
        LoginActivity login = start(LoginActivity.class, null);
        signIn(login, userName, password);
        return next(login);
    }

    /** Types the user name and password on the sign-in screen and taps Sign in. */
    public static void signIn(LoginActivity login, String userName, String password) {
        type(login, R.id.edtUserName, userName);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.txtSignIn).performClick();
    }

    /** The next screen started by any screen (tab screens included), in the order they were started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the screen to start the next one (the host keeps one queue for all screens). */
    public static Intent next(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Builds the screen the given one started, from the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Shows a tab of the main screen and returns its activity. */
    public static Activity tab(MainActivity main, int tab) {
        main.getTabHost().setCurrentTab(tab);
        settle();
        return main.getCurrentActivity();
    }

    /** Waits for the screen's list to get what its async call loaded. */
    public static RecyclerView loaded(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        waitFor(() -> view.getAdapter() != null);
        return view;
    }

    /** Types text into a field of the screen. */
    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The error a field of the screen shows, or null. */
    public static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the dialog on top (the app's info and confirm dialogs), or null when none shows. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txtDialogMessage);
        return message == null ? null : message.getText().toString();
    }

    /** Clicks a button of the dialog on top. */
    public static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Runs the main looper until the condition holds (async calls finish on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the screen's pending async calls and posted work finish: at least 400 ms, and until no
     * AsyncTask is queued or running and the main looper is idle (a slow machine waits longer).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() >= end && noAsyncWork() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * No AsyncTask is queued, running or handed on. A task handed to a new pool thread is neither
     * active nor queued until that thread, runnable meanwhile, takes it; an idle pool thread waits.
     */
    static boolean noAsyncWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE);
    }

    /** The first text view of the tree (depth first) that matches, or null. */
    public static TextView find(View view, Predicate<TextView> match) {
        if (view instanceof TextView && match.test((TextView) view)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible text of a screen, one text view a line. */
    public static String text(Activity screen) {
        return text(screen.getWindow().getDecorView());
    }

    /** The visible text of a view tree, one text view a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
