/*
 * Starts the app the way the launcher does, through the package manager's launch intent, and
 * checks the logged-out home screen and that an unreachable server does not end the start.
 */
package com.valbevan.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity as Android does. */
    public static Activity launch() throws Exception {
        // Ensures the manifest's application class was created, so launches also run its startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnionApplication);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valbevan.union");
        // The cast is unchecked because the launcher class is only known by name at runtime.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, post-create, resume and visible, as on a real launch.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsHomeScreen() throws Exception {
        TestServer.start();
        Activity activity = launch();
        TestServer.waitFor(() -> activity.findViewById(R.id.tv_income_all) != null);

        assertEquals("--", text(activity, R.id.tv_income_all));
        assertEquals("--", text(activity, R.id.tv_income_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());
        assertEquals("登录", text(activity, R.id.tv_login));
    }

    @Test
    public void requestErrorsDoNotStopTheStart() throws Exception {
        TestServer.start();
        // Stopping right after starting leaves nothing listening, so every start-up request fails.
        TestServer.stop();
        try {
            Activity activity = launch();
            // The sleep lets the failed calls return; waitFor with an always-true condition then
            // idles the looper once to deliver them.
            Thread.sleep(300);
            TestServer.waitFor(() -> true);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());
            assertFalse(activity.isFinishing());
        } finally {
            // Restarted in finally so a server runs for whatever test follows.
            TestServer.start();
        }
    }
}
