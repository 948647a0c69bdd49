package com.zaldetec.savefromnet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/** Starts the backend stand-in of stubs/ on a free port, points the app's settings at it, and waits for its answers. */
final class TestBackend {

    private static BackendStandIn server;

    static String start() throws IOException {
        if (server == null) {
            server = BackendStandIn.start(0);
        }
        System.setProperty("savefromnet.api.url", server.url());
        System.setProperty("savefromnet.links.url", server.url() + "process/");
        return server.url();
    }

    /** Idles the main looper, where Retrofit calls back, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the stand-in's answer");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Picasso's singleton dies with each test's main looper; the next test gets a new one. */
    static void resetPicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
