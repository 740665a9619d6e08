/*
 * Runs the app start by hand. It starts the server from StandInServer on the standin.port property
 * (0 if unset) and points union.api at it. It then launches the activity through StartTest.launch,
 * waits until tv_income_all exists, and prints every shown, non-empty text in the view tree.
 */
package com.valbevan.union;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, then the launcher activity as Android starts it,
 * and what its home screen shows. mvn -q test -Dtest=AppStart [-Dstandin.port=8080]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Has to run before WebApi is first loaded, because WebApi copies union.api into static
        // fields only once.
        System.setProperty("union.api", standin.StandInServer.start(Integer.getInteger("standin.port", 0)).baseUrl());
        Activity activity = StartTest.launch();
        TestServer.waitFor(() -> activity.findViewById(R.id.tv_income_all) != null);
        System.out.println("Started " + activity.getClass().getName() + " against " + System.getProperty("union.api"));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Depth-first walk: a view's own text is printed before its children are visited in index
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
