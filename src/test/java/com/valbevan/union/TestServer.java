package com.valbevan.union;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.valbevan.tenma.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

/**
 * The stand-in server for the tests: WebApi reads its address once, so a restart keeps the port.
 */
public final class TestServer {
    /**
     * port is 0 until the first start, then holds that server's port, so every later start asks
     * for the same one.
     */
    private static StandInServer server;
    private static int port;

    /** A server fresh from its seed, on the same port as the first. */
    public static synchronized StandInServer start() throws IOException {
        // Stops any running server first, so its port is free again.
        stop();
        server = StandInServer.start(port);
        port = new URL(server.baseUrl()).getPort();
        // Tests read this back to strip the server base from opened urls.
        System.setProperty("union.api", server.baseUrl());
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
        // Up to 200 rounds of 25 ms, about 5 s of sleeping, before failing with "timed out".
        for (int i = 0; i < 200; i++) {
            // Idles before each check so answers already posted to the main looper are run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Logs in on the server and stores the cookie as LoginActivity does. */
    public static void login(String userName, String password) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "login/comLogin")
                .post(new FormBody.Builder().add("userName", userName).add("password", password).build()).build();
        // A blocking call on the test thread. It returns before the activity under test is
        // launched.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Expects a body of the form {"data":{"token":...}}; any other shape throws here.
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // Stored with the "token=" prefix, in the cookie form that the web pages send.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "token=" + token);
    }

    /** A finger down and up on the view, for the views that click on touch. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same time, so this counts as a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
