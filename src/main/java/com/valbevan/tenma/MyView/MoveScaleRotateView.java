/*
 * A small floating button that adds itself to the activity's window manager as a non-focusable
 * application window. The window is 68 by 40 dp, sits at the top-left origin shifted 100 dp down,
 * and starts hidden. Touch handling separates taps from drags: a drag past a density-based
 * threshold moves the window with the finger and, on release, snaps it to the left or right screen
 * edge, while a release without a drag calls the registered listener. show and hide toggle
 * visibility, and destory removes the window from the window manager.
 */
package com.valbevan.tenma.MyView;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valbevan.tenma.utils.DensityUtils;
import com.valbevan.union.R;

public class MoveScaleRotateView extends RelativeLayout {
    private WindowManager wm;
    private int screenWidth;
    private int screenHeight;
    private int dpi;
    private setOnSlideListener mSetOnSlideListener;

    private WindowManager.LayoutParams wmParams;
    private float x;
    private float y;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean isScroll;

    public MoveScaleRotateView(Activity activity) {
        super(activity);
        setBackgroundResource(R.drawable.shape_goto_zm);
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dpi holds a pixel size picked from the density bucket; a third of it is the drag
        // threshold.
        dpi = dpi(dm.densityDpi);
        // 得到屏幕的长和宽**********
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind this one.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置悬浮窗的长得宽
        wmParams.width = DensityUtils.dp2px(activity, 68);
        wmParams.height = DensityUtils.dp2px(activity, 40);
        wmParams.y = DensityUtils.dp2px(activity, 100);
        wm.addView(this, wmParams);
        hide();
    }

    /**
     * Maps density to a size by bucket boundaries; for example, 480 dpi exceeds DENSITY_XHIGH
     * (320) and returns 108, giving a drag threshold of 108 / 3 = 36 px.
     */
    private int dpi(int dpi) {
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return 36;
        } else if (dpi <= DisplayMetrics.DENSITY_DEFAULT) {
            return 48;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return 48 + 24;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 48 + 48;
        } else {
            return 48 + 60;
        }
    }

    /**
     * Only stores the given dpi; it adds nothing to a window and sets up no window parameters.
     */
    public MoveScaleRotateView(Context context, AttributeSet attrs, int dpi) {
        super(context, attrs);
        this.dpi = dpi;
    }


    // 悬浮窗是否展示
    public void show() {
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destory() {
        hide();
        wm.removeViewImmediate(this);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are stored before the switch because updateViewPosition() reads
        // them from these fields.
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch offset inside the view is kept so that a drag moves the window without
                // the grab point jumping under the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every move updates the position; before that, moves
                // within dpi / 3 px on both axes are treated as jitter.
                if (isScroll) {
                    updateViewPosition();
                } else if (Math.abs(mTouchStartX - event.getX()) > dpi / 3 || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                } else {
                    // 移动距离太小，不算拖动
                    break;
                }
                isScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that dragged snaps to an edge; one that didn't calls the listener's
                // onLeftClick, if a listener is set.
                if (isScroll) {
                    autoView();
                } else if (mSetOnSlideListener != null) {
                    mSetOnSlideListener.onLeftClick();
                }
                isScroll = false;
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return true;
    }

    /**
     * 隐藏
     */
    private void autoView() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Compares the view's left edge with the screen center minus half the view width, which
        // amounts to comparing centers; for example, on a 1080 px screen a view 136 wide gives a
        // threshold of 472, so a left edge at 400 snaps left.
        if (location[0] < screenWidth / 2 - getWidth() / 2) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }

    /**
     * 根据方向隐藏
     */
    private void updateViewPosition(int postion) {
        switch (postion) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                // dpi is used as the view width here.
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;
        }
        wm.updateViewLayout(MoveScaleRotateView.this, wmParams);
    }

    private void updateViewPosition() {
        //更新浮动窗口位置参数
        wmParams.x = (int) (x - mTouchStartX);
        // screenHeight/25 is a fixed offset, about 76px on a 1920px screen.
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(MoveScaleRotateView.this, wmParams); // 刷新显示
    }

    ////////////////////////////点击上面//////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setSetOnSlideListener(setOnSlideListener setOnSlideListener) {
        mSetOnSlideListener = setOnSlideListener;
    }

    public interface setOnSlideListener {
        void onLeftClick();
    }

}
