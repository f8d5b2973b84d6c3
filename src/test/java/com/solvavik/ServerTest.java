package com.solvavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvavik.general.DataLoader;
import com.solvavik.helper.SessionManager;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.signin.SignInService;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the stand-in event server: starts the server on a
 * free port, points the app's placeholder hosts at it, and offers the host's part (waiting for the
 * app's background work, following the activities it starts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String EVENTO_ID = "1";
    protected EventServer server;

    @Before
    public void startServer() {
        server = EventServer.start(0);
        System.setProperty("solvavik.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty(SignInService.USER_PROPERTY);
        SessionManager.getInstance().logout();
        System.clearProperty("solvavik.server");
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the app's loads run on real threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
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
        boolean[] result = new boolean[2];
        new DataLoader(success -> {
            result[0] = true;
            result[1] = success;
        }).load();
        waitUntil(() -> result[0]);
        if (!result[1]) {
            throw new AssertionError("the event data did not load");
        }
    }

    /** Starts the activity `from` started last, as the host would, and returns it once created. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
