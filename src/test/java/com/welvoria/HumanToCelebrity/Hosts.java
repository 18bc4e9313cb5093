package com.welvoria.HumanToCelebrity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support: points InternetCheck at this machine and waits out background work. */
class Hosts {
    /**
     * One listening socket for the whole run keeps the online port open across tests.
     */
    private static ServerSocket nameServer;

    /** Online: a socket that listens here; offline: a port that was just closed. */
    static void online(boolean online) throws IOException {
        if (nameServer == null) {
            nameServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
        int port = nameServer.getLocalPort();
        if (!online) {
            // Opened and closed at once, so nothing listens on this port and connecting to it
            // fails quickly.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = closed.getLocalPort();
            }
        }
        // InternetCheck reads its host and port from these properties.
        System.setProperty("internetcheck.host", "localhost");
        System.setProperty("internetcheck.port", String.valueOf(port));
    }

    /** Runs the main looper, its clock 10 ms on a turn, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Posted main-looper work runs as the clock moves. The real sleep gives background
            // threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
