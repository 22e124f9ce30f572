/*
 * Draws the fixed overlay layer of a temperature history chart: a shaded band for the normal
 * temperature range, the y-axis labels, and a two-entry legend in the top-right corner.
 * onSizeChanged splits the measured height into top, middle and bottom bands, and onDraw maps
 * temperatures onto the middle band with a scale that starts at 32.5 and spans 9 units. The label
 * arrays and the normal range are read from static members of TemHisChartView. setUnitModel only
 * stores the unit choice and does not call invalidate, so the new labels appear on the next draw.
 */
package com.peldadex.bwell.ui.view.temview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.bwell.utils.DipUtil;
import com.peldadex.bwell.utils.StringUtils;

public class TemHisChartViewTop extends View {

	private static final String TAG = "TemHisChartViewTop";

	Paint mPaint;
	int mWidth;
	int mHeight;

	public int dp1;

	/**
	 * These three bands are set in initBaseData: the top and bottom take fixed shares of the
	 * height, and the middle gets the rest, so the three always add up to mHeight.
	 */
	private int topHeight;// 顶部高度
	private int middleHeight;// 中间高度
	private int buttomHeight;// 底部高度
	private int unitModel;

	public TemHisChartViewTop(Context context) {
		this(context, null);
	}

	public TemHisChartViewTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dp1 = DipUtil.dip2px(getContext(), 1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initBaseData();
	}

	private void initBaseData() {
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		// For a height of 1000 px this gives a top of 30, a bottom of 120 and a middle of 850. The
		// int casts round down, and the middle band absorbs the lost fractions.
		topHeight = (int) (mHeight * 0.03f);
		buttomHeight = (int) (mHeight * 0.12f);
		middleHeight = mHeight - topHeight - buttomHeight;
		out("---initBaseData--mWidth = " + mWidth + "--mHeight = " + mHeight
				+ "---topHeight=" + topHeight + "---middleHeight="
				+ middleHeight + "---" + buttomHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		out("-----------onDraw--Start");
		mPaint.setColor(Color.parseColor("#886D6C6E"));
		mPaint.setStyle(Paint.Style.FILL);
		// 正常体温范围对应的纵坐标（刻度从32.5开始，跨度9）
		float yMinH = (float) (mHeight - buttomHeight - (((double) TemHisChartView.normalMaxTem - 32.5) / 9) * middleHeight);
		float yMaxH = (float) (mHeight - buttomHeight - (((double) TemHisChartView.normalMinTem - 32.5) / 9) * middleHeight);

		canvas.drawRect(0, yMinH, mWidth, yMaxH, mPaint);

		drawTopLayout(canvas);
	}

	private void drawTopLayout(Canvas canvas) {
		mPaint.setColor(Color.parseColor("#90A3DA"));
		mPaint.setTextSize(DipUtil.sp2px(getContext(), 12));
		mPaint.setStyle(Paint.Style.FILL);

		// Integer division, so the labels can leave a few pixels unused at the top of the middle
		// band. Label i sits (i + 1) item heights above the bottom of the band, which puts label 0
		// lowest. The loop is bounded by the Celsius array, so the Fahrenheit array must be at
		// least as long.
		int itemHeight = middleHeight / TemHisChartView.Y_ITEMS_C.length;

		for (int i = 0; i < TemHisChartView.Y_ITEMS_C.length; i++) {
			if (unitModel == 0) {
				canvas.drawText(TemHisChartView.Y_ITEMS_C[i], 4 * dp1,
						topHeight + (middleHeight - (i + 1) * itemHeight) + 13
								* dp1, mPaint);
			} else {
				canvas.drawText(TemHisChartView.Y_ITEMS_F[i], 4 * dp1,
						topHeight + (middleHeight - (i + 1) * itemHeight) + 13
								* dp1, mPaint);
			}
		}

		// 右上角图例：第一项文字

		String skinStr = StringUtils.getResStr(R.string.zhchtwen);
		// The code uses index 0 as the text width and index 1 as the text height.
		int[] w_h = DipUtil.getTextWHeight(mPaint, skinStr);

		// Right-aligns the first legend text with a 3 dp margin from the right edge.
		int xStart = mWidth - w_h[0] - 3 * dp1;
		int yStart = w_h[1] + 2 * dp1 - 10;
		canvas.drawText(skinStr, xStart, yStart, mPaint);
		mPaint.setColor(Color.parseColor("#8E826A"));

		// 第一项图例的矩形标记

		int x1 = xStart - 20 * dp1;
		// The marker sits 20 dp left of the text, is 15 dp wide and 5 dp tall, and is raised 6 dp
		// above the text baseline so it lines up with the middle of the text.
		int y1 = -6 * dp1 + yStart;// 向上偏移
		canvas.drawRect(x1, y1, x1 + 15 * dp1, y1 + 5 * dp1, mPaint);

		// 第二项文字

		mPaint.setColor(Color.parseColor("#90A3DA"));
		skinStr = StringUtils.getResStr(R.string.yichtiwen);
		int[] w_h1 = DipUtil.getTextWHeight(mPaint, skinStr);
		// The second entry is laid out right to left from the first marker: its text ends 20 dp
		// before x1.
		xStart = x1 - (w_h1[0] + 20 * dp1);
		canvas.drawText(skinStr, xStart, w_h[1] + 1 * dp1 - 8, mPaint);

		// 第二项图例的圆圈标记

		mPaint.setColor(Color.parseColor("#76A3F3"));
		// This leaves the shared paint in STROKE style, which is why onDraw sets FILL again before
		// drawing the range band.
		mPaint.setStrokeWidth(2 * dp1);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(xStart - 10 * dp1, yStart + (-4 * dp1), 4 * dp1,
				mPaint);

	}

	private void out(String msg) {
		Log.i("TemHisChartViewTop", msg);
	}

	/**
	 * 0 selects the Celsius labels; any other value selects the Fahrenheit labels.
	 */
	public void setUnitModel(int unitModel) {
		this.unitModel = unitModel;
	}

}
