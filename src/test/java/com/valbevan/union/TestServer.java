package com.valbevan.union;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * One stand-in server for the whole run: WebApi reads its address once, so a restart keeps the port.
 */
public final class TestServer {
    private static StandInServer server;
    private static int port;

    public static synchronized StandInServer start() throws IOException {
        if (server == null) {
            server = StandInServer.start(port);
            port = new URL(server.baseUrl()).getPort();
            System.setProperty("union.api", server.baseUrl());
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until done holds, for the answers that okhttp posts to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
