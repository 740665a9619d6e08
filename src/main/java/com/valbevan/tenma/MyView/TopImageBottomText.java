/*
 * A pressable tile holding a badge count, a top image, a title and a description. It is built on
 * BaseCompositeView, so the press background, click detection and touch routing come from there.
 * XML attributes set the initial content, sizes and visibility, plus optional pressed variants of
 * the image and the text colors. On touch down the pressed variants replace the normal ones, and
 * on release, cancel or drag out the normal ones return; each swap happens only for parts whose
 * attributes were given.
 */
package com.valbevan.tenma.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.tenma.utils.DensityUtils;
import com.valbevan.union.R;

/**
 * 上面image 下面文字
 */
public class TopImageBottomText extends BaseCompositeView
{
    private TextView mTvCardNum;
    private ImageView mTopImage;
    private TextView mTvTitle;
    private TextView mTvDescripe;

    private Context mContext;
    private int mDefTitleSize = 15;
    private int mDefTitleColor = 0x55000000;
    private int mDefTitlePressColor = 0x55ffffff;
    private int mDefDescripeSize = 15;
    private int mDefDescripeColor = 0x55000000;
    private int mDefDescripePressColor = 0x55ffffff;
    private int mDefNormalColor = 0;
    /**
     * Replaces the parent's opaque grey press color with a translucent default (alpha 120).
     */
    private int mDefPressColor = Color.argb(120, 204, 204, 204);

    /**
     * Snapshot of the normal state that childNoPressChange restores; null or -1 means that part
     * isn't swapped.
     */
    private Drawable mTopImageNoPressSrc = null;
    /**
     * -1 marks a color not given in XML; since opaque white is also -1 as an int, a white value
     * reads the same as not given.
     */
    private int mTvTitleNoPressColor = -1;
    private int mTvDescripeNoPressColor = -1;


    /**
     * Pressed-state values that childPressChange applies, under the same null and -1 rules.
     */
    private Drawable mTopImagePressSrc = null;
    private int mTvTitlePressColor = -1;
    private int mTvDescripePressColor = -1;
    /**
     * in java create view
     */
    public TopImageBottomText(Context context)
    {
        this(context, null);
    }

    /**
     * in xml create view
     */
    public TopImageBottomText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TopImageBottomText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        // setColor runs before setAttrs so that the normal and press colors from XML override
        // these defaults.
        setColor(mDefNormalColor,mDefPressColor);
        setAttrs(context, attrs);
    }

    private void initView(Context context)
    {
        // Inflating with this as root attaches the layout's children directly inside this view.
        View view = View.inflate(context, R.layout.view_top_image_bottom_text, this);
        mTvCardNum = view.findViewById(R.id.tv_card_num);
        mTopImage = view.findViewById(R.id.iv_top);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvDescripe = view.findViewById(R.id.tv_descripe);

    }

    private void setAttrs(Context context, AttributeSet attrs)
    {
        //获取设置的属性的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopImageBottomText);
        int indexCount = typedArray.getIndexCount();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        for(int i=0;i<indexCount;i++)
        {
            int index = typedArray.getIndex(i);
            // setNormalColor also repaints the background at once, while setPressColor only takes
            // effect on the next press.
            if(index == R.styleable.TopImageBottomText_topNormalColor)
            {
                setNormalColor(typedArray.getColor(index,mDefNormalColor));
            }else if(index == R.styleable.TopImageBottomText_topPressColor)
            {
                setPressColor(typedArray.getColor(index,mDefPressColor));
            }else if(index == R.styleable.TopImageBottomText_topImageSrc)
            {
                mTopImage.setImageDrawable(typedArray.getDrawable(index));
                mTopImageNoPressSrc = typedArray.getDrawable(index);
            }else if(index == R.styleable.TopImageBottomText_topImagePressSrc)
            {
                mTopImagePressSrc = typedArray.getDrawable(index);
            }else if(index == R.styleable.TopImageBottomText_topTitle)
            {
                mTvTitle.setText(typedArray.getString(index));
            }else if(index == R.styleable.TopImageBottomText_topTitleSize)
            {
                //自定义属性值
                mDefTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefTitleSize, displayMetrics);
                // 如果界面没有指定大小，则采用默认的大小
                float textSize = typedArray.getDimension(index, mDefTitleSize);
                // The default is converted from sp to px (for example, 15 sp at a scaled density
                // of 2 gives 30 px), and the field keeps the converted value; the final size is
                // applied in pixels.
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }else if(index == R.styleable.TopImageBottomText_topTitleColor)
            {
                mTvTitle.setTextColor(typedArray.getColor(index,mDefTitleColor));
                // The same color is stored so that childNoPressChange can restore it after a
                // press.
                mTvTitleNoPressColor = typedArray.getColor(index,mDefTitleColor);
            }else if(index == R.styleable.TopImageBottomText_topTitlePressColor)
            {
                mTvTitlePressColor = typedArray.getColor(index,mDefTitlePressColor);
            }  else if(index == R.styleable.TopImageBottomText_topTitleVisible)
            {
                // The integer maps 0 to VISIBLE, 1 to INVISIBLE and 2 to GONE; any other value
                // leaves the visibility as inflated.
                int titleVisiable = typedArray.getInt(index,0);
                switch (titleVisiable)
                {
                    case 0:
                        mTvTitle.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mTvTitle.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mTvTitle.setVisibility(GONE);
                        break;
                }
            }else if(index == R.styleable.TopImageBottomText_topDescripe)
            {
                mTvDescripe.setText(typedArray.getString(index));
            }else if(index == R.styleable.TopImageBottomText_topDescripeSize)
            {
                //自定义属性值
                mDefDescripeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefDescripeSize, displayMetrics);
                // 如果界面没有指定大小，则采用默认的大小
                float textSize = typedArray.getDimension(index, mDefDescripeSize);
                mTvDescripe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }else if(index == R.styleable.TopImageBottomText_topDescripeColor)
            {
                mTvDescripe.setTextColor(typedArray.getColor(index,mDefDescripeColor));
                mTvDescripeNoPressColor = typedArray.getColor(index,mDefDescripeColor);
            }else if(index == R.styleable.TopImageBottomText_topDescripePressColor)
            {
                mTvDescripePressColor = typedArray.getColor(index,mDefDescripePressColor);
            }  else if(index == R.styleable.TopImageBottomText_topDescripeVisible)
            {
                // Same mapping as for the title: 0 visible, 1 invisible, 2 gone.
                int titleVisiable = typedArray.getInt(index,0);
                switch (titleVisiable)
                {
                    case 0:
                        mTvDescripe.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mTvDescripe.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mTvDescripe.setVisibility(GONE);
                        break;
                }

            }
        }
        // Recycle only after the loop, since every branch reads from the TypedArray.
        typedArray.recycle();
    }

    @Override
    public void childPressChange()
    {
        // The parent calls this on touch down, together with its press background.
        super.childPressChange();
        if(mTopImagePressSrc != null)
            mTopImage.setImageDrawable(mTopImagePressSrc);

        if(mTvTitlePressColor!=-1)
            mTvTitle.setTextColor(mTvTitlePressColor);

        if(mTvDescripePressColor!=-1)
            mTvDescripe.setTextColor(mTvDescripePressColor);
    }

    @Override
    public void childNoPressChange() {
        // The parent calls this on release, on cancel, and on each move outside the bounds.
        super.childNoPressChange();
        if(mTopImageNoPressSrc != null)
            mTopImage.setImageDrawable(mTopImageNoPressSrc);

        if(mTvTitleNoPressColor!=-1)
            mTvTitle.setTextColor(mTvTitleNoPressColor);

        if(mTvDescripeNoPressColor!=-1)
            mTvDescripe.setTextColor(mTvDescripeNoPressColor);
    }

    /**
     * 设置角标数字
     */
    public void setCardNum(  int cardNum)
    {
        // Counts above 99 show as 99+, so 150 becomes 99+; zero or negative counts hide the badge
        // with INVISIBLE, so it still holds its space.
        mTvCardNum.setText(cardNum>99?"99+":String.valueOf(cardNum));
        mTvCardNum.setVisibility(cardNum>0?VISIBLE:INVISIBLE);
    }

    /**
     * 设置文字上边距
     */
    public void setCenterMarginTop(float topMargin)
    {
        // The cast requires the title's parent to be a LinearLayout; the dp value passes through
        // DensityUtils.dp2px before it becomes the margin.
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(mContext,topMargin);
        mTvTitle.setLayoutParams(layoutParams);
    }
}
