/*
 * Draws one horizontal dashed line across the view at a height set by a fraction, with a text
 * label near the right edge, above or below the line. Callers set the percentage, display flag and
 * text, then call show() to redraw; onDraw paints nothing unless display is true and the text is
 * non-empty. onSizeChanged caches the width and a line range of 90% of the height, which drawing
 * relies on. Label widths are estimated from character counts using widths measured once in init.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.peldadex.bwell.utils.DipUtil;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 功能描述：血压水平线
 */


public class HoriLineView extends View {

    public static final String TAG = "HoriLineView";

    /**
     * Fraction of lineHeight counted up from its bottom: 0 puts the line at y = lineHeight and 1
     * at y = 0; values outside 0..1 are not clamped.
     */
    private float percentage;
    Paint mPaint, mPaint2;
    int mWidth, mHeight;
    Path mDashPath;
    int lineHeight;
    /**
     * Pixel widths of "X" strings of 1, 2, 3, 4, 5, 7 and 10 characters under mPaint, used to
     * estimate label width from length instead of measuring the real text.
     */
    int textWidth1, textWidth2,textWidth3,textWidth4, textWidth5,textWidth10,textWidth7;
    private boolean display;
    private String displayText;
    private int sp2px(Context context, float v) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (v * scale + 0.5f);
    }

    /**
     * Rounds to the nearest pixel: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public HoriLineView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor calls init; the one-argument constructor delegates here, so both get
     * their paints.
     */
    public HoriLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化刻度画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#fec724"));
        // 设置画笔宽度为1dp
        mPaint.setStrokeWidth(dp2px(getContext(),1));
        // Alternating 5px dashes and 5px gaps, starting one pixel into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mPaint.setPathEffect(effects);
        // This size matters because the widths below are measured with mPaint; it matches mPaint2
        // so the estimates fit the drawn label.
        mPaint.setTextSize(DipUtil.sp2px(getContext(),6));
        // 初始化文字画笔
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setColor(Color.parseColor("#fdc824"));
        mPaint2.setTextSize(DipUtil.sp2px(getContext(),6));
        // 初始化辅助的Path
        mDashPath = new Path();

        // Measured once here, so a later text-size change would not update these widths.
        textWidth1 = getTextWidth(mPaint, "X");
        textWidth2 = getTextWidth(mPaint, "XX");
        textWidth3 = getTextWidth(mPaint, "XXX");
        textWidth4 = getTextWidth(mPaint, "XXXX");
        textWidth5 = getTextWidth(mPaint, "XXXXX");
        textWidth7 = getTextWidth(mPaint, "XXXXXXX");
        textWidth10 = getTextWidth(mPaint, "XXXXXXXXXX");
    }


    /**
     * 测量view
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size super just set: 100px when the parent leaves it unspecified,
        // otherwise the parent's size, so wrap_content takes all available space.
        setMeasuredDimension(getMySize(100, widthMeasureSpec), getMySize(100, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 三个参数方别是，控件当前的宽、高，以及和旧的对比
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Example: height 200 gives lineHeight 180, so the line never goes below y = 180.
        lineHeight = (int) (mHeight * 0.9);

    }

    /**
     * 绘制空间
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTargetValue(canvas);
    }

    /**
     * The setters do not invalidate, so call this after changing percentage, display or text.
     */
    public void show() {
        invalidate();
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     * 绘制刻度点
     *
     * @param canvas
     */
    private void drawTargetValue(Canvas canvas) {
        if (display && !TextUtils.isEmpty(displayText)) {
            // Example: lineHeight 180 and percentage 0.25 give y = 180 * 0.75 = 135.
            int fang16height1 = (int) (lineHeight * (1 - percentage));
            mDashPath.reset();
            mDashPath.moveTo(0, fang16height1);
            mDashPath.lineTo(mWidth, fang16height1);
            canvas.drawPath(mDashPath, mPaint);
            // Lines in the lower half get the label baseline above them and lines in the upper
            // half get it below, offset by the width of two characters.
            int targetHeight = percentage < 0.5 ? fang16height1 - textWidth2 : fang16height1 + textWidth2;
            LogUtils.i(TAG,"----displayText : "+displayText);
            // x = width minus twice the estimated label width; with width 300 and a 3-character
            // width of 18, the label starts at 264.
            canvas.drawText(displayText, mWidth - getTextWidth(displayText) * 2, targetHeight, mPaint2);
        }
    }


    /**
     * 判断不同长度的数字字符串宽度
     *
     * @param text
     * @return
     */
    private int getTextWidth(String text) {
        // Lengths without a measured width (6, 8, 9, over 10) fall back to one character width
        // times the length.
        if (TextUtils.isEmpty(text)) return 0;
        switch (text.length()) {
            case 1:
                return textWidth1;
            case 2:
                return textWidth2;
            case 3:
                return textWidth3;
            case 4:
                return textWidth4;
            case 5:
                return textWidth5;
            case 7:
                return textWidth7;
            case 10:
                return textWidth10;
            default:
                return textWidth1 * (text.length());
        }
    }


    /**
     * 未指定测量大小时使用默认值 100
     *
     * @param h          默认值 100
     * @param measureSpec 父布局测量值
     * @return
     */
    private int getMySize(int h, int measureSpec) {
        int mySize;
        int mode = MeasureSpec.getMode(measureSpec);
        int fatherSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = h;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = fatherSize;
                break;
            }
            case MeasureSpec.EXACTLY: {
                mySize = fatherSize;
                break;
            }
            default:
                mySize = h;
        }
        return mySize;
    }

    /**
     * 获取文字的宽度
     *
     * @param paint
     * @param str
     * @return
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Rounding each character up can make the sum slightly larger than the width of
                // the whole string.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
