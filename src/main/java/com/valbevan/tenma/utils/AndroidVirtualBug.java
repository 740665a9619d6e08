/*
 * Works out the navigation bar height as the display's real height minus the height available to
 * the app.
 */
package com.valbevan.tenma.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class AndroidVirtualBug {

    /**
     * 虚拟导航栏的高度为y，没有导航栏时为0
     */
    public static Point getNavigationBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appSize = new Point();
        Point realSize = new Point();
        display.getSize(appSize);
        display.getRealSize(realSize);
        // Only y carries the result and x is always 0. A real height of 1920 and an app height of
        // 1794 give 126; a negative difference becomes 0.
        return new Point(0, Math.max(0, realSize.y - appSize.y));
    }
}
