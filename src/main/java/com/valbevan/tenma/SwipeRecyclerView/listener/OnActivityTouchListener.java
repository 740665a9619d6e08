/*
 * Callback handed a touch MotionEvent so the implementer can read its coordinates.
 */
package com.valbevan.tenma.SwipeRecyclerView.listener;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
