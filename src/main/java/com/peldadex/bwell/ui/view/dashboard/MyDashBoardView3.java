/*
 * Draws an animated weight gauge: two ring bitmaps, a 270° dial running clockwise from the
 * lower-left (canvas angle 135°) over the top to the lower-right, 41 ticks with nine labels for
 * 0–400 lb, a rotating pointer, a gradient progress arc, the value in the center and an optional
 * blinking up or down arrow. onSizeChanged calls initBaseData, which turns the measured size into
 * radii, rectangles, label positions, paths and the two arc paints, and onDraw relies on all of
 * them. Values map to angles at 27/40 = 0.675° per lb, so 400 lb fills the whole 270°. A caller
 * sets displayValue and calls show(), which either animates animatorPersent from 0 to 1 or redraws
 * once, and each drawing step scales displayValue by that factor.
 */
package com.peldadex.bwell.ui.view.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 体重仪表盘UI
 */
public class MyDashBoardView3 extends View {
    private static final String TAG = "MyDashBoardView3";

    /**
     * Nine labels, one every 50 lb; eight gaps across 270° put them 33.75° apart, which is why
     * sines and cosines of 11.25°, 22.5° and 33.75° are kept below.
     */
    private static final String[] LB_KEDU_VALUES = {"0", "50", "100", "150", "200", "250", "300", "350", "400"};



    /**
     * 外部虚线圆 刻度
     */
    float keduX0, keduY0;
    /**
     * Inner end of a long tick at the 0 position, changkedu closer to the center than
     * keduX0/keduY0.
     */
    float keduX1, keduY1;
    /**
     * Inner end of a short tick at the same position, duankedu closer to the center.
     */
    float keduX2, keduY2;

    /**
     * 刻度值 xy坐标
     */
    float[] keduValue0_XY;

    /**
     * Each label array holds a center x and a text baseline y, filled by initBaseData; the index
     * runs from 0 at the lower-left to 8 at the lower-right.
     */
    float[] keduValue1_XY;

    float[] keduValue2_XY;

    float[] keduValue3_XY;

    float[] keduValue4_XY;

    float[] keduValue5_XY;

    float[] keduValue6_XY;

    float[] keduValue7_XY;

    float[] keduValue8_XY;

    /**
     * 长刻度线长度
     */
    int changkedu = dp2px(getContext(), 17.0f);

    /**
     * 短刻度线长度
     */
    int duankedu = dp2px(getContext(), 10.0f);

    /**
     * 文字宽度（矩形宽度）
     */
    int textWidth1;
    /**
     * 刻度文字大小
     */
    int paintTextSize = dp2px(getContext(), 10.0f);


    /**
     * 控件总宽度
     */
    int mWidth;
    /**
     * 控件总高度
     */
    int mHeight;

    /**
     * 控件总宽度，一半,中点
     */
    int halfWidth;
    /**
     * 控件总高度，一半,中点
     */
    int halfHeight;


    /**
     * Shared by most drawing steps; each step sets only the attributes it needs, so color and
     * style left by one step carry into the next one in onDraw.
     */
    Paint mPaint;
    Paint mBitmapPaint;

    //是否分析箭头
    public boolean isDisplayFxjt = true;
    //是否分析箭头 向上
    public boolean isDisplayFxjt_XiangShang = true;
    //内圆分析箭头
    Path fxjt_XiangShang_Path = new Path();
    Path fxjt_XiangXia_Path = new Path();
    //刻度上的箭头指针
    Path keDuJianTouPath;


    /**
     * 内圆半径
     */
    float innerCircleRadius;
    /**
     * 内欢小半径
     */
    float innerGuanCircleRadius;
    /**
     * 内圆 颜色
     */
    int innerCircleColor;
    /**
     * 外圆半径
     */
    float outsideCircleRadius;
    /**
     * 刻度半径
     */
    float keDuCircleRadius;
    /**
     * 刻度tex半径
     */
    float keDuTextCircleRadius;
    /**
     * 内部数值文字大小
     */
    float valueTextSize = dp2px(getContext(), 26.6f);
    /**
     * 内部单位文字大小
     */
    float valueTextSize2 = dp2px(getContext(), 10.0f);
    /**
     * = 根号 2 / 2
     */
    double sin45= Math.sin(Math.toRadians(45));
    /**
     * Angles from the horizontal or vertical axis used to place labels 1 and 7 (11.25°), 2 and 6
     * (22.5°), and 3 and 5 (33.75°).
     */
    double cos11_25= Math.cos(Math.toRadians(11.25));
    double sin11_25= Math.sin(Math.toRadians(11.25));

    double cos22_5= Math.cos(Math.toRadians(22.5));
    double sin22_5= Math.sin(Math.toRadians(22.5));

    double cos33_75= Math.cos(Math.toRadians(33.75));
    double sin33_75= Math.sin(Math.toRadians(33.75));

    /**
     * 内圆分析箭头宽高
     */
    float jianTouWidth = dp2px(getContext(), 10.0f);
    float jianTouHeight = dp2px(getContext(), 13.3f);
    /**
     * Gap between the top of the inner circle and the arrow, set by initBaseData to 30% of
     * innerCircleRadius.
     */
    float jianTouPanddingTop;

    // 白色
    int whiteColor;
    // 外圆
    RectF waiArcLineRectF;
    // 外圆
    RectF baoShaArcLineRectF;
    // 刻度值 颜色
    int color_5074a4;
    int color_67abfe;
    /**
     * Decoded once in init; initBaseData uses their full pixel size as the source rectangle.
     */
    Bitmap waihuan_bitmap;
    Bitmap neihuan_bitmap;

    /**
     * Both are created in initBaseData, so they are null until the first size change and are
     * replaced on each later one.
     */
    Paint mOutAcrPaint;
    Paint mBaoShaPaint;
    //外圈的渐变效果
    int[] baoshaColors;
    //外层细圆弧的渐变色
    int[] baoshaColors2;

    /**
     * Source rectangles cover the whole bitmaps; destination rectangles are squares centered on
     * the view with sides 2·innerGuanCircleRadius and 2·outsideCircleRadius.
     */
    Rect mSrcRectNeiguan, mDestRectNeiguan;
    Rect mSrcRectWaiguan, mDestRectWaiguan;

    //要跑动的值
    public float displayValue=0;
    //外层细圆弧
    RectF outArcLineRectF;

    public MyDashBoardView3(Context context) {
        // Delegates so that views created in code also run init.
        this(context, null);
    }

    public MyDashBoardView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers that call getContext() for dp sizes run after super has stored the
        // context and before init decodes the bitmaps.
        init(context);
    }




    public void setDisplayValue(float displayValue) {
        // Only stores the value; nothing is redrawn until show() or another invalidate.
        this.displayValue = displayValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultWidth = 100;
        int defaultHeight = 100;
        // Each axis falls back to 100 px only when the parent leaves it unspecified; otherwise the
        // spec size is used, also for wrap_content.
        int viewWidth = getMySize(defaultWidth, widthMeasureSpec);
        int viewHeight = getMySize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //内环图
        canvas.drawBitmap(neihuan_bitmap, mSrcRectNeiguan, mDestRectNeiguan, mBitmapPaint);
        //外环图
        canvas.drawBitmap(waihuan_bitmap, mSrcRectWaiguan, mDestRectWaiguan, mBitmapPaint);


        // Order matters: the inner circle is painted after the pointer so it covers the pointer's
        // wide base, and the text and arrow come last so they sit on top of the inner circle.
        drawWaiArcLine(canvas);
        drawKedu(canvas);
        drawBaoShaKeDu(canvas);
        drawKeDuJianTou(canvas);
        //内圆
        drawInnerCircle(canvas);
        //数值
        drawValue(canvas);
        //分析箭头
        drawFXJianTou(canvas);
    }

    /**
     * 画刻度箭头
     * @param canvas
     */
    private void drawKeDuJianTou(Canvas canvas) {
        // Example: 200 lb at animatorPersent 1 gives -135 + 200·0.675 = 0, so the upward-pointing
        // path stays vertical over the "200" label, while 0 lb gives -135° toward "0" at the
        // lower-left.
        float v = (float) (-135.0 + displayValue *animatorPersent* 27.0f / 40.0);
        // Saved and restored so the rotation does not carry into the inner circle and text drawn
        // after this.
        canvas.save();
        canvas.rotate(v, halfWidth, halfHeight);
        // Filled with the white color and FILL style that drawKedu leaves in mPaint.
        canvas.drawPath(keDuJianTouPath, mPaint);
        canvas.restore();
    }

    /**
     * 分析箭头
     *
     * @param canvas
     */
    private void drawFXJianTou(Canvas canvas) {
        // Drawn only when enabled and the value is positive; the direction flag picks one of the
        // two paths built in initBaseData.
        if (isDisplayFxjt && displayValue > 0) {
            if (isDisplayFxjt_XiangShang) {
                drawJT(canvas, fxjt_XiangShang_Path);
            } else {
                drawJT(canvas, fxjt_XiangXia_Path);
            }
        }
    }

    /**
     * 动画过程中闪烁绘制箭头
     *
     * @param canvas
     * @param path
     */
    private void drawJT(Canvas canvas, Path path) {
        // n runs 0..100 during the animation; the arrow shows for n in 0–9, 20–29, … 80–89 and at
        // 100, giving five flashes and a steady arrow once animatorPersent is back at 1.
        int n = (int) (animatorPersent * 100);

        if (n % 20 < 10) {
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 画数值
     * @param canvas
     */
    private void drawValue(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(whiteColor);

        mPaint.setTextSize(valueTextSize);
        // Truncates to one decimal: 123.46 → floor(1234.6) = 1234 → 123.4; since v is a double,
        // zero prints as "0.0".
        double v = Math.floor(displayValue *animatorPersent* 10.0) / 10.0;
        // The baseline sits a third of the text size below center so the digits look vertically
        // centered; "lb" goes two unit-text sizes further down.
        canvas.drawText(v + "", halfWidth, ((float) halfHeight + (valueTextSize / 3.0f)), mPaint);
        mPaint.setTextSize(valueTextSize2);
        canvas.drawText("lb", halfWidth, ((float) halfHeight + (valueTextSize / 3.0f) + valueTextSize2 * 2), mPaint);
    }

    /**
     * 画刻度,每画一个刻度就把画布转动6.75度
     *
     * @param canvas
     */
    private void drawKedu(Canvas canvas) {

        mPaint.setColor(color_5074a4);
        mPaint.setTextSize(paintTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        //保存画布
        canvas.save();
        //step=6.75
        for (int i = 0; i < 41; i++) {
            // 41 ticks cover 40 steps of 6.75° = 270°, each step being 10 lb; every fifth tick is
            // long and lines up with a label every 50 lb.
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(dp2px(getContext(), 2.7f));
                // The tick is always drawn at the fixed 0 position; only the canvas rotation moves
                // it.
                canvas.drawLine(keduX0, keduY0, keduX1, keduY1, mPaint);
            } else {
                mPaint.setStrokeWidth(dp2px(getContext(), 1.7f));
                canvas.drawLine(keduX0, keduY0, keduX2, keduY2, mPaint);
            }
            // Clockwise rotation about the center carries the next tick from the lower-left up
            // over the top.
            canvas.rotate(6.75f, halfWidth, halfHeight);
        }
        //恢复画布
        canvas.restore();

        //刻度值
        mPaint.setColor(whiteColor);

        for (int i = 0; i < LB_KEDU_VALUES.length; i++) {
            String item = LB_KEDU_VALUES[i];
            float x = 0, y = 0;
            // Picks the position initBaseData computed for this label index.
            switch (i) {
                case 0:
                    x = keduValue0_XY[0];
                    y = keduValue0_XY[1];
                    break;
                case 1:
                    x = keduValue1_XY[0];
                    y = keduValue1_XY[1];
                    break;
                case 2:
                    x = keduValue2_XY[0];
                    y = keduValue2_XY[1];
                    break;
                case 3:
                    x = keduValue3_XY[0];
                    y = keduValue3_XY[1];
                    break;
                case 4:
                    x = keduValue4_XY[0];
                    y = keduValue4_XY[1];
                    break;
                case 5:
                    x = keduValue5_XY[0];
                    y = keduValue5_XY[1];
                    break;
                case 6:
                    x = keduValue6_XY[0];
                    y = keduValue6_XY[1];
                    break;
                case 7:
                    x = keduValue7_XY[0];
                    y = keduValue7_XY[1];
                    break;
                case 8:
                    x = keduValue8_XY[0];
                    y = keduValue8_XY[1];
                    break;
            }
            // Text is center-aligned, so x is the horizontal middle of the label.
            canvas.drawText(item, x, y, mPaint);

        }
    }

    /**
     * 画外圈弧线
     * @param canvas
     */
    private void drawWaiArcLine(Canvas canvas) {
        // 空心工具
        mPaint.setColor(color_67abfe);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2px(getContext(), 3));
        // Starts at 135° and sweeps 270° clockwise to 45°, leaving the bottom quarter open,
        // matching the tick range.
        canvas.drawArc(waiArcLineRectF, 135f, 270f, false, mPaint);
    }

    /**
     * 画内圆
     *
     * @param canvas
     */
    private void drawInnerCircle(Canvas canvas) {
        //内圆
        mPaint.setColor(innerCircleColor);
        // Uses the FILL style that drawKedu set; its radius covers the pointer's base at the
        // center.
        canvas.drawCircle(halfWidth, halfHeight, innerCircleRadius, mPaint);
    }

    /**
     * 画数值进度弧
     */
    private void drawBaoShaKeDu(Canvas canvas) {
        // Neither progress arc is drawn at zero or negative values.
        if (displayValue > 0) {
            // Same 0.675°/lb mapping as the pointer: 100 lb at animatorPersent 1 gives a 67.5°
            // sweep.
            double perent = displayValue*animatorPersent * 27.0f / 40.0;
            canvas.drawArc(baoShaArcLineRectF, 135f, (float) (perent - 0.8f), false, mBaoShaPaint);

            // The shader is rebuilt on every draw because its second color stop depends on
            // displayValue.
            mOutAcrPaint.setShader(getOutArcShader());
            canvas.drawArc(outArcLineRectF,135f, (float) (displayValue*animatorPersent * 27.0f / 40.0), false,mOutAcrPaint);
        }

    }
    /**
     * 外弧线渐变色
     * @return
     */
    public SweepGradient getOutArcShader() {


        // The first color sits at fraction 0 and the second at displayValue/360 of a full turn;
        // for example 180 lb places the second color half a turn past the gradient's start.
        SweepGradient mSweepGradient = new SweepGradient(halfWidth, halfHeight, baoshaColors2, new float[]{0, displayValue/360});
        //旋转
        Matrix matrix = new Matrix();
        // Rotating by 134° moves the gradient's start next to the arc's 135° start.
        matrix.setRotate(134, halfWidth, halfWidth);
        mSweepGradient.setLocalMatrix(matrix);

        return mSweepGradient;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change rebuilds all geometry and the two arc paints from the new measured
        // size.
        initBaseData();
    }

    /**
     * 初始化基本数据
     */
    private void initBaseData() {
        //控件总宽度
        mWidth = getMeasuredWidth();
        //控件总高度
        mHeight = getMeasuredHeight();
        //宽度一半
        halfWidth = mWidth / 2;
        //高一半
        halfHeight = mHeight / 2;

        //内圆半径
        innerCircleRadius = 0.1981f * mWidth;
        //内环半径
        innerGuanCircleRadius = 0.2540f * mWidth;
        //外圆半径
        outsideCircleRadius = 0.4449f * mWidth;

        // Radii scale with width only; for a 1000 px wide view: inner 198.1, inner ring 254, outer
        // 444.9, ticks 410.2, labels 300 px.
        keDuCircleRadius = 0.4102f * mWidth;
        keDuTextCircleRadius = 0.3000f * mWidth;

        mPaint.setTextSize(paintTextSize);
        // Width of one "X" at label size, used to shift side labels inward.
        textWidth1 = getTextWidth(mPaint, "X");

        LogUtils.i(TAG, "----------initBaseData（）----mWidth=" + mWidth + "---mHeight=" + mHeight + "---halfWidth=" + halfWidth + "---halfHeight=" + halfHeight + "---innerCircleRadius=" + innerCircleRadius + "---innerGuanCircleRadius=" + innerGuanCircleRadius);


        mSrcRectNeiguan = new Rect(0, 0, neihuan_bitmap.getWidth(), neihuan_bitmap.getHeight());
        mDestRectNeiguan = new Rect(
                (int) (halfWidth - innerGuanCircleRadius),
                (int) (halfHeight - innerGuanCircleRadius),
                (int) (halfWidth + innerGuanCircleRadius),
                (int) (halfHeight + innerGuanCircleRadius));

        mSrcRectWaiguan = new Rect(0, 0, waihuan_bitmap.getWidth(), waihuan_bitmap.getHeight());
        mDestRectWaiguan = new Rect(
                (int) (halfWidth - outsideCircleRadius),
                (int) (halfHeight - outsideCircleRadius),
                (int) (halfWidth + outsideCircleRadius),
                (int) (halfHeight + outsideCircleRadius));

        // 圆弧
        waiArcLineRectF = new RectF();
        // Same square as the outer ring bitmap, so the thin blue arc follows that ring.
        waiArcLineRectF.left = halfWidth - outsideCircleRadius;
        waiArcLineRectF.top = halfHeight - outsideCircleRadius;
        waiArcLineRectF.right = halfWidth + outsideCircleRadius;
        waiArcLineRectF.bottom = halfHeight + outsideCircleRadius;

        /**
         * 外部虚线圆 刻度
         */
        keduX0 = (float) (halfWidth - keDuCircleRadius * sin45);
        // Outer end of tick 0 on the tick circle at the lower-left: x = cx − r·sin45, y = cy +
        // r·sin45, with y growing downward.
        keduY0 = (float) (halfHeight + keDuCircleRadius * sin45);

        keduX1 = (float) (halfWidth - (keDuCircleRadius - changkedu) * sin45);
        keduY1 = (float) (halfHeight + (keDuCircleRadius - changkedu) * sin45);

        keduX2 = (float) (halfWidth - (keDuCircleRadius - duankedu) * sin45);
        keduY2 = (float) (halfHeight + (keDuCircleRadius - duankedu) * sin45);

        /**
         * 刻度值 xy坐标
         */
        keduValue0_XY = new float[2];
        keduValue1_XY = new float[2];
        keduValue2_XY = new float[2];
        keduValue3_XY = new float[2];
        keduValue4_XY = new float[2];
        keduValue5_XY = new float[2];
        keduValue6_XY = new float[2];
        keduValue7_XY = new float[2];
        keduValue8_XY = new float[2];

        // Label k sits at canvas angle 135° + 33.75°·k on keDuTextCircleRadius; label 0 uses no
        // text offsets.
        keduValue0_XY[0] = (float) (halfWidth - (keDuTextCircleRadius) * sin45);
        keduValue0_XY[1] = (float) (halfHeight + (keDuTextCircleRadius) * sin45);

        // Label 1 is at 168.75°, whose cosine is −cos11.25 and sine +sin11.25; textWidth1/2 shifts
        // it right and paintTextSize/2 moves the baseline down.
        keduValue1_XY[0] = (float) (halfWidth - (keDuTextCircleRadius) * cos11_25)+textWidth1/2;
        keduValue1_XY[1] = (float) (halfHeight + (keDuTextCircleRadius) * sin11_25)+paintTextSize/2;

        keduValue2_XY[0] = (float) (halfWidth - (keDuTextCircleRadius) * cos22_5)+textWidth1/2;
        // Label 2 is at 202.5°, above the horizontal, so its y is subtracted.
        keduValue2_XY[1] = (float) (halfHeight - (keDuTextCircleRadius) * sin22_5)+paintTextSize/2;

        // Label 3 is at 236.25°, whose cosine is −sin33.75 and sine −cos33.75.
        keduValue3_XY[0] = (float) (halfWidth - (keDuTextCircleRadius) * sin33_75);
        keduValue3_XY[1] = (float) (halfHeight - (keDuTextCircleRadius) * cos33_75)+paintTextSize/2;

        // Label 4 is at 270°, straight above the center.
        keduValue4_XY[0] = halfWidth;
        keduValue4_XY[1] = halfHeight - (keDuTextCircleRadius)+paintTextSize/2;

        // Labels 5–8 mirror 3–0 across the vertical axis; their x offsets are subtracted, by a
        // full textWidth1 for labels 7 and 8.
        keduValue5_XY[0] = (float) (halfWidth + (keDuTextCircleRadius) * sin33_75);
        keduValue5_XY[1] = (float) (halfHeight - (keDuTextCircleRadius) * cos33_75)+paintTextSize/2;

        keduValue6_XY[0] = (float) (halfWidth + (keDuTextCircleRadius) * cos22_5)-textWidth1/2;
        keduValue6_XY[1] = (float) (halfHeight - (keDuTextCircleRadius) * sin22_5)+paintTextSize/2;

        keduValue7_XY[0] = (float) (halfWidth + (keDuTextCircleRadius) * cos11_25)-textWidth1;
        keduValue7_XY[1] = (float) (halfHeight + (keDuTextCircleRadius) * sin11_25)+paintTextSize/2;

        keduValue8_XY[0] = (float) (halfWidth + (keDuTextCircleRadius) * sin45)-textWidth1;
        keduValue8_XY[1] = (float) (halfHeight + (keDuTextCircleRadius) * sin45)+paintTextSize/2;



        /**内圆分析箭头相关操作*/
        jianTouPanddingTop=(float)innerCircleRadius*0.3f;
        //内圆 反馈箭头,向上的箭头
        fxjt_XiangShang_Path.reset();
        // Up arrow: tip at the top, a head spanning the full jianTouWidth over the first 42.5% of
        // jianTouHeight, then a shaft 2/5 of the width wide down to the bottom.
        fxjt_XiangShang_Path.moveTo(halfWidth,                halfHeight - innerCircleRadius+jianTouPanddingTop);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 2,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight*0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight*0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight);

        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight);
        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight*0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 2,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight*0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth,halfHeight - innerCircleRadius+jianTouPanddingTop);
        fxjt_XiangShang_Path.close();

        fxjt_XiangXia_Path.reset();
        // Down arrow in the same box, flipped: tip at the bottom, head over the lower 42.5%.
        fxjt_XiangXia_Path.moveTo(halfWidth,                  halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 2,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight-jianTouHeight*0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight-jianTouHeight*0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop);

        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop);
        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 5,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight-jianTouHeight*0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 2,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight-jianTouHeight*0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth,halfHeight - innerCircleRadius+jianTouPanddingTop+jianTouHeight);
        fxjt_XiangXia_Path.close();

        // Thin triangle pointing straight up: a base 20 raw pixels wide on the center line and a
        // tip at the inner end of the short ticks; drawKeDuJianTou rotates it.
        keDuJianTouPath = new Path();
        keDuJianTouPath .reset();
        keDuJianTouPath .moveTo(halfWidth,                  halfHeight - keDuCircleRadius+duankedu);
        keDuJianTouPath .lineTo(halfWidth + 10,             halfHeight);
        keDuJianTouPath .lineTo(halfWidth - 10,             halfHeight);
        keDuJianTouPath .lineTo(halfWidth,                  halfHeight - keDuCircleRadius+duankedu);
        keDuJianTouPath .close();


        /**暴走圆弧*/
        baoShaArcLineRectF = new RectF();
        // Example: for 1000 px width, (444.9 − 198.1)·105/133 ≈ 194.8 px of stroke.
        float strokeWidth = (outsideCircleRadius-innerCircleRadius)*105/133;
        float arcPadding = dp2px(getContext(), 1.7f);
        // Strokes are centered on the path, so insetting by half the stroke plus arcPadding keeps
        // the outer edge arcPadding inside outsideCircleRadius.
        baoShaArcLineRectF.left = halfWidth - outsideCircleRadius+strokeWidth/2+arcPadding;
        baoShaArcLineRectF.top = halfHeight - outsideCircleRadius+strokeWidth/2+arcPadding;
        baoShaArcLineRectF.right = halfWidth + outsideCircleRadius-strokeWidth/2-arcPadding;
        baoShaArcLineRectF.bottom = halfHeight + outsideCircleRadius-strokeWidth/2-arcPadding;

        /**外层 细圆弧*/
        outArcLineRectF = new RectF();
        float padding = dp2px(getContext(), 6.7f);
        // Lies padding outside the outer ring, so the thin arc runs around the outside of the
        // dial.
        outArcLineRectF.left = halfWidth - outsideCircleRadius - padding;
        outArcLineRectF.top = halfHeight - outsideCircleRadius - padding;
        outArcLineRectF.right = halfWidth + outsideCircleRadius + padding;
        outArcLineRectF.bottom = halfHeight + outsideCircleRadius + padding;
        mBaoShaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBaoShaPaint.setStyle(Paint.Style.STROKE);
        baoshaColors = new int[]{getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_2), getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_0)};
        mBaoShaPaint.setStrokeWidth(strokeWidth);
        // Alpha 180 of 255 dims the gradient drawn with this paint.
        mBaoShaPaint.setAlpha(180);
        SweepGradient mSweepGradient = new SweepGradient(halfWidth, halfHeight, baoshaColors, new float[]{0, 1});
        Matrix matrix = new Matrix();
        // Rotating the gradient by 45° puts its start at the lower-right, where a full sweep ends
        // (135° + 270° = 405°), so the arc's start at 135° lies a quarter of the way into the
        // gradient.
        matrix.setRotate(45, halfWidth, halfHeight);
        mSweepGradient.setLocalMatrix(matrix);
        mBaoShaPaint.setShader(mSweepGradient);
        // Colors for the thin arc; getOutArcShader reads them on every draw.
        baoshaColors2 = new int[]{getResources().getColor(R.color.bg_black), getResources().getColor(R.color.bg_white)};

        /**细的*/
        mOutAcrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mOutAcrPaint.setStyle(Paint.Style.STROKE);
        mOutAcrPaint.setStrokeWidth(dp2px(getContext(), 3.3f));
        mOutAcrPaint.setStrokeCap(Paint.Cap.ROUND);


    }

    /**
     * 计算文字宽度
     *
     * @param paint Paint
     * @param str   String
     * @return int
     */
    public int getTextWidth(Paint paint, String str) {
        // Sums the rounded-up width of each character; a null or empty string gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        // Must succeed before layout, since initBaseData reads these bitmaps' sizes.
        waihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_waihuan);
        neihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_neihuan);
        LogUtils.i(TAG, "init()-waihuan_bitmap.getWidth()=" + waihuan_bitmap.getWidth() + "---waihuan_bitmap.getHeight()=" + waihuan_bitmap.getHeight());

        innerCircleColor = Color.parseColor("#1f2839");

        whiteColor = Color.parseColor("#ffffff");
        color_67abfe = Color.parseColor("#67abfe");
        color_5074a4 = Color.parseColor("#5074a4");
    }

    /**
     * 通过模式来返回大小
     *
     * @param defaultSize 默认大小
     * @param measureSpec 测量规格
     * @return 自定义的大小
     */
    private int getMySize(int defaultSize, int measureSpec) {
        // UNSPECIFIED keeps the default; AT_MOST and EXACTLY both return the spec size.
        int mySize = defaultSize;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.UNSPECIFIED://模式分为3中
            {//如果没有指定大小
                mySize = defaultSize;
                break;
            }
            case View.MeasureSpec.AT_MOST: {//如果测量模式是最大只能取值
                //wrap content
                mySize = size;
                break;
            }
            case View.MeasureSpec.EXACTLY: {//如果是准确测量
                mySize = size;//fill_parent
                break;
            }
        }
        return mySize;
    }


    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 → 27.5 + 0.5 → 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * At most one animator is kept; animatorPersent stays 1 outside an animation so draws show the
     * full value.
     */
    ValueAnimator animator;
    //动画系数
    float animatorPersent = 1;

    public void show() {
        if (isDisPlayAnimation) {
            // Cancelling the running animator fires its cancel listener, which resets the factor
            // to 1 before the new animation starts.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the 0..1 fraction and redraws, so the pointer, arcs and
                    // number grow from 0 toward displayValue.
                    animatorPersent = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled animation leaves the gauge at the full value.
                    animatorPersent = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the two seconds the factor is exactly 1, so later redraws show the
                    // full value.
                    animatorPersent = 1;
                }
            });
            animator.start();
        } else {
            // Without animation the gauge redraws once with the current factor.
            invalidate();
        }

    }

    //是否播放动画
    public boolean isDisPlayAnimation = true;

}
