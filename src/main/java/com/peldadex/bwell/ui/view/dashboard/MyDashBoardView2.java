/*
 * Draws a weight dial as a custom Android view: two ring bitmaps, a 270-degree scale running
 * clockwise from the lower left, labels in kilograms or pounds, a progress arc, a rotating
 * pointer, the numeric reading and an optional blinking trend arrow. initBaseData computes every
 * rect, path and the two arc paints whenever the size changes. onDraw only reads them, so it
 * relies on a size having been assigned first. Callers set the value and unit through the public
 * setters, which do not redraw, and then call show(). show() either redraws once or animates a
 * shared progress fraction from 0 to 1, which scales the arc, the pointer angle and the printed
 * number on every frame.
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

public class MyDashBoardView2 extends View {
    public boolean isKgModel = true;
    /**
     * Ten labels 20 kg apart; at 1.5 degrees per kilogram the last one, 180, lands exactly at the
     * end of the 270-degree scale.
     */
    private static final String[] KG_KEDU_VALUES = new String[]{
            "0", "20", "40", "60", "80", "100", "120", "140", "160", "180"
    };
    /**
     * Nine labels 50 lb apart; at 0.6 degrees per pound, 400 lb maps to 240 degrees, so the pound
     * labels stop one long tick before the arc's end.
     */
    private static final String[] LB_KEDU_VALUES = new String[]{
            "0", "50", "100", "150", "200", "250", "300", "350", "400"
    };
    private String kgUnit;
    private String lbUnit;

    private static final String TAG = "MyDashBoardView2";

    /**
     * Only stores the flag; call show() or invalidate() to see the new unit, labels and scale
     * factor.
     */
    public void setKgModel(boolean kgModel) {
        isKgModel = kgModel;
    }

    public float displayValue = 0;

    /**
     * Value in the current unit; nothing is redrawn here. Only values above zero draw the progress
     * arc and the trend arrow.
     */
    public void setDisplayValue(float displayValue) {
        this.displayValue = displayValue;
    }

    Paint mPaint;
    Paint mBitmapPaint;
    Paint mBaoShaPaint;
    int mWidth;
    int mHeight;
    Bitmap waihuan_bitmap;
    Bitmap neihuan_bitmap;

    int innerCircleColor;
    float innerCircleRadius;

    float outsideCircleRadius;

    Rect mSrcRectWaiguan;
    Rect mDestRectWaiguan;

    Rect mSrcRectNeiguan;
    Rect mDestRectNeiguan;
    float innerGuanCircleRadius;
    int halfWidth;
    int halfHeight;
    RectF baoShaArcLineRectF;
    /**
     * Label anchors sit every 30 degrees starting at 135, so every offset reduces to an angle of
     * 45 or 15 degrees from an axis.
     */
    double sin45 = Math.sin(Math.toRadians(45));
    double sin15 = Math.sin(Math.toRadians(15));
    double cos15 = Math.cos(Math.toRadians(15));
    RectF outArcLineRectF;
    RectF waiArcLineRectF;
    Paint mOutAcrPaint;

    float keDuCircleRadius;
    float keDuTextCircleRadius;

    /**
     * Ends of the first tick at the 135-degree position. drawKedu rotates the canvas to reuse
     * these for all other ticks. The long tick reaches inward by changkedu and the short one by
     * duankedu.
     */
    float keduX0;//起始点
    float keduY0;
    float keduY1;//结束点
    float keduX1;
    float keduX2;//短刻度结束点
    float keduY2;

    public boolean isDisplayFxjt = true;

    /**
     * Up and down trend arrows fill the same box near the top of the inner circle;
     * isDisplayFxjt_XiangShang picks which one is drawn.
     */
    Path fxjt_XiangShang_Path = new Path();
    Path fxjt_XiangXia_Path = new Path();
    public boolean isDisplayFxjt_XiangShang = true;

    Path keDuJianTouPath;
    /**
     * Text anchor for each scale label, indexed in the same order as the label arrays.
     */
    float[] keduValue0_XY;
    float[] keduValue1_XY;
    float[] keduValue2_XY;
    float[] keduValue3_XY;
    float[] keduValue4_XY;
    float[] keduValue5_XY;
    float[] keduValue6_XY;
    float[] keduValue7_XY;
    float[] keduValue8_XY;
    float[] keduValue9_XY;

    int whiteColor;
    int color_67abfe;
    int color_5074a4;
    /**
     * Field initializers run after the View super constructor returns, so getContext() is already
     * valid here.
     */
    float valueTextSize = dp2px(getContext(), 26.6f);
    float valueTextSize2 = dp2px(getContext(), 10f);

    int changkedu = dp2px(getContext(), 17f);
    int duankedu = dp2px(getContext(), 10f);

    int paintTextSize = dp2px(getContext(), 10f);
    int textWidth1;

    float jianTouWidth = dp2px(getContext(), 10f);
    float jianTouHeight = dp2px(getContext(), 13.3f);
    float jianTouPanddingTop;

    public boolean isDisPlayAnimation = true;
    /**
     * Progress fraction shared by all value-dependent drawing; it stays at 1 when nothing is
     * animating, so the full value shows.
     */
    float animatorPersent = 1f;
    ValueAnimator animator;
    int[] baoshaColors;
    int[] baoshaColors2;

    public MyDashBoardView2(Context context) {
        this(context, null);
    }

    public MyDashBoardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 100 px is used only when the parent leaves a dimension unspecified; see getMySize.
        int size = 100;
        int width = getMySize(size, widthMeasureSpec);
        int height = getMySize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inner bitmap goes first so the outer ring is painted over it.
        canvas.drawBitmap(neihuan_bitmap, mSrcRectNeiguan, mDestRectNeiguan, mBitmapPaint);
        canvas.drawBitmap(waihuan_bitmap, mSrcRectWaiguan, mDestRectWaiguan, mBitmapPaint);

        // Order matters for layering and for the shared mPaint state. drawKedu leaves mPaint with
        // the FILL style, so the pointer and inner circle come out filled. The inner circle is
        // drawn after the pointer and covers its base at the centre.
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
            // Sweep is the value times 1.5 degrees per kg or 0.6 per lb, scaled by progress. For
            // 80 kg at full progress that is 120 degrees, trimmed by 0.8 so this band ends just
            // short of the outline arc drawn next.
            canvas.drawArc(baoShaArcLineRectF, 135, displayValue * animatorPersent * (isKgModel ? 1.5f : 0.6f) - 0.8f, false, mBaoShaPaint);
            // The shader's ramp length depends on displayValue, so it is rebuilt on every draw.
            mOutAcrPaint.setShader(getOutArcShader());
            canvas.drawArc(outArcLineRectF, 135, displayValue * animatorPersent * (isKgModel ? 1.5f : 0.6f), false, mOutAcrPaint);
        }
    }


    private void drawKeDuJianTou(Canvas canvas) {
        canvas.save();
        // The pointer path points straight up. Rotating by -135 turns it to the scale start at the
        // lower left, and the value angle then turns it clockwise. Example: 60 kg gives -135 + 90
        // = -45, pointing up and to the left.
        canvas.rotate(-135 + (displayValue * animatorPersent * (isKgModel ? 1.5f : 0.6f)), halfWidth, halfHeight);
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
        // Blinks by progress rather than by time: the arrow shows while the progress in
        // hundredths, mod 20, is below 10. For example 0.05 shows, 0.15 hides and 1.0 shows,
        // giving five on/off cycles per animation and a steady arrow when idle.
        if ((int) (animatorPersent * 100) % 20 < 10) {
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawValue(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(whiteColor);
        mPaint.setTextSize(valueTextSize);
        // The baseline drops by a third of the text size to centre the digits vertically. The
        // number grows with progress, so 80 at progress 0.5 prints 40.0. String.format uses the
        // default locale, so the decimal separator follows it.
        canvas.drawText(String.format("%.1f", displayValue * animatorPersent).toString(), halfWidth, halfHeight + valueTextSize / 3, mPaint);

        mPaint.setTextSize(valueTextSize2);
        // The unit label sits two small-text heights below the number's baseline.
        canvas.drawText(isKgModel ? kgUnit : lbUnit, halfWidth, halfHeight + valueTextSize / 3 + valueTextSize2 * 2, mPaint);
    }

    private void drawKedu(Canvas canvas) {
        mPaint.setColor(color_5074a4);
        mPaint.setTextSize(paintTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.save();
        // 37 ticks 7.5 degrees apart span exactly 270 degrees. Every fourth tick (0, 4, ..., 36)
        // is long, giving ten long ticks 30 degrees apart under the label anchors.
        for (int i = 0; i < 37; i++) {
            if (i % 4 == 0) {
                mPaint.setStrokeWidth(dp2px(getContext(), 2.7f));
                canvas.drawLine(keduX0, keduY0, keduX1, keduY1, mPaint);
            } else {
                mPaint.setStrokeWidth(dp2px(getContext(), 1.7f));
                canvas.drawLine(keduX0, keduY0, keduX2, keduY2, mPaint);
            }
            // Rotating about the centre moves the same endpoints onto the next tick; restore
            // undoes the accumulated 277.5-degree turn.
            canvas.rotate(7.5f, halfWidth, halfHeight);
        }
        canvas.restore();

        mPaint.setColor(whiteColor);
        // The loop bound follows the unit, so pounds use only nine anchors and case 9 is reached
        // only in kilograms.
        for (int i = 0; i < (isKgModel ? KG_KEDU_VALUES.length : LB_KEDU_VALUES.length); i++) {
            float dX = 0;
            float dY = 0;
            String dStr = isKgModel ? KG_KEDU_VALUES[i] : LB_KEDU_VALUES[i];
            switch (i) {
                case 0:
                    dX = keduValue0_XY[0];
                    dY = keduValue0_XY[1];
                    break;
                case 1:
                    dX = keduValue1_XY[0];
                    dY = keduValue1_XY[1];
                    break;
                case 2:
                    dX = keduValue2_XY[0];
                    dY = keduValue2_XY[1];
                    break;
                case 3:
                    dX = keduValue3_XY[0];
                    dY = keduValue3_XY[1];
                    break;
                case 4:
                    dX = keduValue4_XY[0];
                    dY = keduValue4_XY[1];
                    break;
                case 5:
                    dX = keduValue5_XY[0];
                    dY = keduValue5_XY[1];
                    break;
                case 6:
                    dX = keduValue6_XY[0];
                    dY = keduValue6_XY[1];
                    break;
                case 7:
                    dX = keduValue7_XY[0];
                    dY = keduValue7_XY[1];
                    break;
                case 8:
                    dX = keduValue8_XY[0];
                    dY = keduValue8_XY[1];
                    break;
                case 9:
                    dX = keduValue9_XY[0];
                    dY = keduValue9_XY[1];
                    break;
            }
            canvas.drawText(dStr, dX, dY, mPaint);
        }
    }


    private void drawWaiArcLine(Canvas canvas) {
        mPaint.setColor(color_67abfe);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2px(getContext(), 3f));
        // Outline of the whole scale: 270 degrees clockwise from 135, from the lower left over the
        // top to the lower right.
        canvas.drawArc(waiArcLineRectF, 135, 270, false, mPaint);
    }

    private void drawInnerCircle(Canvas canvas) {
        mPaint.setColor(innerCircleColor);
        // Uses the FILL style left by drawKedu, so the disc covers the centre and the pointer's
        // base.
        canvas.drawCircle(halfWidth, halfHeight, innerCircleRadius, mPaint);
    }

    /**
     * Called from onSizeChanged. It needs the bitmaps and mPaint created in init, and it creates
     * every rect, path and the two arc paints that onDraw uses. All radii scale with the width
     * only, while centres use both axes.
     */
    private void initBaseData() {
        kgUnit = getResources().getString(R.string.kg);
        lbUnit = getResources().getString(R.string.lb);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        halfWidth = mWidth / 2;
        halfHeight = mHeight / 2;

        // For a 1000 px wide view: inner circle radius 198.1, inner bitmap half-size 254, outer
        // ring 444.9, tick start 410.2 and label circle 300.
        innerCircleRadius = mWidth * 0.1981f;
        innerGuanCircleRadius = mWidth * 0.508f / 2;


        outsideCircleRadius = mWidth * 0.4449f;
        keDuCircleRadius = mWidth * 0.4102f;
        keDuTextCircleRadius = mWidth * 0.3f;

        mPaint.setTextSize(paintTextSize);
        // Width of one character at label size, used to nudge labels sideways.
        textWidth1 = getTextWidth(mPaint, "X");
        LogUtils.i(TAG, "----------initBaseData（）" +
                "----mWidth=" + mWidth +
                "---mHeight=" + mHeight +
                "---halfWidth=" + halfWidth +
                "---halfHeight=" + halfHeight +
                "---innerCircleRadius=" + innerCircleRadius +
                "---innerGuanCircleRadius=" + innerGuanCircleRadius);

        mSrcRectNeiguan = new Rect(0, 0, neihuan_bitmap.getWidth(), neihuan_bitmap.getHeight());
        mDestRectNeiguan = new Rect((int) (halfWidth - innerGuanCircleRadius), (int) (halfHeight - innerGuanCircleRadius)
                , (int) (halfWidth + innerGuanCircleRadius), (int) (halfHeight + innerGuanCircleRadius));


        mSrcRectWaiguan = new Rect(0, 0, waihuan_bitmap.getWidth(), waihuan_bitmap.getHeight());
        mDestRectWaiguan = new Rect((int) (halfWidth - outsideCircleRadius), (int) (halfHeight - outsideCircleRadius)
                , (int) (halfWidth + outsideCircleRadius), (int) (halfHeight + outsideCircleRadius));

        waiArcLineRectF = new RectF();
        waiArcLineRectF.left = halfWidth - outsideCircleRadius;
        waiArcLineRectF.top = halfHeight - outsideCircleRadius;
        waiArcLineRectF.right = halfWidth + outsideCircleRadius;
        waiArcLineRectF.bottom = halfHeight + outsideCircleRadius;


        keduX0 = (float) (halfWidth - keDuCircleRadius * sin45);
        keduY0 = (float) (halfHeight + keDuCircleRadius * sin45);
        keduX1 = (float) (halfWidth - (keDuCircleRadius - changkedu) * sin45);
        keduY1 = (float) (halfHeight + (keDuCircleRadius - changkedu) * sin45);
        keduX2 = (float) (halfWidth - (keDuCircleRadius - duankedu) * sin45);
        keduY2 = (float) (halfHeight + (keDuCircleRadius - duankedu) * sin45);

        keduValue0_XY = new float[2];
        keduValue1_XY = new float[2];
        keduValue2_XY = new float[2];
        keduValue3_XY = new float[2];
        keduValue4_XY = new float[2];
        keduValue5_XY = new float[2];
        keduValue6_XY = new float[2];
        keduValue7_XY = new float[2];
        keduValue8_XY = new float[2];
        keduValue9_XY = new float[2];
        // Label i sits at 135 + 30*i degrees on the label circle, e.g. label 1 at 165 uses cos15
        // and sin15, and label 4 at 255 uses sin15 and cos15. With centred text, left-side labels
        // shift right by half a character and right-side ones left by a full character. Most also
        // drop by half the text size, while labels 0 and 9 keep the raw point.
        keduValue0_XY[0] = (float) (halfWidth - keDuTextCircleRadius * sin45);
        keduValue0_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin45);
        keduValue1_XY[0] = (float) (halfWidth - keDuTextCircleRadius * cos15) + textWidth1 / 2;
        keduValue1_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin15) + paintTextSize / 2;
        keduValue2_XY[0] = (float) (halfWidth - keDuTextCircleRadius * cos15) + textWidth1 / 2;
        keduValue2_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin15) + paintTextSize / 2;


        keduValue3_XY[0] = (float) (halfWidth - keDuTextCircleRadius * sin45);
        keduValue3_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin45) + paintTextSize / 2;


        keduValue4_XY[0] = (float) (halfWidth - keDuTextCircleRadius * sin15);
        keduValue4_XY[1] = (float) (halfHeight - keDuTextCircleRadius * cos15) + paintTextSize / 2;
        keduValue5_XY[0] = (float) (halfWidth + keDuTextCircleRadius * sin15);
        keduValue5_XY[1] = (float) (halfHeight - keDuTextCircleRadius * cos15) + paintTextSize / 2;

        keduValue6_XY[0] = (float) (halfWidth + keDuTextCircleRadius * sin45) - textWidth1;
        keduValue6_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin45) + paintTextSize / 2;
        keduValue7_XY[0] = (float) (halfWidth + keDuTextCircleRadius * cos15) - textWidth1;
        keduValue7_XY[1] = (float) (halfHeight - keDuTextCircleRadius * sin15) + paintTextSize / 2;
        keduValue8_XY[0] = (float) (halfWidth + keDuTextCircleRadius * cos15) - textWidth1;
        keduValue8_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin15) + paintTextSize / 2;


        keduValue9_XY[0] = (float) (halfWidth + keDuTextCircleRadius * sin45) - textWidth1;
        keduValue9_XY[1] = (float) (halfHeight + keDuTextCircleRadius * sin45);

        //计算小箭头
        jianTouPanddingTop = innerCircleRadius * 0.3f;
        // Up arrow: the tip is inset from the inner circle's top by 30% of its radius. The head
        // takes 42.5% of the height at the full jianTouWidth, and the shaft is two-fifths of that
        // width.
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

        // The down arrow mirrors the up arrow inside the same box, with its tip at the bottom.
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

        // Thin triangle from the centre up to the inner end of the short ticks, 20 raw pixels wide
        // at its base; drawKeDuJianTou rotates it into place.
        keDuJianTouPath = new Path();
        keDuJianTouPath.reset();
        keDuJianTouPath.moveTo(halfWidth, halfHeight - keDuCircleRadius + duankedu);
        keDuJianTouPath.lineTo(halfWidth + 10, halfHeight);
        keDuJianTouPath.lineTo(halfWidth - 10, halfHeight);
        keDuJianTouPath.lineTo(halfWidth, halfHeight - keDuCircleRadius + duankedu);
        keDuJianTouPath.close();

        //计算包裹刻度大小
        baoShaArcLineRectF = new RectF();
        // Band thickness is 105/133 of the gap between the outer ring and the inner circle; for a
        // 1000 px width that is 246.8 * 105 / 133, about 194.8 px.
        float baoShaWidth = (outsideCircleRadius - innerCircleRadius) * (140 - 35) / (140 - 7);
        float pandding = dp2px(getContext(), 1.7f);
        // A stroke is centred on its oval, so insetting by half the stroke plus 1.7 dp puts the
        // band's outer edge just inside the outer ring.
        baoShaArcLineRectF.left = halfWidth - outsideCircleRadius + baoShaWidth / 2 + pandding;
        baoShaArcLineRectF.top = halfHeight - outsideCircleRadius + baoShaWidth / 2 + pandding;
        baoShaArcLineRectF.right = halfWidth + outsideCircleRadius - baoShaWidth / 2 - pandding;
        baoShaArcLineRectF.bottom = halfHeight + outsideCircleRadius - baoShaWidth / 2 - pandding;

        outArcLineRectF = new RectF();
        // The outline arc runs 6.7 dp outside the outer ring.
        pandding = dp2px(getContext(), 6.7f);
        outArcLineRectF.left = halfWidth - outsideCircleRadius - pandding;
        outArcLineRectF.top = halfHeight - outsideCircleRadius - pandding;
        outArcLineRectF.right = halfWidth + outsideCircleRadius + pandding;
        outArcLineRectF.bottom = halfHeight + outsideCircleRadius + pandding;


        mBaoShaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBaoShaPaint.setStyle(Paint.Style.STROKE);
        baoshaColors = new int[2];
        baoshaColors[0] = getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_2);
        baoshaColors[1] = getResources().getColor(R.color.bg_chiffon_dashboard_blue_transparent_0);
        mBaoShaPaint.setStrokeWidth(baoShaWidth);
        mBaoShaPaint.setAlpha(180);
        // 设置环形渐变效果
        SweepGradient sweepGradient = new SweepGradient(halfWidth, halfHeight, baoshaColors, new float[]{0f, 1f});
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 3 o'clock. Rotating it 45 degrees starts the ramp at the lower
        // right, so the band, which begins at 135 degrees, starts a quarter of the way into the
        // ramp.
        matrix.setRotate(45, halfWidth, halfHeight);
        sweepGradient.setLocalMatrix(matrix);
        mBaoShaPaint.setShader(sweepGradient);

        baoshaColors2 = new int[2];
        baoshaColors2[0] = getResources().getColor(R.color.bg_black);
        baoshaColors2[1] = getResources().getColor(R.color.bg_white);
        //描边
        mOutAcrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutAcrPaint.setStyle(Paint.Style.STROKE);
        mOutAcrPaint.setStrokeWidth(dp2px(getContext(), 3.3f));
        // Round caps give both ends of the outline arc rounded tips.
        mOutAcrPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        // Null or empty text yields 0.
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before summing, e.g. 6.2 and 5.1 give 7 + 6 = 13.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is rebuilt on every size change, so it always matches the current dimensions.
        initBaseData();
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        // Decoded once here and reused; initBaseData reads their sizes for the source rects.
        waihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_waihuan);
        neihuan_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_neihuan);
        LogUtils.i(TAG, "init()-waihuan_bitmap.getWidth()=" + waihuan_bitmap.getWidth() + "---waihuan_bitmap.getHeight()=" + waihuan_bitmap.getHeight());

        innerCircleColor = Color.parseColor("#1f2839");
        whiteColor = Color.parseColor("#ffffff");
        color_67abfe = Color.parseColor("#67abfe");
        color_5074a4 = Color.parseColor("#5074a4");
    }

    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST is treated like EXACTLY, so wrap_content takes all the space the parent offers.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    public int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 26.6 dp at density 3 gives 79.8 + 0.5, which truncates to
        // 80.
        return (int) (value * scale + 0.5f);
    }

    public void show() {
        // Redraws once at the current progress, which is 1 unless an animation is still running.
        if (!isDisPlayAnimation) {
            invalidate();
            return;
        }

        // Cancelling fires the old animator's listener, which sets progress to 1 just before the
        // new run restarts it from 0.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        // Two seconds with ValueAnimator's default interpolator, so progress is not linear in
        // time.
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatorPersent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Progress returns to 1 on cancel and on end, so later redraws show the full value
                // and a steady trend arrow.
                animatorPersent = 1f;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorPersent = 1f;
            }
        });
        animator.start();
    }

    //外层刻度Shader渐变
    public SweepGradient getOutArcShader() {
        // 设置环形渐变效果
        SweepGradient sweepGradient = new SweepGradient(halfWidth, halfHeight, baoshaColors2, new float[]{0f, displayValue / 360});
        // The ramp from the first colour to the second covers displayValue/360 of a turn; past it
        // the last colour holds. For example, 90 gives stops 0 and 0.25, a quarter-turn ramp. The
        // 134-degree rotation starts the ramp just before the scale's start at 135.
        Matrix matrix = new Matrix();
        matrix.setRotate(134, halfWidth, halfWidth);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

}
