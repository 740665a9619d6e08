/*
 * Callback receiving an ObservableScrollView with its current and previous x and y values.
 */
package com.valbevan.tenma.MyView;

public interface ScrollViewListener
{
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
