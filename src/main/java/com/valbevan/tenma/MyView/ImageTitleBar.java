/*
 * A title bar that inflates a layout holding a left image, a center title and a right image into
 * itself, styles them from XML attributes, and forwards taps on the two images to separate
 * callbacks. The constructor chain ends in the three-argument constructor. It finds the child
 * views first, then applies attributes to them, then attaches itself as their click listener, so
 * both later steps depend on those views already being found. The title text can also be read and
 * changed at run time.
 */
package com.valbevan.tenma.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevan.union.R;

/**
 * 图片文字titleBar
 */
public class ImageTitleBar extends FrameLayout implements View.OnClickListener {
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mCenterTitle;
    private int mDefDesTitleSize = 20;

    /**
     * in java create view will invoke this constructor
     */
    public ImageTitleBar(Context context) {
        this(context, null);
    }

    /**
     * in xml create view will invoke this constructor
     */
    public ImageTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Base constructor
     *
     * @param context     上下文
     * @param attrs       自定义属性
     * @param defStyleAttr 添加默认样式
     */
    public ImageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because setAttrs and setListener use the child view fields it
        // fills.
        initView(context);
        setAttrs(context, attrs);
        setListener();
    }

    /**
     * 初始化 view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_image_title_bar, this);
        mLeftImage = view.findViewById(R.id.left_image);
        mRightImage = view.findViewById(R.id.right_image);
        mCenterTitle = view.findViewById(R.id.center_title);
    }

    /**
     * 设置属性支持
     */
    private void setAttrs(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTitleBar);
        // getIndexCount covers only attributes actually present, so each branch runs only when
        // that attribute is set in XML; views with no attribute keep their layout defaults.
        int indexCount = typedArray.getIndexCount();
        //遍历循环属性，并给予定义
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.ImageTitleBar_barLeftImage) {
                mLeftImage.setImageDrawable(typedArray.getDrawable(index));
            } else if (index == R.styleable.ImageTitleBar_barTitle) {
                mCenterTitle.setText(typedArray.getString(index));
            } else if (index == R.styleable.ImageTitleBar_barTitleGravity) {
                mCenterTitle.setGravity(typedArray.getInt(index, Gravity.CENTER));
            } else if (index == R.styleable.ImageTitleBar_barTitleSize) {
                //获取屏幕分辨率对象
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                //自定义属性值
                mDefDesTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, displayMetrics);
                // 如果界面没有指定大小，则采用默认的大小
                float textSize = typedArray.getDimension(index, mDefDesTitleSize);
                // getDimension returns pixels, font scale included, so they are set as pixels.
                mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (index == R.styleable.ImageTitleBar_barTitleColor) {
                mCenterTitle.setTextColor(typedArray.getColor(index, Color.BLACK));
            } else if (index == R.styleable.ImageTitleBar_barTitleMarginLeft) {
                // The cast requires the title's parent in the inflated layout to be a
                // RelativeLayout; the pixel dimension is truncated to int, so 12.7 becomes 12.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                params.leftMargin = (int) typedArray.getDimension(index, 0);
                // Setting the params again makes the view request a new layout with the changed
                // margin.
                mCenterTitle.setLayoutParams(params);
            } else if (index == R.styleable.ImageTitleBar_barTitleMarginRight) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                params.rightMargin = (int) typedArray.getDimension(index, 0);
                mCenterTitle.setLayoutParams(params);
            } else if (index == R.styleable.ImageTitleBar_barRightImage) {
                mRightImage.setImageDrawable(typedArray.getDrawable(index));
            }
        }
        // Recycling returns the TypedArray for reuse; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The title is not given this listener, so taps on it reach no callback.
        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
    }

    /**
     * 单击响应
     */
    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a tap on a side with no listener registered is ignored.
        switch (v.getId()) {
            case R.id.left_image:
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onLeftClick();
                }
                break;
            case R.id.right_image:
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick();
                }
                break;
        }

    }

    ////////////////////////////////////左边图片点击事件///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private OnLeftClickListener mOnLeftClickListener;

    /**
     * Callback for taps on the left image; only one is held, and setting another replaces it.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
    }

    ////////////////////////////////////////右边图片点击事件////////////////////////////////////////////////////////////////////////////////////////////////
    private OnRightClickListener mOnRightClickListener;

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * This replaces any earlier right-tap callback; passing null turns right taps off.
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
    }


    ///////////////////////////////////动态设置标题名称//////////////////////////////////////////////////////////////////////////////////////////////
    public void setTitle(String title) {
        mCenterTitle.setText(title);
    }

    public String getTitle() {
        // Returns the displayed text as a String, including text set from the barTitle attribute.
        return mCenterTitle.getText().toString();
    }

    public ImageView getRightImage() {
        // Exposes the right image view so callers can change its drawable or visibility directly.
        return mRightImage;
    }
}
