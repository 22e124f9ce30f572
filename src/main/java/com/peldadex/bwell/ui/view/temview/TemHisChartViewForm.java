/*
 * Draws a horizontally scrollable temperature history chart: a grey upper area with a grid, a
 * darker bottom band for labels, one dot per reading joined by line segments, and each reading's
 * date and time under its dot. Items are placed from the right edge leftwards by index. Item and
 * vertical grid x positions are shifted by xInit, the scroll offset that drags and flings change
 * within minXInit..maxXInit. initBaseData derives band heights and scroll limits from the measured
 * size and the data, so it runs on size changes and whenever the list is replaced or extended. A
 * finger lift can select the reading under it, start an inertial scroll and ask the registered
 * listener to load more data, while selection changes go to the item select listener.
 */
package com.peldadex.bwell.ui.view.temview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.peldadex.bwell.utils.DipUtil;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TemHisChartViewForm extends View {
    private static final String TAG = "TemHisChartViewForm";
    private int topHeight;
    private int middleHeight;
    public int dp1;
    private int buttomHeight;
    private List<TemHisChartView.ItemBean> datas;
    private static final int huiBanColor = Color.parseColor("#4B5774");//灰色
    private static final int ButtomBgColor = Color.parseColor("#202737");//深灰色
    private static final int FormColor = Color.parseColor("#353E55");//表格的颜色
    private static final int lineColor = Color.parseColor("#76A3F3");//体温线的颜色
    /**
     * Index into datas of the highlighted reading; -1 means nothing is selected until a tap or
     * setSelectIndex picks one.
     */
    private int selectIndex = -1;
    /**
     * Horizontal scroll offset in pixels; a larger value moves the content right, bringing higher
     * indexes in from the left edge.
     */
    private float xInit;//开始画图形的位置
    private float minXInit;//开始画图形的最小位置
    /**
     * Computed in initBaseData from the item count; it can be negative when size + EdgeIntervalNum
     * + 3 columns are narrower than the view.
     */
    private float maxXInit;//开始画图形的最大位置
    /**
     * x of the previous touch event; each ACTION_MOVE scrolls by the distance from it and then
     * replaces it.
     */
    private float startX;//手指滑动的参数

    private float middleItemHeght;//每一项的高度
    Paint mPaint;
    Paint mPaint2;

    int mCurrentPosX;
    int mCurrentPosY;

    /**
     * Touch x at ACTION_DOWN and ACTION_UP; their difference decides in listenerZYScorlling
     * whether more data is requested.
     */
    int mPosX, mPosX_down, mPosX_up;
    int mPosY;

    int mWidth;
    int mHeight;
    private VelocityTracker velocityTracker;
    /**
     * True while the fling animation runs; onTouchEvent then hands events to View's default
     * handling so a drag cannot fight the animation.
     */
    private boolean isScrolling = false;
    /**
     * Gates both velocity tracking and the fling: with it false getVelocity returns 0 and
     * scrollAfterActionUp returns at once.
     */
    private boolean isScroll = true;

    private LeftRightScorllListener mLeftRightScorllListener;
    private TemHisChartView.ItemSelectListener itemSelectListener;

    public TemHisChartViewForm(Context context) {
        this(context, null);
    }

    public TemHisChartViewForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Clamps the requested index into 0..size-1 before storing it, e.g. with 5 items 9 becomes 4
     * and -3 becomes 0. With doLister false the index is only stored, with no redraw and no
     * listener call; nothing happens while datas is null.
     */
    public void setSelectIndex(int selectIndex, boolean doLister) {
        if (datas != null) {
            if (datas.size() > 0 && selectIndex >= datas.size()) {
                selectIndex = datas.size() - 1;
            }
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            this.selectIndex = selectIndex;
            if (doLister) {
                invalidate();
                if (itemSelectListener != null) {
                    itemSelectListener.selectChange(this.selectIndex, datas.get(this.selectIndex));
                }
            }
        }

    }

    public void setSelectIndex(int selectIndex) {
        setSelectIndex(selectIndex, true);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(dp1);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStrokeWidth((int) (3 * dp1));

        // One dp in pixels, used to scale stroke widths, dot radii, text gaps and the tap
        // tolerance.
        dp1 = DipUtil.dip2px(getContext(), 1);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Band heights and scroll limits depend on the size, so they are recomputed here with the
        // scroll offset reset.
        initBaseData(true);
    }


    /**
     * Derives the three band heights from the weights, the height of one grid row, and the scroll
     * limits. hasNewData resets xInit to 0, which puts the first items against the right edge;
     * false keeps the current offset.
     */
    private void initBaseData(boolean hasNewData) {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        topHeight = (int) (mHeight * TemHisChartView.TopHeightWeight);
        buttomHeight = (int) (mHeight * TemHisChartView.ButtomHeightWeight);
        middleHeight = mHeight - topHeight - buttomHeight;
        // Integer division of middleHeight by the row count, so any remainder is dropped, e.g. 500
        // / 6 gives 83.
        middleItemHeght = middleHeight / TemHisChartView.Y_ITEMS_C.length;
        if (hasNewData) {
            xInit = 0 + 0 * TemHisChartView.ItemIntervalWeight;
        }
        if (datas != null) {
            minXInit = 0;
            // Scroll span is the width of all items plus EdgeIntervalNum and three more columns,
            // minus the view width; e.g. 20 items, EdgeIntervalNum 2, interval 50 and width 1000
            // give 25 * 50 - 1000 = 250.
            maxXInit = (datas.size() + TemHisChartView.EdgeIntervalNum + 3) * TemHisChartView.ItemIntervalWeight - mWidth;
        }

        out("---initBaseData--mWidth = " + mWidth + "--mHeight = " + mHeight + "---topHeight=" + topHeight + "---middleHeight=" + middleHeight + "---" + buttomHeight);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        out("-----------onDraw--Start");
        ///绘制顶部的背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(huiBanColor);
        // The upper area is painted first so the grid and data drawn afterwards sit on top of it.
        canvas.drawRect(0, 0, mWidth, topHeight + middleHeight, mPaint);
        ///绘制底下的背景
        drawButtomBg(canvas);
        ///绘制表格
        drawForm(canvas);
        if (datas != null && datas.size() > 0) {
            //绘制相关数据
            drawDatas(canvas, datas);
        }

    }

    private void drawButtomBg(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ButtomBgColor);
        canvas.drawRect(0, topHeight + middleHeight, mWidth, mHeight, mPaint);
    }

    private void drawForm(Canvas canvas) {
        //表格的横线
        mPaint.setColor(FormColor);
        mPaint.setStrokeWidth(dp1);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < TemHisChartView.Y_ITEMS_C.length; i++) {
            // One horizontal line per Y_ITEMS_C entry, spaced by middleItemHeght down from the top
            // of the middle band.
            float Y = topHeight + i * middleItemHeght;
            canvas.drawLine(-xInit, Y, mWidth, Y, mPaint);
        }
        //表格的竖线
        int num = (int) (mWidth / TemHisChartView.ItemIntervalWeight);
        if (datas != null && datas.size() + 4 >= num) {
            num = datas.size() + 4;
        }
        for (int i = 1; i <= num; i++) {
            float X = mWidth - i * TemHisChartView.ItemIntervalWeight + xInit;
            canvas.drawLine(X, topHeight, X, topHeight + middleHeight, mPaint);
        }

    }


    /**
     * 绘制 数据
     *
     * @param canvas
     */
    private void drawDatas(Canvas canvas, List<TemHisChartView.ItemBean> datas) {
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(dp1);
        for (int i = 0; i < datas.size(); i++) {
            //绘制连线
            drawLine(canvas, datas, i);
        }
    }

    /**
     * 单个item的数据
     * 1.线条
     * 2.体温点
     * 3.日期时间
     *
     * @param canvas
     * @param index
     */
    private void drawLine(Canvas canvas, List<TemHisChartView.ItemBean> datas, int index) {
        TemHisChartView.ItemBean itemBean = datas.get(index);
        float value = itemBean.value;
        // Readings are clamped to 32.5..41.7 before plotting.
        if (itemBean.value > 41.7) {
            value = 41.7f;
        } else if (itemBean.value < 32.5) {
            value = 32.5f;
        }
        // Each item draws the segment to its successor, so the last item draws none.
        if (index + 1 < datas.size()) {
            mPaint.setColor(lineColor);
            TemHisChartView.ItemBean itemBean2 = datas.get(index + 1);
            float value_tem2 = itemBean2.value;
            if (itemBean2.value > 41.7) {
                value_tem2 = 41.7f;
            } else if (itemBean2.value < 32.5) {
                value_tem2 = 32.5f;
            }
            float x = mWidth - (index + 2) * TemHisChartView.ItemIntervalWeight + xInit;
            // Maps temperature linearly onto the middle band with 32.5 at its bottom and a span of
            // 9 degrees; e.g. 37.0 gives 1 - 4.5 / 9 = 0.5, the vertical middle of the band.
            float y = (float) (topHeight + middleHeight * (1 - (value - 32.5) * 1.0 / 9));
            float x2 = mWidth - (index + 3) * TemHisChartView.ItemIntervalWeight + xInit;
            canvas.drawLine(x,
                    y,
                    x2,
                    (float) (topHeight + middleHeight * (1 - (value_tem2 - 32.5) * 1.0 / 9)), mPaint);
        }
        // Same x formula clickAction uses for hit testing, so taps line up with the drawn dots.
        float X = mWidth - (index + TemHisChartView.EdgeIntervalNum) * TemHisChartView.ItemIntervalWeight + xInit;
        float Y = (float) (topHeight + middleHeight * (1 - (value - 32.5) * 1.0 / 9));
        // Readings above normalMinTem and up to normalMaxTem get a filled dot. Others get a ring:
        // a stroked circle with a smaller grey disc drawn inside it.
        if (value <= TemHisChartView.normalMaxTem && value > TemHisChartView.normalMinTem) {
            mPaint2.setStyle(Paint.Style.FILL);
            mPaint2.setColor(lineColor);
            canvas.drawCircle(X, Y, 3 * dp1, mPaint2);
        } else {
            mPaint2.setColor(lineColor);
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeWidth(dp1);
            canvas.drawCircle(X, Y, 3 * dp1, mPaint2);
            mPaint2.setColor(huiBanColor);
            mPaint2.setStyle(Paint.Style.FILL);
            canvas.drawCircle(X, Y, (float) (2.5 * dp1), mPaint2);
        }
        // The selected item gets a larger 6dp marker drawn over its 3dp one, in the same filled or
        // ring style.
        if (selectIndex == index) {
            if (value <= TemHisChartView.normalMaxTem && value > TemHisChartView.normalMinTem) {
                mPaint2.setStyle(Paint.Style.FILL);
                mPaint2.setColor(lineColor);
                canvas.drawCircle(X, Y, 6 * dp1, mPaint2);
            } else {
                mPaint2.setColor(lineColor);
                mPaint2.setStyle(Paint.Style.STROKE);
                mPaint2.setStrokeWidth(dp1);
                canvas.drawCircle(X, Y, 6 * dp1, mPaint2);
                mPaint2.setColor(huiBanColor);
                mPaint2.setStyle(Paint.Style.FILL);
                canvas.drawCircle(X, Y, (float) (5.5 * dp1), mPaint2);
            }
        }

        mPaint.setColor(huiBanColor);
        // The text size set here stays on mPaint, and clickAction measures label widths with it.
        mPaint.setTextSize(DipUtil.sp2px(getContext(), 12));
        // getTextWHeight results are used as width (index 0) and height (index 1). The date is
        // centred on the dot x, 5dp below the middle band; the time sits a further 5dp plus its
        // own height below that.
        int[] dataSize = DipUtil.getTextWHeight(mPaint, itemBean.date);
        float dateX = X - dataSize[0] / 2;
        float dateY = topHeight + middleHeight + dp1 * 5 + dataSize[1];
        canvas.drawText(itemBean.date, dateX, dateY, mPaint);
        int[] timeSize = DipUtil.getTextWHeight(mPaint, itemBean.time);
        float timeX = X - timeSize[0] / 2;
        float timeY = topHeight + middleHeight + dp1 * 10 + dataSize[1] + timeSize[1];
        canvas.drawText(itemBean.time, timeX, timeY, mPaint);
    }

    /**
     * Replaces the list, recomputes layout with the scroll offset reset to 0, and redraws;
     * selectIndex is left as it was.
     */
    public void setDatas(List<TemHisChartView.ItemBean> datas) {
        this.datas = datas;
        initBaseData(true);
        invalidate();
    }



    /**
     * 添加到顶部,不会重置xInit
     * 会影响xInitMax
     *
     * @param datas
     */
    public void addDatas(List<TemHisChartView.ItemBean> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // Inserting at 0 gives the new items the lowest indexes, nearest the right end of the
        // chart, and moves existing items to higher indexes.
        this.datas.addAll(0, datas);
        // false keeps xInit so the view does not jump, while maxXInit grows with the larger list.
        initBaseData(false);
        if (datas.size() > 0) {
            // selectIndex keeps its numeric value; setSelectIndex only clamps it to the new range
            // (a -1 becomes 0), redraws and notifies the listener.
            setSelectIndex(selectIndex, true);
        } else {
            invalidate();
        }
    }

    private void out(String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrolling) {
            return super.onTouchEvent(event);
        }
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = (int) event.getX();
                mPosX_down = (int) event.getX();
                mPosY = (int) event.getY();
                out("---onTouchEvent");
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                out("---ACTION_MOVE");
                mCurrentPosX = (int) event.getX() - mPosX;
                mCurrentPosY = (int) event.getY() - mPosY;
                mPosX = (int) event.getX();
                mPosY = (int) event.getY();
                // Dragging only scrolls when the items plus EdgeIntervalNum columns are wider than
                // the view.
                if (datas != null && TemHisChartView.ItemIntervalWeight * (datas.size() + TemHisChartView.EdgeIntervalNum) > mWidth) {
                    float dis = event.getX() - startX;
                    startX = event.getX();
                    LogUtils.i(TAG, "----MotionEvent.ACTION_MOVE---dis=" + dis+"--xInit="+xInit+"--minXInit="+minXInit+"--maxXInit="+maxXInit);
                    // Each move adds the finger delta to xInit, clamped to minXInit..maxXInit;
                    // e.g. with xInit 240, maxXInit 250 and dis 30 the offset stops at 250.
                    if (xInit + dis < minXInit) {
                        xInit = minXInit;
                        LogUtils.i(TAG, "------A----xInit = minXInit");
                    } else if (xInit + dis > maxXInit) {
                        xInit = maxXInit;
                        LogUtils.i(TAG, "------B----xInit = maxXInit");
                    } else {
                        xInit += dis;
                        LogUtils.i(TAG, "------C----xInit = xInit + dis");
                    }
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                mPosX_up = (int) event.getX();
                out("---ACTION_UP");
                // On lift, the code first selects a tapped item, then starts the fling from the
                // tracked velocity. It then checks whether to request more data, using the offset
                // as it stands when the lift arrives.
                clickAction(event);
                scrollAfterActionUp();
                listenerZYScorlling();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                out("---ACTION_CANCEL");
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event is consumed so this view keeps receiving the rest of the gesture.
        return true;
    }

    public TemHisChartView.ItemBean getSelectItem() {
        // Returns null when there is no data or the index is outside the list, including the
        // initial -1.
        if (datas != null && datas.size() > 0 && selectIndex >= 0 && selectIndex < datas.size()) {
            return datas.get(selectIndex);
        } else {
            return null;
        }

    }

    public void setItemSelectListener(TemHisChartView.ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setLeftRightScorllListener(LeftRightScorllListener mLeftRightScorllListener) {
        this.mLeftRightScorllListener = mLeftRightScorllListener;
    }

    private void listenerZYScorlling() {
        // Negative when the finger lifted to the right of where it went down.
        int chazhi = mPosX_down - mPosX_up;
        LogUtils.i(TAG, "--listenerZYScorlling--mPosX_down="+mPosX_down+"--mPosX_up="+mPosX_up+"--chazhi="+chazhi+"--xInit="+xInit+"--minXInit="+minXInit+"--maxXInit="+maxXInit);
        // At most one leftLoad call, and only on a rightward lift where one condition holds. The
        // offset is past maxXInit, or it sits exactly at a non-zero maxXInit, or all items plus
        // EdgeIntervalNum fit within num columns.
        int num = 0;
        // Avoids dividing by a zero interval; num is how many columns fit across the view.
        if (TemHisChartView.ItemIntervalWeight > 0) {
            num = (int) (mWidth / TemHisChartView.ItemIntervalWeight);
        }

        //chazhi<0 左滑动加载数据的情况
        //1.超出最大位置时加载
        //2.滑到最左边时加载
        //3.数据不足一屏时加载
        if (chazhi < 0 && xInit > maxXInit) {
            out("------向左1-加载");
            if (mLeftRightScorllListener != null) {
                mLeftRightScorllListener.leftLoad();
            }
        } else if (chazhi < 0 && xInit == maxXInit && xInit != 0) {
            out("------向左2-加载");
            if (mLeftRightScorllListener != null) {
                mLeftRightScorllListener.leftLoad();
            }
        } else if (num > 0 && chazhi < 0 && datas != null && datas.size() + TemHisChartView.EdgeIntervalNum <= num) {
            out("------向左3-加载");
            if (mLeftRightScorllListener != null) {
                mLeftRightScorllListener.leftLoad();
            }
        }
    }


    /**
     * 处理点击,选中被点中的数据项
     *
     * @param event
     */
    private void clickAction(MotionEvent event) {
        if (datas == null) {
            return;
        }
        // Tap tolerance is 8dp on each side of a dot.
        int clickWidth = 8 * dp1;
        float x = event.getX();
        float y = event.getY();
        // Items are tested in index order. A dot hit on an item not already selected selects it
        // and ends the search; tapping the selected item's dot changes nothing.
        for (int i = 0; i < datas.size(); i++) {
            float value = datas.get(i).value;
            if (value > 41.7) {
                value = 41.7f;
            } else if (value < 32.5) {
                value = 32.5f;
            }

            float X = mWidth - (i + TemHisChartView.EdgeIntervalNum) * TemHisChartView.ItemIntervalWeight + xInit;
            float Y = (float) (topHeight + middleHeight * (1 - (value - 32.5) * 1.0 / 9));
            if (x >= X - clickWidth && x <= X + clickWidth && y >= Y - clickWidth && y <= Y + clickWidth
                    && selectIndex != i) {
                selectIndex = i;
                out("--------clickAction--A");
                invalidate();
                if (itemSelectListener != null) {
                    itemSelectListener.selectChange(i, datas.get(i));
                }
                return;
            }
            // Label hit area spans the date's width plus tolerance around the dot x, within the
            // bottom band inset by 2dp. This branch does not end the loop, so a later matching
            // item wins.
            int[] dataSize = DipUtil.getTextWHeight(mPaint, datas.get(i).date);
            DipUtil.getTextWHeight(mPaint, datas.get(i).time);
            if (x >= X - dataSize[0] / 2 - clickWidth && x <= X + dataSize[0] / 2 + clickWidth / 2
                    && y >= topHeight + middleHeight + 2 * dp1 && y <= mHeight - 2 * dp1 && selectIndex != i) {
                selectIndex = i;
                out("---------clickAction--B");
                invalidate();
                if (itemSelectListener != null) {
                    itemSelectListener.selectChange(i, datas.get(i));
                }
            }
        }

    }


    /**
     * Callbacks for requesting more data; leftLoad is invoked from listenerZYScorlling after a
     * qualifying lift.
     */
    public interface LeftRightScorllListener {
        void leftLoad();

        void rightLoad();
    }


    /**
     * 列表滑动的惯性滑动
     */
    private void scrollAfterActionUp() {
        if (!isScroll) {
            return;
        }
        // Fling distance grows with speed below 10000 px/s and is the whole scroll range at or
        // above it. E.g. range 2000 and velocity 5000 give 2000 * 5000 / 50000 = 200 px over 5000
        // * 200 / 2000 = 500 ms, a constant pace of one fifth of the range per second.
        final float velocity = getVelocity();
        out("velocity=" + velocity);
        float maxVelocity = 50000;
        float maxDistance = maxXInit - minXInit;
        float translateX = maxDistance;
        if (Math.abs(velocity) < 10000) {
            translateX = maxDistance * Math.abs(velocity) / maxVelocity;
        }
        out("--velocity=" + velocity + "--scrollLength=" + translateX + "--Duration=" + (long) (5000 * translateX / (maxXInit - minXInit)));
        // The animator yields cumulative distance, and the update listener applies only the change
        // since its previous value.
        ValueAnimator fromTo = ValueAnimator.ofFloat(0, translateX);
        fromTo.setDuration((long) (5000 * translateX / (maxXInit - minXInit)));
        fromTo.setInterpolator(new LinearInterpolator());
        fromTo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastVal = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedVal = (float) animation.getAnimatedValue();
                float val = animatedVal - lastVal;
                lastVal = animatedVal;
                // Negative velocity lowers xInit and positive raises it, each clamped to its
                // limit; once a limit is reached the remaining updates only redraw.
                if (velocity < 0 && xInit > minXInit) {//向左滑动
                    if (xInit - val <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit = xInit - val;
                    }
                } else if (velocity > 0 && xInit < maxXInit) {
                    if (xInit + val >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit = xInit + val;
                    }
                }
                invalidate();
            }
        });
        fromTo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes onTouchEvent defer to default handling until the animation ends or is
                // cancelled.
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fromTo.start();
    }

    private float getVelocity() {
        if (velocityTracker != null) {
            // A unit of 1000 gives pixels per second; 0 is returned when tracking never started.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    /**
     * 获取速度追踪器
     *
     * @param event
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (!isScroll) {
            return;
        }
        // The tracker is created on the first tracked event and receives every later one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

}
