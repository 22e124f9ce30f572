/*
 * Row that slides left to reveal menu children. The first child sets the row height and sits at x
 * 0, and the others are sized to that height and placed one after another to its right, outside
 * the visible width. Revealing works by scrolling the whole layout, with scrollX kept between 0
 * and the total menu width. onInterceptTouchEvent decides per gesture whether it is a horizontal
 * drag; onTouchEvent then follows the finger and, on release, animates to fully open or fully
 * closed.
 */
package com.peldadex.bwell.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子 View 是内容，其余的（如删除按钮）排在内容右边，向左滑出
 */
public class SwipeMenuLayout extends ViewGroup {
    private final int mTouchSlop;
    /**
     * Sum of the visible menu widths, recomputed on every measure; it is the upper limit of the
     * scroll.
     */
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    private boolean isDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLongClickable(true); // 长按经 showContextMenuForChild 交给 ListView 的 OnItemLongClickListener
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // Requires at least one child, because getChildAt(0) is used without a check.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            // Each menu's height is forced to exactly the content height so buttons fill the row.
            // Its width comes from its own layout width.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        // Only the content width is reported, so the menus lie outside the view's bounds until it
        // scrolls.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A move counts as a drag once it passes the touch slop and is more horizontal
                // than vertical. Example: with a slop of 8, dx 12 and dy 5 is a drag, while dx 12
                // and dy 20 is not.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    // 横向滑动：自己处理，不让 ListView 拦截
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true on the first qualifying move takes the rest of the gesture away from the
        // children.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down event, the framework does not call onInterceptTouchEvent for
        // later events. The same check therefore runs here, and cancelLongPress stops a pending
        // long press from firing mid-swipe.
        if (!isDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(ev)) {
            cancelLongPress();
        }
        if (!isDragging) {
            // 没有横向滑动：按下、长按照常处理
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger 30px left raises scrollX by 30, kept within 0 to mMenuWidth.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a 160px menu, releasing at scrollX 90 opens it and releasing at 70
                // closes it. isDragging stays true until the next down event resets it.
                if (getScrollX() > mMenuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                break;
        }
        // Updated after every event so the next move uses only the new delta.
        mLastX = ev.getX();
        return true;
    }

    /**
     * 展开菜单
     */
    public void smoothExpand() {
        smoothScrollTo(mMenuWidth);
    }

    /**
     * 关闭菜单
     */
    public void smoothClose() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Cancelling the running animation stops two animators from fighting over scrollX.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }
}
