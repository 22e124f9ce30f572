/*
 * Draws a single vertical bar: a full-height track, a value line rising from its bottom, an
 * optional label above the value and a title in a strip below. setValues and
 * setAnimationPercentage store their inputs and invalidate. onSizeChanged fixes the centre x and
 * sets the bar height to 90% of the view height. onDraw paints the track, the value line and the
 * title in that order, so the value overlays the track. All drawing shares one Paint, and
 * getWellSize shrinks its text size until a label is narrower than the view.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {
    Paint mPaint;
    public float lineValuePercentage;
    /**
     * Scales the bar's top coordinate; 1 draws the final position.
     */
    public float animationPercentage = 1;
    int mWidth, mHeight;
    int halfWidth;
    public String title = "";
    public String topTitle;
    int lineHeight;
    /**
     * Widths of sample strings measured once at 6sp in init and looked up by length in
     * getTextWidth(String).
     */
    int textWidth1, textWidth2, textWidth3, textWidth4, textWidth5, textWidth10, textWidth7;
    int color1, color2, color3, lineWeight, textSize;

    private int sp2px(Context context, float v) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating to round: 6sp at scaledDensity 2.75 is 16.5, which becomes
        // 17.
        return (int) (v * scale + 0.5f);
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineWeight = dp2px(getContext(), 2);
        mPaint.setStrokeWidth(lineWeight);
        textSize = sp2px(getContext(), 6);
        mPaint.setTextSize(textSize);
        textWidth1 = getTextWidth(mPaint, "X");
        textWidth2 = getTextWidth(mPaint, "XX");
        textWidth3 = getTextWidth(mPaint, "XXX");
        textWidth4 = getTextWidth(mPaint, "XXXX");
        textWidth5 = getTextWidth(mPaint, "XXXXX");
        textWidth7 = getTextWidth(mPaint, "2018-24");
        textWidth10 = getTextWidth(mPaint, "2018-06-15");
        color1 = Color.parseColor("#232e40");
        color2 = Color.parseColor("#4FAFFA");
        color3 = Color.parseColor("#4FAFFA");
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
        // Replaces the size from super with getMySize, so wrap_content fills the parent's limit
        // and only an unspecified spec falls back to 100 px.
        setMeasuredDimension(getMySize(100, widthMeasureSpec), getMySize(100, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 三个参数方别是，控件当前的宽、高，以及和旧的对比
        mWidth = getMeasuredWidth();
        halfWidth = mWidth / 2;
        mHeight = getMeasuredHeight();
        // The lower 10% of the height is left for the title drawn by drawTitles.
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
        drawHachures(canvas);
        drawSolidLine(canvas);
        drawTitles(canvas);
    }

    private void drawTitles(Canvas canvas) {
        if (TextUtils.isEmpty(title)) return;
        {
            mPaint.setColor(color3);
            // Also leaves mPaint at the fitted text size, which drawText then uses.
            float width = getWellSize(title);
            float left = halfWidth - width / 2;
            // Baseline half a text size above the bottom edge, inside the strip below the bar.
            float top = mHeight - mPaint.getTextSize() / 2;
            canvas.drawText(title, left, top, mPaint);
        }
    }


    private float getWellSize(String title) {
        float textSize = sp2px(getContext(), 6);
        mPaint.setTextSize(textSize);
        int size = getTextWidth(mPaint, title);
        float cha;
        if (size < mWidth) return size;
        // Tries sizes from 6sp down to 5.41sp in 0.01sp steps and stops at the first whose width
        // is under mWidth; if none fits, the paint stays at 5.41sp and that width is returned.
        // Because sp2px rounds to whole pixels, neighbouring steps often give the same size.
        for (int i = 0; i < 60; i++) {
            cha = i * 0.01f;
            float fSize = sp2px(getContext(), 6 - cha);
            mPaint.setTextSize(fSize);
            size = getTextWidth(mPaint, title);
            if (size < mWidth) break;
        }
        return size;
    }

    public void setValues(float lineValuePercentage, String title, String topTitle, float animationPercentage) {
        // Only negative values are clamped to 0; values above 1 are kept and put the top above the
        // view.
        lineValuePercentage = lineValuePercentage < 0 ? 0 : lineValuePercentage;
        this.lineValuePercentage = lineValuePercentage;
        this.title = title;
        this.topTitle = topTitle;
        this.animationPercentage = animationPercentage;
        invalidate();
    }

    public void setAnimationPercentage(float animationPercentage) {
        this.animationPercentage = animationPercentage;
        invalidate();
    }

    /**
     * 判断不同长度的数字字符串宽度
     *
     * @param text
     * @return
     */
    private int getTextWidth(String text) {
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
                // Lengths without a cached width fall back to the one-character width times the
                // length.
                return textWidth1 * (text.length());
        }
    }

    /**
     * 画实线
     *
     * @param canvas
     */
    private void drawSolidLine(Canvas canvas) {
        mPaint.setColor(color2);
        float top = (lineHeight * (1 - lineValuePercentage)) * animationPercentage;
        float left = halfWidth;
        canvas.drawLine(left, lineHeight, left, top, mPaint);
        if (!TextUtils.isEmpty(topTitle)) {
            float width = getWellSize(topTitle);
            left = halfWidth - width / 2;
            // Puts the label's baseline half a text size above the line's top end.
            top = (float) (top - mPaint.getTextSize() / 2);
            canvas.drawText(topTitle, left, top, mPaint);
        }

    }

    /**
     * 画底线
     *
     * @param canvas
     */
    private void drawHachures(Canvas canvas) {
        mPaint.setColor(color1);
        // The track is drawn first so drawSolidLine's value line covers its lower part.
        canvas.drawLine(halfWidth, 0, halfWidth, lineHeight, mPaint);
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
                // No parent constraint, so the default size h is used.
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
                // Rounds each glyph width up before summing, so two glyphs of 3.2 px give 8, not
                // 6.4.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

}
