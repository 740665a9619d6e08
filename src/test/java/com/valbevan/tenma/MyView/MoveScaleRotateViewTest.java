/*
 * Robolectric test of MoveScaleRotateView's touch handling. The view starts GONE and show makes it
 * visible. A small jitter counts as a tap and does not move it. A drag moves its window, then the
 * release snaps x to the right edge minus 48 or to 0.
 */
package com.valbevan.tenma.MyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveScaleRotateViewTest {
    private MoveScaleRotateView view;

    private void touch(int action, float x, float y) {
        // Calls onTouchEvent directly with synthetic events at time 0, without window dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger from (20, 20) to (x, y), with the window laid out where it was dragged, then up. */
    private void drag(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, x, y);
        // Runs queued main-looper work between move and up, so any layout change posted during the
        // move is applied before the release.
        shadowOf(Looper.getMainLooper()).idle();
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapJitterDragAndSnap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MoveScaleRotateView(activity);
        assertEquals(View.GONE, view.getVisibility());
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());

        final int[] taps = {0};
        view.setSetOnSlideListener(new MoveScaleRotateView.setOnSlideListener() {
            @Override
            public void onLeftClick() {
                taps[0]++;
            }
        });
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        int y0 = params.y;
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // A 4 by 3 pixel move from (20, 20) is taken as a tap: the count becomes 1 and params.y
        // stays at y0.
        touch(MotionEvent.ACTION_MOVE, 24, 23);
        touch(MotionEvent.ACTION_UP, 24, 23);
        assertEquals(1, taps[0]);
        assertEquals(y0, params.y);

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        drag(screenWidth - 100, 320);
        // The drag changes y, and a release 100 pixels from the right puts x at screen width minus
        // 48.
        assertNotEquals(y0, params.y);
        assertEquals(screenWidth - 48, params.x);
        drag(60, 320);
        assertEquals(0, params.x);
        // Neither drag counted as a tap, so the count is still 1.
        assertEquals(1, taps[0]);
    }
}
