package com.peldadex.bwell.ui.view.picktime2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：选中项在中间，上下各显示 offset 项，上下滑动选择
 */
public class DatePickerView extends View {
    /**
     * 选中项上下各显示几项
     */
    protected int offset = 2;
    protected List<String> mDataList = new ArrayList<>();
    protected int mCurrentSelected;
    private float mItemHeight;
    private float mMaxTextSize, mMinTextSize;
    private int mSelectColor = Color.parseColor("#0176ff");
    private int mTextColor = Color.parseColor("#999999");
    /**
     * 手指滑动后不足一项的距离
     */
    private float mMoveLen;
    private float mLastY;
    private boolean canScroll = true;
    private boolean isLoop = false;
    private Paint mPaint;
    private ValueAnimator mBackAnimator;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = 40 * density;
        mMaxTextSize = 20 * scaledDensity;
        mMinTextSize = 14 * scaledDensity;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas == null ? new ArrayList<String>() : new ArrayList<>(datas);
        mCurrentSelected = Math.max(0, Math.min(mCurrentSelected, mDataList.size() - 1));
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) return;
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 选中等于 text 的那一项（不回调监听）
     */
    public void setInitDefault(String text) {
        setSelected(mDataList.indexOf(text));
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (mItemHeight * 2), widthMeasureSpec),
                resolveSize((int) (mItemHeight * (offset * 2 + 1)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0) return;
        float half = getHeight() / 2f;
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = mCurrentSelected + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = half + mMoveLen + i * mItemHeight;
            // 离中间越远字越小越淡
            float scale = 1 - Math.min(1f, Math.abs(y - half) / (mItemHeight * (offset + 1)));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(i == 0 ? mSelectColor : mTextColor);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || mDataList.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBackAnimator != null) mBackAnimator.cancel();
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                backToCenter();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    /**
     * 滑过半项就换一个选中项
     */
    private void moveBy(float dy) {
        int size = mDataList.size();
        mMoveLen += dy;
        while (mMoveLen > mItemHeight / 2) {
            if (!isLoop && mCurrentSelected == 0) {
                mMoveLen = mItemHeight / 2;
                break;
            }
            mCurrentSelected = (mCurrentSelected - 1 + size) % size;
            mMoveLen -= mItemHeight;
        }
        while (mMoveLen < -mItemHeight / 2) {
            if (!isLoop && mCurrentSelected == size - 1) {
                mMoveLen = -mItemHeight / 2;
                break;
            }
            mCurrentSelected = (mCurrentSelected + 1) % size;
            mMoveLen += mItemHeight;
        }
        invalidate();
    }

    private void backToCenter() {
        mBackAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mBackAnimator.setDuration(150);
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mBackAnimator.start();
    }
}
