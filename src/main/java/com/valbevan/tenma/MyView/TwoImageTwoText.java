/*
 * Builds a compound view from the view_two_image_two_text layout, with a left and a right image, a
 * title and a description, and fills it from the TwoImageTwoText XML attributes. Both attribute
 * constructors inflate the children, apply default background colors and then read the attributes.
 * Afterwards, public setters change the texts and the description's visibility and color, and
 * getLeftImg hands out the left ImageView.
 */
package com.valbevan.tenma.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.union.R;

/**
 * 两个图片，两个文案的自定义布局
 */
public class TwoImageTwoText extends BaseCompositeView {

    /**
     * Default text sizes are in sp and are converted to pixels only when the matching size
     * attribute is read.
     */
    private int mDefTitleSize = 15;
    /**
     * Colors are ARGB ints. The text default 0x55FFFFFF is white at alpha 0x55, the normal
     * background is fully transparent, and the pressed background is a grey at alpha 120.
     */
    private int mDefTitleColor = 0x55FFFFFF;
    private int mDefDescribeSize = 15;
    private int mDefDescribeColor = 0x55FFFFFF;
    private int mDefNormalColor = 0x00000000;
    private int mDefPressColor = Color.argb(120,204,204,204);
    private TextView mTvTitle,mTvDescribe;
    private ImageView mImageLeft,mImageRight;

    public TwoImageTwoText(Context context) {
        // With null attrs the attribute loop finds nothing set, so only the defaults apply.
        this(context, null);
    }

    public TwoImageTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first because setAttrs writes into the child views it looks up.
        // setColor runs before setAttrs so that twoNormalColor and twoPressColor from XML replace
        // the defaults.
        initView(context);
        setColor(mDefNormalColor, mDefPressColor);
        setAttrs(context, attrs);
    }

    public TwoImageTwoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setColor(mDefNormalColor, mDefPressColor);
        setAttrs(context, attrs);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views as children of this view, so the
        // lookups below search the inflated tree.
        View root = View.inflate(context, R.layout.view_two_image_two_text, this);
        mImageLeft = root.findViewById(R.id.iv_left);
        mImageRight = root.findViewById(R.id.iv_right);
        mTvTitle = root.findViewById(R.id.tv_title);
        mTvDescribe = root.findViewById(R.id.tv_describe);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,  R.styleable.TwoImageTwoText);
        // getIndexCount counts only the attributes that actually have values, so each child keeps
        // its layout values unless the XML sets that attribute.
        int attrCount = array.getIndexCount();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < attrCount; ++i) {
            int attr = array.getIndex(i);
            if ( attr == R.styleable.TwoImageTwoText_twoNormalColor) { // 常态颜色
                setNormalColor(array.getColor(attr, mDefNormalColor));
            } else if (attr == R.styleable.TwoImageTwoText_twoPressColor) { // 按下颜色
                setPressColor(array.getColor(attr, mDefPressColor));
            } else if (attr == R.styleable.TwoImageTwoText_twoLeftImage) { // 左图
                mImageLeft.setImageDrawable(array.getDrawable(attr));
            } else if (attr == R.styleable.TwoImageTwoText_twoRightImage) { // 右图
                mImageRight.setImageDrawable(array.getDrawable(attr));
            } else if (attr == R.styleable.TwoImageTwoText_twoTitle) { // 标题文案
                mTvTitle.setText(array.getString(attr));
            } else if (attr == R.styleable.TwoImageTwoText_twoTitleSize) { // 标题字号
                mDefTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefTitleSize, dm);
                float textSize = array.getDimension(attr, mDefTitleSize);
                // getDimension returns pixels, font scale included, so they are set as pixels.
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (attr == R.styleable.TwoImageTwoText_twoTitleColor) { // 标题颜色
                mTvTitle.setTextColor(array.getColor(attr, mDefTitleColor));
            } else if (attr == R.styleable.TwoImageTwoText_twoDescribe) { // 描述文案
                mTvDescribe.setText(array.getString(attr));
            } else if (attr == R.styleable.TwoImageTwoText_twoDescribeSize) { // 描述字号
                mDefDescribeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefDescribeSize, dm);
                float textSize = array.getDimension(attr, mDefDescribeSize);
                mTvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (attr == R.styleable.TwoImageTwoText_twoDescribeColor) { // 描述颜色
                mTvDescribe.setTextColor(array.getColor(attr, mDefDescribeColor));
            } else if (attr == R.styleable.TwoImageTwoText_twoDescribeVisible) { // 描述可见性
                // Values 0, 1 and 2 map to VISIBLE, INVISIBLE and GONE; any other value leaves the
                // description as it was.
                switch (array.getInt(attr, 0)) {
                    case 0:
                        mTvDescribe.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mTvDescribe.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mTvDescribe.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // Recycling returns the TypedArray to the system pool, so it must not be read after this.
        array.recycle();
    }

    public void setDescribeText(String str) {
        mTvDescribe.setText(str);
    }

    public void setDescribeVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the description still takes up its space; only the XML
        // attribute can make it GONE.
        mTvDescribe.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String str) {
        mTvTitle.setText(str);
    }

    public void setRightTextColor(boolean boo){
            // True sets a mid grey and false sets RGB 255,153,6, in both cases on the description
            // text.
            mTvDescribe.setTextColor(boo ?  Color.rgb(153,153,153) : Color.rgb(255,153,6));
    }

    public ImageView getLeftImg() {
        return mImageLeft;
    }
}
