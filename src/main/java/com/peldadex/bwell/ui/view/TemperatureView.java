/*
 * Draws a horizontal temperature gauge: a three-colour bar for the low, normal and high ranges, a
 * label under each range, the two boundary values above the bar, and a marker bitmap placed along
 * the bar by the displayed temperature. onLayout caches the measured size, and onDraw uses it to
 * draw the text first, then the bar and the marker. The setters only store values, so the new
 * state shows on the next onDraw. The marker position always uses the Celsius boundaries;
 * unitModel only picks which boundary numbers are printed.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.bwell.utils.DipUtil;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.sdks.utils.LogUtils;

public class TemperatureView extends View {
    private static final String TAG = "TemperatureView";
    /**
     * One Paint is shared by both draw passes, so each pass sets the colour, size, stroke or cap
     * it needs before drawing.
     */
    private Paint mPaint;

    private int mWidth;
    private int mHeight;

    //显示体温的上下限
    private float minTemperatureValue = 33.5f;
    /**
     * Both ends of the bar; values past them are clamped to the bar edges in drawPic.
     */
    private float maxTemperatureValue = 43.0f;
    //3个范围的临界值,0-1 体温的范围 为偏低，1—2为正常，2-3为偏高
    private float displayTemperatureValueMin = 36.1f;
    private float displayTemperatureValueMax = 37.3f;
    //华氏度   3个范围的临界值,0-1 体温的范围 为偏低，1—2为正常，2-3为偏高
    private float displayTemperatureValueMin_F = 96.9f;
    private float displayTemperatureValueMax_F = 99.1f;
    //显示的体温
    private float displayTemperatureValue = 37.0f;
    /**
     * Gates the marker; when false, only the bar and the text are drawn.
     */
    private boolean isDisplayValueSjx = true;

    private int blueColor = Color.parseColor("#3870EE");
    private int greenColor = Color.parseColor("#629C36");
    private int yellowColor = Color.parseColor("#EFC355");
    float valueTextSize = DipUtil.dip2px(getContext(), 13);
    private Bitmap wenduXsjBitmap;

    private Rect srcWenduXsjBitmap;
    private Rect destWenduXsjBitmap;
    /**
     * Any value other than 0 selects the Fahrenheit boundary numbers in drawBaseText.
     */
    private int unitModel; //0为摄氏，1华氏
    float dp1 = DipUtil.dip2px(getContext(), 1);

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Width and height stay 0 until the first changed layout, so drawing before that puts
     * everything at the origin.
     */
    private void initBase() {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * 设置显示的体温值
     */
    public void setDisplayTemperatureValue(float displayTemperatureValue) {
        this.displayTemperatureValue = displayTemperatureValue;
    }

    /**
     * 获取显示的体温值
     */
    public float getDisplayTemperatureValue() {
        return displayTemperatureValue;
    }

    /**
     * Reads only the temperatureValue attribute; the -1f default is used only if the attribute is
     * present but cannot be read as a float.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemperatureView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.TemperatureView_temperatureValue:
                    displayTemperatureValue = ta.getFloat(attr, -1f);
                    break;
            }
        }
        ta.recycle();
        // The bitmap is decoded once and reused for each draw; the source rect covers the whole
        // image.
        wenduXsjBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_wendu_xsj);
        srcWenduXsjBitmap = new Rect(0, 0, wenduXsjBitmap.getWidth(), wenduXsjBitmap.getHeight());
        LogUtils.i(TAG, "----wenduXsjBitmap.getWidth()=" + wenduXsjBitmap.getWidth() + "----wenduXsjBitmap.getHeight()=" + wenduXsjBitmap.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The cached size is refreshed only when the bounds change.
        if (changed) {
            initBase();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text is drawn before the bar, so the bar and marker paint over any overlap.
        drawBaseText(canvas);
        drawPic(canvas);
    }


    private void drawPic(Canvas canvas) {
        mPaint.setStrokeWidth(20);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(blueColor);
        // Blue and yellow each cover half the bar with round ends; the green middle third is drawn
        // last, over both.
        canvas.drawLine(0 + dp1 * 5, mHeight * 0.7f, mWidth / 2, mHeight * 0.7f, mPaint);

        mPaint.setColor(yellowColor);
        canvas.drawLine(mWidth / 2, mHeight * 0.7f, mWidth - dp1 * 5, mHeight * 0.7f, mPaint);

        mPaint.setColor(greenColor);
        // A square cap extends the green line by half its stroke width, 10 px, past each third.
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawLine(mWidth / 3, mHeight * 0.7f, mWidth * 2 / 3, mHeight * 0.7f, mPaint);

        //温度标识
        int left = 0, top = 0, right = 0, bottom = 0;
        if (isDisplayValueSjx) {
            LogUtils.i(TAG, "mWidth = " + mWidth);
            if (displayTemperatureValue <= displayTemperatureValueMin) {
                float wp1;
                if (displayTemperatureValue == displayTemperatureValueMin) {
                    wp1 = 1;
                } else {
                    // Example: 34.8 gives (34.8-33.5)/(36.1-33.5) = 0.5. With mWidth 300, mWidth/3
                    // is 100 in int division, so posX = 50.
                    wp1 = (displayTemperatureValue - minTemperatureValue) / (displayTemperatureValueMin - minTemperatureValue);
                }
                float posX = mWidth / 3 * wp1;
                // Keeps the marker inside the left edge, including for values below 33.5, which
                // give a negative wp1.
                if (posX < wenduXsjBitmap.getWidth()) {
                    posX = wenduXsjBitmap.getWidth();
                }
                left = (int) (posX - wenduXsjBitmap.getWidth() / 2 - 13.5);

                LogUtils.i(TAG, "wp1=" + wp1 + "--left=" + posX);
            } else if (displayTemperatureValue > displayTemperatureValueMin && displayTemperatureValue <= displayTemperatureValueMax) {
                float wp2;
                // Avoids division by zero if the normal range has zero width.
                if (displayTemperatureValueMin == displayTemperatureValueMax) {
                    wp2 = 1;
                } else {
                    // Example: 37.0 gives 0.9/1.2 = 0.75, so posX = 100 * 1.75 = 175 at mWidth
                    // 300.
                    wp2 = (displayTemperatureValue - displayTemperatureValueMin) / (displayTemperatureValueMax - displayTemperatureValueMin);
                }
                float posX = mWidth / 3 * (1 + wp2);
                LogUtils.i(TAG, "wp2=" + wp2 + "--left=" + posX);
                left = (int) (posX - wenduXsjBitmap.getWidth() / 2 + dp1 * 5);
            } else {
                float wp3;
                // Avoids division by zero when the high boundary equals the upper limit.
                if (displayTemperatureValueMax == maxTemperatureValue) {
                    wp3 = 1;
                } else {
                    // Example: 40.15 gives 2.85/5.7 = 0.5, so posX = 250 at mWidth 300. Values
                    // above 43 give wp3 > 1 and are clamped below.
                    wp3 = (displayTemperatureValue - displayTemperatureValueMax) / (maxTemperatureValue - displayTemperatureValueMax);
                }
                float posX = mWidth / 3 * (2 + wp3);
                if (posX > mWidth - wenduXsjBitmap.getWidth()) {
                    posX = mWidth - wenduXsjBitmap.getWidth();
                }
                left = (int) (posX - wenduXsjBitmap.getWidth() / 2 + dp1 * 5);
                LogUtils.i(TAG, "wp3=" + wp3 + "--left=" + posX);
            }

            // Puts the marker's bottom edge 40 px above the bar's centre line.
            top = (int) (mHeight * 0.7 - 40 - wenduXsjBitmap.getHeight());

            // right and bottom hold the bitmap's width and height, not coordinates; they are added
            // to left and top when the destination rect is built.
            right = wenduXsjBitmap.getWidth();

            bottom = wenduXsjBitmap.getHeight();

            LogUtils.i(TAG, "left1=" + left + "--top=" + top + "--right=" + right + "--bottom=" + bottom);
            destWenduXsjBitmap = new Rect(left,
                    top,
                    left + right, top + bottom);
            canvas.drawBitmap(wenduXsjBitmap, srcWenduXsjBitmap, destWenduXsjBitmap, mPaint);
        }

    }

    private void drawBaseText(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(valueTextSize);
        String text = StringUtils.getResStr(R.string.piandi);
        int length = DipUtil.getTextWidth(mPaint, text);
        // Labels share a baseline 2 dp above the bottom. This one is centred in the first third,
        // the next in the full width (the middle third), and the last at five sixths of the width.
        canvas.drawText(text, (mWidth / 3 - length) / 2, mHeight - dp1 * 2, mPaint);

        text = StringUtils.getResStr(R.string.zhengchang);
        length = DipUtil.getTextWidth(mPaint, text);
        canvas.drawText(text, (mWidth - length) / 2, mHeight - dp1 * 2, mPaint);

        text = StringUtils.getResStr(R.string.piangao);
        length = DipUtil.getTextWidth(mPaint, text);
        canvas.drawText(text, (mWidth * 5 / 6 - (length / 2)), mHeight - dp1 * 2, mPaint);
        //画数字范围
        String fd;
        String zc;
        // Only the printed numbers change with the unit; the marker placement above uses the
        // Celsius fields.
        if (unitModel == 0) {
            fd = displayTemperatureValueMin + "";
            zc = displayTemperatureValueMax + "";
        } else {
            fd = displayTemperatureValueMin_F + "";
            zc = displayTemperatureValueMax_F + "";
        }
        length = DipUtil.getTextWidth(mPaint, fd);
        int heightFd = DipUtil.getTextHeight(mPaint, fd);
        // Each boundary number is centred on its split point, at one third and two thirds of the
        // width, with its baseline one text height plus 2 dp from the top.
        canvas.drawText(fd, (mWidth / 3 - length / 2), heightFd + dp1 * 2, mPaint);
        length = DipUtil.getTextWidth(mPaint, zc);
        canvas.drawText(zc, (mWidth * 2 / 3 - length / 2), heightFd + dp1 * 2, mPaint);
    }

    public void setUnitModel(int unitModel) {
        this.unitModel = unitModel;
    }
}
