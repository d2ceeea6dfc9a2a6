package com.talsatec.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivitySplash;
import com.talsatec.server.MockServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for a test class and opens the app the way its launcher does.
 */
public abstract class AppTestBase {

    protected static MockServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MockServer.start(0);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Each test starts the app afresh, with empty request queues. Robolectric drops the main looper's messages between
     * tests, so a request whose answer an earlier test left undelivered would stay in flight in the static queue, and
     * Volley holds back every later request of the same method and address behind it.
     */
    @Before
    public void freshRequestQueues() {
        for (Class<?> owner : new Class<?>[] {HttpUtils.class, HttpRequester.class}) {
            RequestQueue queue = ReflectionHelpers.getStaticField(owner, "requestQueue");
            if (queue != null) {
                queue.stop();
                ReflectionHelpers.setStaticField(owner, "requestQueue", null);
            }
        }
    }

    /** Launcher -> splash -> ActivityMain, as the app starts. */
    protected ActivityMain startApp() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next(splash, ActivityMain.class);
    }

    /** Opens the activity that {@code from} started last, as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * As a user waits out a reload: lets time pass (a loading dialog stays at least 400 ms) until the condition holds
     * and the dialog shown last is gone.
     */
    protected static void waitOutLoading(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean() && !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Runs the main looper until the condition holds: server answers arrive on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
