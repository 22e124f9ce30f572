/*
 * Draws a round gauge that shows a weight given in kilograms on a 0 to 30 stone scale, spanning
 * 270 degrees clockwise from the lower left. In the constructor, init loads two ring bitmaps and
 * the colours. onSizeChanged runs initBaseData, which derives every radius, rectangle, tick end
 * point, label position, arrow path and arc paint from the measured width and the centre, so
 * onDraw depends on it having run. setDisplayValue only stores the value and show() redraws it,
 * optionally through a two-second animation. The animation fraction animatorPersent scales the
 * arcs, the needle and the shown number, and it makes the direction arrow blink. Each draw step
 * reconfigures the shared mPaint, so the order of the steps in onDraw matters.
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

public class MyDashBoardView4 extends View {
    private static final String TAG = "MyDashBoardView4";
    Paint mPaint;
    Paint mBaoShaPaint;
    Paint mOutAcrPaint;
    Paint mBitmapPaint;
    int mWidth;
    int mHeight;

    int halfWidth;
    int halfHeight;
    /**
     * 接近表盘中心圆的颜色
     */
    int innerCircleColor;
    /**
     * 接近表盘边缘的白色文字颜色
     */
    int whiteColor;
    /**
     * 主色调的颜色
     */
    int color_67abfe;
    /**
     * Tick-mark colour, set in init; drawKedu draws every tick line with it before switching
     * mPaint to white for the labels.
     */
    int color_5074a4;
    /**
     * 表盘中心圆的大小
     */
    float innerCircleRadius;
    /**
     * 酸奶白圈半径
     */
    float innerGuanCircleRadius;
    /**
     * 刻度位置的半径，即刻度靠近半径扩大显示的半径
     */
    float keDuCircleRadius;

    /**
     * 白色圈所在圆的大小
     */
    float outsideCircleRadius;
    /**
     * 刻度数值所在圆的大小
     */
    float keDuTextCircleRadius;
    /**
     * 表盘数值
     */
    public float displayValue = 0;
    /**
     * Anchor points for the scale labels: initBaseData sets indices 0 to 6 at 45-degree steps
     * around the label circle, starting at the lower left, and drawKedu reads them through its
     * switch.
     */
    float[] keduValue0_XY, keduValue1_XY, keduValue2_XY, keduValue3_XY, keduValue4_XY, keduValue5_XY, keduValue6_XY, keduValue7_XY, keduValue8_XY;

    Bitmap waihuan_bitmap;
    Bitmap neihuan_bitmap;
    int[] baoshaColors;
    int[] baoshaColors2;
    /**
     * 刻度线起点坐标
     */
    float keduX0, keduY0;
    /**
     * 长刻度线
     */
    float keduX1, keduY1;
    /**
     * 短刻度线
     */
    float keduX2, keduY2;
    /**
     * Precomputed trigonometry for placing ticks and labels at 0, 45 and 90 degrees from the
     * centre.
     */
    double sin45 = Math.sin(Math.toRadians(45));
    double sin0 = Math.sin(Math.toRadians(0));
    double cos0 = Math.cos(Math.toRadians(0));
    double sin90 = Math.sin(Math.toRadians(90));
    double cos90 = Math.cos(Math.toRadians(90));
    RectF outArcLineRectF;
    RectF baoShaArcLineRectF;
    RectF waiArcLineRectF;
    /**
     * Source rects span the whole bitmap; the destinations are squares around the centre, so each
     * image is scaled into its ring radius.
     */
    Rect mSrcRectNeiguan;
    Rect mSrcRectWaiguan;
    Rect mDestRectNeiguan;
    Rect mDestRectWaiguan;
    /**
     * The direction arrow is drawn only when this is set and displayValue is above 0;
     * isDisplayFxjt_XiangShang chooses between the up path and the down path.
     */
    public boolean isDisplayFxjt = true;
    public boolean isDisplayFxjt_XiangShang = true;
    Path fxjt_XiangShang_Path = new Path(), fxjt_XiangXia_Path = new Path();
    Path keDuJianTouPath;
    float jianTouPanddingTop;
    /**
     * One label every 5 stone across 0 to 30, matching the long ticks drawn by drawKedu.
     */
    private static final String[] ST_KEDU_VALUES ={ "0","5","10","15","20","25","30"};
    /**
     * Instance field initializers run after the View super constructor returns, so getContext()
     * already holds the constructor's context when dp2px converts these sizes to pixels.
     */
    float valueTextSize = dp2px(getContext(), 26.6f), valueTextSize2 = dp2px(getContext(), 10f);
    int textWidth1;
    int changkedu = dp2px(getContext(), 17), duankedu = dp2px(getContext(), 10);
    int paintTextSize = dp2px(getContext(), 10);

    float jianTouWidth = dp2px(getContext(), 10), jianTouHeight = dp2px(getContext(), 13.3f);
    public boolean isDisPlayAnimation = true;
    ValueAnimator animator;
    /**
     * Animation fraction from 0 to 1. It starts at 1 and is reset to 1 on cancel or end, so
     * without an animation the gauge shows the full value.
     */
    float animatorPersent = 1f;
    /**
     * Only stores the weight in kilograms and does not invalidate; show() has to follow for a
     * redraw. A value of 0 or below hides the progress arcs and the direction arrow.
     */
    public void setDisplayValue(float displayValue) {
        this.displayValue = displayValue;
    }

    public MyDashBoardView4(Context context) {
        this(context, null);

    }

    public MyDashBoardView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are measured independently with a 100 px fallback; every radius in
        // initBaseData comes from the width alone, while the vertical centre comes from the
        // height.
        int size = getMySize(100, widthMeasureSpec);
        int size2 = getMySize(100, heightMeasureSpec);
        setMeasuredDimension(size, size2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring images go first so that arcs, ticks, needle and text are painted over them.
        canvas.drawBitmap(neihuan_bitmap, mSrcRectNeiguan, mDestRectNeiguan, mBitmapPaint);
        canvas.drawBitmap(waihuan_bitmap, mSrcRectWaiguan, mDestRectWaiguan, mBitmapPaint);
        // drawKedu leaves mPaint in FILL style and white, which drawKeDuJianTou then uses for the
        // needle; drawInnerCircle afterwards covers the needle's base before the text and arrow
        // are drawn.
        drawWaiArcLine(canvas);
        drawKedu(canvas);
        drawBaoShaKeDu(canvas);
        drawKeDuJianTou(canvas);
        drawInnerCircle(canvas);
        drawValue(canvas);
        drawFXJianTou(canvas);
    }

    private void drawBaoShaKeDu(Canvas canvas) {
        if (displayValue > 0) {
            // The sweep is stones × 270 / 30, scaled by the animation fraction. For example, 100
            // kg is 15.7473 st, so at fraction 1 the arc spans about 141.7 degrees from the
            // 135-degree start.
            canvas.drawArc(baoShaArcLineRectF, 135, (float) (kg2stFlo(displayValue) * animatorPersent * 270f / 30.0), false, mBaoShaPaint);
            // The outer shader's stop depends on displayValue, so it is rebuilt on every frame
            // instead of once in initBaseData.
            mOutAcrPaint.setShader(getOutArcShader());
            canvas.drawArc(outArcLineRectF, 135, (float) (kg2stFlo(displayValue) * animatorPersent * 270f / 30.0), false, mOutAcrPaint);
        }
    }


    /**
     * 绘制刻度指针
     *
     * @param canvas
     */
    private void drawKeDuJianTou(Canvas canvas) {
        canvas.save();
        // The needle path points straight up, so -135 degrees puts it on the 0 st tick at the
        // lower left, and each stone adds 9 degrees clockwise; 15.7473 st ends at about 6.7
        // degrees, just right of the top.
        canvas.rotate((float) (-135 + kg2stFlo(displayValue) * animatorPersent*270f / 30.0), halfWidth, halfHeight);
        canvas.drawPath(keDuJianTouPath, mPaint);
        canvas.restore();
    }

    private void drawFXJianTou(Canvas canvas) {
        if (isDisplayFxjt && displayValue > 0) {
            if (isDisplayFxjt_XiangShang) {
                drawJT(canvas, fxjt_XiangShang_Path);
            } else {
                drawJT(canvas, fxjt_XiangXia_Path);
            }
        }
    }

    private void drawJT(Canvas canvas, Path path) {
        // Blinks while animating: the arrow shows when the truncated percentage modulo 20 is below
        // 10, e.g. 0.25 gives 25, remainder 5, shown; 0.35 gives 35, remainder 15, hidden. At the
        // final fraction 1, 100 % 20 is 0, so the arrow stays visible.
        int appearProgress = (int) (animatorPersent * 100);
        if (appearProgress % 20 < 10) {
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawValue(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(whiteColor);
        mPaint.setTextSize(valueTextSize);
        // The kilogram value is scaled by the fraction before conversion, so the number counts up
        // with the animation. A third of the text size added to the baseline roughly centres the
        // digits, and the unit sits two small-text heights lower.
        canvas.drawText(kg2stStr1(displayValue*animatorPersent), halfWidth, halfHeight + valueTextSize / 3, mPaint);
        mPaint.setTextSize(valueTextSize2);
        canvas.drawText("st", halfWidth, halfHeight + valueTextSize / 3 + valueTextSize2 * 2, mPaint);
    }

    private void drawKedu(Canvas canvas) {
        mPaint.setColor(color_5074a4);
        mPaint.setTextSize(paintTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        // 31 ticks 9 degrees apart cover 0 to 270 degrees, one per stone. Rotating the canvas
        // about the centre after each line lets the same end points be reused, and every fifth
        // tick is long.
        for (int i = 0; i < 31; i++) {
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(dp2px(getContext(), 2.7f));
                canvas.drawLine(keduX0, keduY0, keduX1, keduY1, mPaint);
            } else {
                mPaint.setStrokeWidth(dp2px(getContext(), 1.7f));
                canvas.drawLine(keduX0, keduY0, keduX2, keduY2, mPaint);
            }
            canvas.rotate(9, halfWidth, halfHeight);
        }
        canvas.restore();
        mPaint.setColor(whiteColor);
        // ST_KEDU_VALUES has seven entries, so the switch only meets indices 0 to 6.
        for (int i = 0; i < ST_KEDU_VALUES.length; i++) {
            String value = ST_KEDU_VALUES[i];
            float x = 0, y = 0;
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
            canvas.drawText(value, x, y, mPaint);
        }
    }


    private void drawWaiArcLine(Canvas canvas) {
        mPaint.setColor(color_67abfe);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2px(getContext(), 3f));
        // Background track using the same 135-degree start and 270-degree span as the progress
        // arcs and the needle.
        canvas.drawArc(waiArcLineRectF, 135, 270, false, mPaint);
    }

    /**
     * 绘制中间的圆
     *
     * @param canvas
     */
    private void drawInnerCircle(Canvas canvas) {
        mPaint.setColor(innerCircleColor);
        canvas.drawCircle(halfWidth, halfHeight, innerCircleRadius, mPaint);
    }


    private void initBaseData() {
        // Depends on the measured size, so it runs from onSizeChanged. For a view 300 px wide, the
        // centre x is 150 and the radii are about 59.4 (inner circle), 76.2 (inner image), 133.5
        // (outer ring), 123.1 (ticks) and 90 (labels).
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        halfWidth = mWidth / 2;
        halfHeight = mHeight / 2;
        innerCircleRadius = mWidth * 0.1981f;
        innerGuanCircleRadius = mWidth * 0.254f;
        outsideCircleRadius = mWidth * 0.4449f;
        keDuCircleRadius = mWidth * 0.4102f;
        keDuTextCircleRadius = mWidth * 0.3f;

        mPaint.setTextSize(paintTextSize);
        // Width of one character at the label size, used to nudge the side labels horizontally.
        textWidth1 = getTextWidth(mPaint, "X");
        LogUtils.i(TAG, "----------initBaseData（）----" + "mWidth=" + mWidth + "---mHeight=" + mHeight + "---halfWidth=" + halfWidth + "---halfHeight=" + halfHeight + "---innerCircleRadius=" + innerCircleRadius + "---innerGuanCircleRadius=" + innerGuanCircleRadius);
        //内观图片矩形
        mSrcRectNeiguan = new Rect(0, 0, neihuan_bitmap.getWidth(), neihuan_bitmap.getHeight());
        mDestRectNeiguan = new Rect((int) (halfWidth - innerGuanCircleRadius), (int) (halfHeight - innerGuanCircleRadius), (int) (halfWidth + innerGuanCircleRadius), (int) (halfHeight + innerGuanCircleRadius));
        //外框图片矩形
        mSrcRectWaiguan = new Rect(0, 0, waihuan_bitmap.getWidth(), waihuan_bitmap.getHeight());
        mDestRectWaiguan = new Rect((int) (halfWidth - outsideCircleRadius), (int) (halfHeight - outsideCircleRadius), (int) (halfWidth + outsideCircleRadius), (int) (halfHeight + outsideCircleRadius));

        //外圈弧线矩形
        waiArcLineRectF = new RectF();
        waiArcLineRectF.left = halfWidth - outsideCircleRadius;
        waiArcLineRectF.top = halfHeight - outsideCircleRadius;
        waiArcLineRectF.right = halfWidth + outsideCircleRadius;
        waiArcLineRectF.bottom = halfHeight + outsideCircleRadius;

        //刻度开始坐标
        //刻度结束坐标
        keduX0 = (float) (halfWidth - keDuCircleRadius * sin45);
        keduY0 = (float) (halfHeight + keDuCircleRadius * sin45);
        keduX1 = (float) (halfWidth - (keDuCircleRadius - changkedu) * sin45);
        keduY1 = (float) (halfHeight + (keDuCircleRadius - changkedu) * sin45);
        keduX2 = (float) (halfWidth - (keDuCircleRadius - duankedu) * sin45);
        keduY2 = (float) (halfHeight + (keDuCircleRadius - duankedu) * sin45);
        //刻度数值
        keduValue0_XY = new float[2];
        keduValue1_XY = new float[2];
        keduValue2_XY = new float[2];
        keduValue3_XY = new float[2];
        keduValue4_XY = new float[2];
        keduValue5_XY = new float[2];
        keduValue6_XY = new float[2];
        keduValue7_XY = new float[2];
        keduValue8_XY = new float[2];

        keduValue0_XY[0] = (float) (halfWidth - keDuTextCircleRadius * sin45);
        keduValue0_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin45);

        // Labels 1 and 2 shift right and label 6 shifts left by half a character width; every
        // label except 0 lowers its baseline by half the text size so the text sits nearer its
        // anchor.
        keduValue1_XY[0] = (float) (halfWidth - keDuTextCircleRadius * cos0) + textWidth1 / 2;
        keduValue1_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin0) + paintTextSize / 2;

        keduValue2_XY[0] = (float) (halfWidth - keDuTextCircleRadius * sin45) + textWidth1 / 2;
        keduValue2_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin45) + paintTextSize / 2;

        keduValue3_XY[0] = (float) (halfWidth - keDuTextCircleRadius * cos90);
        keduValue3_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin90) + paintTextSize / 2;

        keduValue4_XY[0] = (float) (halfWidth + keDuTextCircleRadius * sin45);
        keduValue4_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin45) + paintTextSize / 2;

        keduValue5_XY[0] = (float) (halfWidth + keDuTextCircleRadius * cos0);
        keduValue5_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin0) + paintTextSize / 2;

        keduValue6_XY[0] = (float) (halfWidth + keDuTextCircleRadius * sin45) - textWidth1 / 2;
        keduValue6_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin45) + paintTextSize / 2;

        //方向箭头路径
        jianTouPanddingTop = innerCircleRadius * 0.3f;
        fxjt_XiangShang_Path.reset();
        fxjt_XiangShang_Path.moveTo(halfWidth, halfHeight - innerCircleRadius + jianTouPanddingTop);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 2, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight * 0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight * 0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth + jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight);
        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight);
        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight * 0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth - jianTouWidth / 2, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight * 0.425f);
        fxjt_XiangShang_Path.lineTo(halfWidth, halfHeight - innerCircleRadius + jianTouPanddingTop);
        fxjt_XiangShang_Path.close();

        fxjt_XiangXia_Path.reset();
        fxjt_XiangXia_Path.moveTo(halfWidth, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 2, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight - jianTouHeight * 0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight - jianTouHeight * 0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth + jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop);
        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop);
        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 5, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight - jianTouHeight * 0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth - jianTouWidth / 2, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight - jianTouHeight * 0.425f);
        fxjt_XiangXia_Path.lineTo(halfWidth, halfHeight - innerCircleRadius + jianTouPanddingTop + jianTouHeight);
        fxjt_XiangXia_Path.close();

        // Needle: a triangle 20 px wide at the centre whose tip sits one short tick length inside
        // the tick circle; it points up until drawKeDuJianTou rotates it.
        keDuJianTouPath = new Path();
        keDuJianTouPath.reset();
        keDuJianTouPath.moveTo(halfWidth, halfHeight - keDuCircleRadius + duankedu);
        keDuJianTouPath.lineTo(halfWidth + 10, halfHeight);
        keDuJianTouPath.lineTo(halfWidth - 10, halfHeight);
        keDuJianTouPath.lineTo(halfWidth, halfHeight - keDuCircleRadius + duankedu);
        keDuJianTouPath.close();

        //进度弧线矩形
        baoShaArcLineRectF = new RectF();
        // The progress band is 105/133 of the gap between the inner circle and the outer ring. A
        // stroke is centred on its arc, so the rect is inset by half the stroke plus 1.7 dp to
        // keep the band's outer edge inside the ring. For width 300: 74.0 × 105 / 133 ≈ 58.4 px.
        float baoshaPrWidth = (outsideCircleRadius - innerCircleRadius) * 105f / 133f;
        float baoshaPanding = dp2px(getContext(), 1.7f);
        baoShaArcLineRectF.left = halfWidth - outsideCircleRadius + baoshaPrWidth / 2 + baoshaPanding;
        baoShaArcLineRectF.top = halfHeight - outsideCircleRadius + baoshaPrWidth / 2 + baoshaPanding;
        baoShaArcLineRectF.right = halfWidth + outsideCircleRadius - baoshaPrWidth / 2 - baoshaPanding;
        baoShaArcLineRectF.bottom = halfHeight + outsideCircleRadius - baoshaPrWidth / 2 - baoshaPanding;

        //外侧发亮弧线矩形
        outArcLineRectF = new RectF();
        // The thin outer arc runs 6.7 dp outside the outer ring.
        float playPanding = dp2px(getContext(), 6.7f);
        outArcLineRectF.left = halfWidth - outsideCircleRadius - playPanding;
        outArcLineRectF.top = halfHeight - outsideCircleRadius - playPanding;
        outArcLineRectF.right = halfWidth + outsideCircleRadius + playPanding;
        outArcLineRectF.bottom = halfHeight + outsideCircleRadius + playPanding;


        mBaoShaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBaoShaPaint.setStyle(Paint.Style.STROKE);
        baoshaColors = new int[]{getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_2), getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_0)};
        mBaoShaPaint.setStrokeWidth(baoshaPrWidth);
        mBaoShaPaint.setAlpha(180);
        SweepGradient shader = new SweepGradient(halfWidth, halfHeight, baoshaColors, new float[]{0, 1f});
        Matrix matrix = new Matrix();
        //亮的弧线在前面

        matrix.setRotate(45, halfWidth, halfHeight);
        shader.setLocalMatrix(matrix);
        mBaoShaPaint.setShader(shader);

        baoshaColors2 = new int[]{getResources().getColor(R.color.bg_black), getResources().getColor(R.color.bg_white)};

        mOutAcrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutAcrPaint.setStyle(Paint.Style.STROKE);
        mOutAcrPaint.setStrokeWidth(dp2px(getContext(), 3.3f));
        mOutAcrPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        // Adds each character's width rounded up, so the total is never below the measured width;
        // a null or empty string gives 0.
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


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All size-dependent fields and both arc paints are rebuilt here, so a size change
        // recomputes the geometry before the next draw.
        initBaseData();
    }

    /**
     * 画笔初始化信息
     *
     * @param context
     */
    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //位图画笔
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        waihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_waihuan);
        neihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_neihuan);
        LogUtils.i(TAG, "init()" + "-waihuan_bitmap.getWidth()=" + waihuan_bitmap.getWidth() + "---waihuan_bitmap.getHeight()=" + waihuan_bitmap.getHeight());

        innerCircleColor = Color.parseColor("#1f2839");
        whiteColor = Color.parseColor("#ffffff");
        color_67abfe = Color.parseColor("#67abfe");
        color_5074a4 = Color.parseColor("#5074a4");
    }

    /**
     * 重新测量控件大小的方法
     *
     * @param defaultSize
     * @param measureSpec
     * @return
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        // UNSPECIFIED gives the 100 px default, while AT_MOST and EXACTLY both take the offered
        // size, so wrap_content fills the available space.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive input to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void show() {
        if (isDisPlayAnimation) {
            // A running animation is cancelled first; its listener resets animatorPersent to 1
            // before the new animator starts again from 0.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the fraction and invalidates, so onDraw scales the arcs,
                    // the needle and the number by it.
                    animatorPersent = (Float) animation.getAnimatedValue();
                    MyDashBoardView4.this.invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Both cancel and end restore the full value, so a stopped animation does not
                    // leave a partly drawn gauge.
                    animatorPersent = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animatorPersent = 1;
                }
            });
            animator.start();
        } else {
            // Redraws with the current fraction, which is 1 unless an animation is still running.
            invalidate();
        }

    }

    public SweepGradient getOutArcShader() {
        // Black-to-white sweep around the centre whose second stop is displayValue / 360; the
        // 134-degree rotation starts the gradient one degree before the gauge's start angle.
        SweepGradient outGradient = new SweepGradient(halfWidth, halfHeight, baoshaColors2, new float[]{0, (float) displayValue / 360});
        Matrix outGardientMatrix = new Matrix();
        //亮的弧线在前面
        outGardientMatrix.setRotate(134, halfWidth, halfWidth);
        outGradient.setLocalMatrix(outGardientMatrix);
        return outGradient;
    }

    /**
     * 将体重单位的kg转为 st lb 单位
     *
     * @param kg
     * @return st:lb
     */
    private String kg2stStr1(float kg) {
        // Truncates to whole pounds, then splits them into 14-pound stones and a remainder: 100 kg
        // is 220.46 lb, truncated to 220, giving 15 st 10 lb, shown as "15:10" with no zero
        // padding.
        int lb = (int) kg2lb(kg);

        int iSt = lb / 14;
        int iLb = (lb - iSt * 14) % 14;
        String value = iSt + ":" + iLb;
        return value;
    }

    /**
     * 将kg转为lb
     *
     * @param kg
     * @return
     */
    private float kg2lb(float kg) {
        // 144480 / 65536 ≈ 2.2046 pounds per kilogram.
        return (float) (kg * 144480.0 / (1024.0 * 64));
    }

    /**
     * 将kg转为st浮点数值
     *
     * @param kg
     * @return st
     */
    private float kg2stFlo(float kg) {
        // Stones per kilogram, which the arcs and needle turn into an angle: 50 kg gives about
        // 7.87 st, or roughly 70.9 degrees of sweep.
        return (float) (kg * 0.157473);
    }
}
