/*
 * Gives each test its own EventServer on a port the system picks and publishes its address in the
 * solvavik.server system property. stopServer removes that address, the user set by signIn and the
 * session, so no test leaks into the next. The static helpers do the rest of the host's work.
 * loadEvent blocks through waitUntil until DataLoader reports, follow and next read the intents
 * Robolectric recorded for an activity, and layout forces a measure and layout pass so that pager
 * pages and list rows exist. text and titles then read what a screen shows.
 */
package com.solvavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvavik.general.DataLoader;
import com.solvavik.helper.SessionManager;
import com.solvavik.listeners.ConnectionListener;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.signin.SignInService;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the stand-in event server: starts the server on a
 * free port, points the app's placeholder hosts at it, and offers the host's part (waiting for the
 * app's background work, following the activities it starts, laying screens out) and readers of
 * what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * The event id every test selects; JogosTest also uses it as the key of the stored event data.
     */
    protected static final String EVENTO_ID = "1";
    /**
     * Made fresh before each test and stopped after it.
     */
    protected EventServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so the real port is read back from port() on
        // the next line.
        server = EventServer.start(0);
        System.setProperty("solvavik.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clears what signIn set, so the next test starts signed out and with no user property.
        System.clearProperty(SignInService.USER_PROPERTY);
        SessionManager.getInstance().logout();
        System.clearProperty("solvavik.server");
        // Stopped last, after the property that points at it is gone.
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the app's loads run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 15 s deadline on the wall clock: the app's loads run on real threads, so only real
        // time lets them finish.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The main looper is drained before each check, so results that background threads
            // post back are delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that already holds
            // passes even when the time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short pause gives the background threads time without busy spinning; each
                // round costs about 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Selects the sample event (and a university, when given) and loads its data as the start does. */
    protected static void loadEvent(String universidadeId) {
        AppPreferences.setEventoId(context(), EVENTO_ID);
        if (universidadeId != null) {
            AppPreferences.setUniversidadeId(context(), universidadeId);
        }
        // result[0] marks that the callback ran and result[1] holds its success flag; an array
        // lets the lambda write them.
        boolean[] result = new boolean[2];
        new DataLoader(success -> {
            result[0] = true;
            result[1] = success;
        }).load();
        // The wait is on the ran flag, not on success, so a failed load shows as the assertion
        // below and not as a timeout.
        waitUntil(() -> result[0]);
        if (!result[1]) {
            throw new AssertionError("the event data did not load");
        }
    }

    /** Starts the activity `from` started last, as the host would, and returns it once created. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            // The class is loaded by the intent's component name; the cast is unchecked, so a
            // wrong T fails with a ClassCastException at the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate and resume and makes it
            // visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity `from` starts and returns its class name. */
    protected static String next(Activity from) {
        // peek leaves the intent in place, so the get on the next line still finds it; if nothing
        // is started, waitUntil fails after 15 s.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Signs the given user ("Name|email|id") in, as the sign-in button does. */
    protected static void signIn(String user) {
        // The user string is passed on through this system property, which stopServer clears.
        System.setProperty(SignInService.USER_PROPERTY, user);
        SessionManager.getInstance().login(new ConnectionListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError() {
                // A failed login fails the test from inside the callback; a successful one needs
                // no action.
                throw new AssertionError("login failed");
            }
        });
    }

    /** Runs what the main thread has due, then lays the screen out (pager pages and list rows appear on layout). */
    protected static void layout(Activity a) {
        // Idles first, so work already posted to the main thread is in place before the views are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        // A fixed 1080x4000 px leaves room for long lists, because RecyclerView creates child
        // views only for rows that fit, and the row helpers count children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The text of a TextView under root, or null when there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null both when the id is absent and when no view is found.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Searches the activity's whole window from its decor view.
     */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null page title into "null" instead of throwing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }
}
