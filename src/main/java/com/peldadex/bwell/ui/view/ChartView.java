/*
 * Draws one or two line series against measurement time. setValue stores the series maps,
 * deduplicates and sorts the time strings, and invalidates the view. onDraw draws the axes, one
 * gridline per tick in yValues, and thinned x labels, then calls drawLine once per series, which
 * looks up each x time in that series' map. The two public flags are read only at draw time, so a
 * caller must invalidate after changing them.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * 血压/血氧曲线：x 轴为测量时间，一条或两条折线
 */
public class ChartView extends View {
    private static final int XY_COLOR = Color.parseColor("#999999");
    private static final int LINE_COLOR = Color.parseColor("#0176ff");
    private static final int LINE_COLOR2 = Color.parseColor("#FF8C00");
    /**
     * true：x 轴显示日期(MM-dd)；false：显示时间(HH:mm)
     */
    public boolean isDisplayXDateFlag;
    /**
     * y 轴单位 0：mmHg  1：kPa
     */
    public int setDisplayType;
    /**
     * Both maps are keyed by the same time strings as xValues; a time missing from a map leaves a
     * gap only in that line.
     */
    private Map<String, Integer> value1, value2;
    /**
     * 测量时间 yyyy-MM-dd HH:mm:ss，按先后排列
     */
    private List<String> xValues = new ArrayList<>();
    private List<Integer> yValues = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp1;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp1 = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param value1 测量时间 -> 值（第一条线）
     * @param value2 测量时间 -> 值（第二条线，可为 null）
     * @param xValue 测量时间
     * @param yValue y 轴刻度，从小到大
     */
    public void setValue(Map<String, Integer> value1, Map<String, Integer> value2, List<String> xValue, List<Integer> yValue) {
        this.value1 = value1;
        this.value2 = value2;
        // The TreeSet removes duplicate times and sorts them in string order, which is
        // chronological for zero-padded yyyy-MM-dd HH:mm:ss text.
        this.xValues = new ArrayList<>(new TreeSet<>(xValue));
        // Stored as passed, without a copy. onDraw takes the first entry as the minimum and the
        // last as the maximum, so the list must be ascending.
        this.yValues = yValue;
        invalidate();
    }

    public void clear() {
        value1 = null;
        value2 = null;
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        invalidate();
    }

    private String yLabel(int y) {
        // kPa labels multiply by 0.133 to one decimal: 120 becomes 15.96, shown as "16.0".
        // Locale.US keeps the decimal point a dot.
        return setDisplayType == 1 ? String.format(Locale.US, "%.1f", y * 0.133f) : String.valueOf(y);
    }

    private String xLabel(String time) {
        if (isDisplayXDateFlag) {
            // Characters 5–9 of a full time string are MM-dd and characters 11–15 are HH:mm.
            // Strings too short for the substring are shown whole.
            return time.length() >= 10 ? time.substring(5, 10) : time;
        }
        return time.length() >= 16 ? time.substring(11, 16) : time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The left margin fits the widest label, taken as the last tick's label plus one extra "0"
        // of padding (or "000" with no ticks), plus 4dp.
        float left = mPaint.measureText(yValues.isEmpty() ? "000" : yLabel(yValues.get(yValues.size() - 1)) + "0") + 4 * dp1;
        float right = getWidth() - 10 * dp1;
        float top = textHeight;
        float bottom = getHeight() - textHeight * 1.5f;

        mPaint.setColor(XY_COLOR);
        mPaint.setStrokeWidth(dp1);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(left, top, left, bottom, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        // The axes are drawn even when empty. With fewer than two ticks there is no value range to
        // scale against, so drawing stops here.
        if (yValues.size() < 2) return;
        int yMin = yValues.get(0);
        // Example: ticks from 60 to 180 on a 240px plot give yScale 2, so a value of 120 sits
        // 120px above bottom.
        float yScale = (bottom - top) / (yValues.get(yValues.size() - 1) - yMin);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int y : yValues) {
            float py = bottom - (y - yMin) * yScale;
            // Subtracting half of ascent plus descent centres the text on the gridline.
            canvas.drawText(yLabel(y), left - 2 * dp1, py - (fm.ascent + fm.descent) / 2, mPaint);
            canvas.drawLine(left, py, right, py, mPaint);
        }
        int n = xValues.size();
        if (n == 0) return;
        float[] xs = new float[n];
        // Points are spread across the width less a 10dp inset on each side. A single point is
        // centred, with space 0.
        float space = n == 1 ? 0 : (right - left - 20 * dp1) / (n - 1);
        for (int i = 0; i < n; i++) {
            xs[i] = n == 1 ? (left + right) / 2 : left + 10 * dp1 + i * space;
        }
        // x 轴文字太密时隔几个画一个
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Every step-th label is drawn, where step is the label width times 1.5 divided by the
        // point spacing, rounded up. Example: a 30px label with 20px spacing gives 45/20 = 2.25,
        // rounded up to 3. The max guards against a step of 0.
        int step = space <= 0 ? 1 : (int) Math.ceil(mPaint.measureText(xLabel(xValues.get(0))) * 1.5f / space);
        for (int i = 0; i < n; i += Math.max(1, step)) {
            canvas.drawText(xLabel(xValues.get(i)), xs[i], bottom - fm.ascent + 2 * dp1, mPaint);
        }
        drawLine(canvas, value1, xs, bottom, yMin, yScale, LINE_COLOR);
        drawLine(canvas, value2, xs, bottom, yMin, yScale, LINE_COLOR2);
    }

    /**
     * Skips a null series. Points without a value are skipped while the path carries on from the
     * last drawn point, so a gap becomes a straight segment. The dots are drawn while the paint is
     * in FILL style; the style is then switched to STROKE for the path and set back to FILL, the
     * style the rest of onDraw and the next call expect.
     */
    private void drawLine(Canvas canvas, Map<String, Integer> values, float[] xs, float bottom, int yMin, float yScale, int color) {
        if (values == null) return;
        mPaint.setColor(color);
        mPaint.setStrokeWidth(2 * dp1);
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < xs.length; i++) {
            Integer value = values.get(xValues.get(i));
            if (value == null) continue;
            float py = bottom - (value - yMin) * yScale;
            if (started) path.lineTo(xs[i], py);
            else path.moveTo(xs[i], py);
            started = true;
            canvas.drawCircle(xs[i], py, 3 * dp1, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
