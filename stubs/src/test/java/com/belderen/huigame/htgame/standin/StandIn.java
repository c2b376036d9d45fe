package com.belderen.huigame.htgame.standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/**
 * Test helper for the stand-in of the app's backend: starts {@link StandInServer} once and points
 * the JVM's http.proxyHost/http.proxyPort at it, so every http:// host the app names reaches it
 * (and https.proxyHost/https.proxyPort at its {@link HttpsTunnel}, for the https:// ones).
 * Volley delivers answers on the main looper, so tests idle it with {@link #idleUntil}.
 */
public final class StandIn {
    private static StandInServer server;
    private static int httpsProxyPort;

    private StandIn() {
    }

    /** Starts the server (once) and sets the proxy properties; call from @BeforeClass or @Before. */
    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                server = new StandInServer();
                server.start();
                httpsProxyPort = HttpsTunnel.start(server.getPort());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort));
        return server;
    }

    /** Idles the main looper until done is true (10 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10000);
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        shadowOf(getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }
}
