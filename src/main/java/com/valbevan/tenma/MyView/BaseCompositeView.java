/*
 * A FrameLayout that acts as one pressable, clickable unit. It takes every touch event itself,
 * paints a press background on touch down, and restores the normal background on release, on
 * cancel, or when the finger moves out of its measured bounds. A release that never left the
 * bounds calls the listener given to setOnClickListener(OnClickListener). Subclasses override
 * childPressChange and childNoPressChange, which run with each background change, to restyle their
 * own children.
 */
package com.valbevan.tenma.MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BaseCompositeView extends FrameLayout {

    /**
     * The default normal background is fully transparent (alpha 0), and the press color is opaque
     * grey.
     */
    private int colorNormal = Color.argb(0, 0, 0, 0);
    private int colorPress = Color.rgb(204, 204, 204);
    private boolean isOutSide;
    private int positionX;
    private int positionY;
    private int width;
    private int height;
    private OnClickListener OnClickListener;

    public interface OnClickListener {
        void OnClick(BaseCompositeView view);
    }

    public BaseCompositeView(Context context) {
        this(context, null);
    }

    public BaseCompositeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCompositeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isOutSide = false;
                // Size is captured at touch down so that MOVE can test the bounds; for example,
                // with width 200, a move to x = 210 or x = -5 marks the touch as outside.
                width = this.getMeasuredWidth();
                height = this.getMeasuredHeight();
                this.setBackgroundColor(colorPress);
                childPressChange();
                break;
            case MotionEvent.ACTION_UP:
                if (OnClickListener != null && !isOutSide) {
                    OnClickListener.OnClick(this);
                }
                setBackgroundColor(colorNormal);
                childNoPressChange();
                break;
            case MotionEvent.ACTION_MOVE:
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if (positionX < 0 || positionX > width || positionY < 0 || positionY > height) {
                    this.isOutSide = true;
                    setBackgroundColor(colorNormal);
                    childNoPressChange();
                } else {
                    // Moving back inside clears the flag, so a release there still fires the
                    // click.
                    this.isOutSide = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(colorNormal);
                childNoPressChange();
                break;
            default:
                break;
        }
        // super.dispatchTouchEvent is never called, so children get no touch events; returning
        // true keeps the rest of the gesture coming here.
        return true;
    }


    public void childPressChange() {

    }

    public void childNoPressChange() {

    }

    /**
     * This overloads View.setOnClickListener with the nested interface; only a listener set here
     * is called by dispatchTouchEvent.
     */
    public void setOnClickListener(OnClickListener listener) {
        OnClickListener = listener;
    }

    public void setColor(int colorNormal, int colorPress) {
        this.colorNormal = colorNormal;
        this.colorPress = colorPress;
        this.setBackgroundColor(colorNormal);
    }

    public void setNormalColor(int color) {
        this.colorNormal = color;
        this.setBackgroundColor(colorNormal);
    }

    public void setPressColor(int color) {
        // The color is only stored; it appears on the next touch down.
        this.colorPress = color;
    }
}
