package com.briroza.core.view.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling child (a RecyclerView). A downward drag while the
 * child is at its top pulls the content down under a small header text; releasing past the
 * threshold starts a refresh until {@link #refreshComplete()}.
 */
public class EasyRefreshLayout extends FrameLayout {

    /** Refresh callbacks. The layout itself only ever calls onRefresh. */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshListener refreshListener;

    private final TextView header;
    private final int threshold;   // pull distance in px that triggers a refresh
    private final int touchSlop;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(13);
        header.setTextColor(Color.GRAY);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
        setOffset(0);
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    /** Ends a refresh and hides the header. */
    public void refreshComplete() {
        refreshing = false;
        animateOffsetTo(0);
    }

    // The first child that is not the header, i.e. the one from XML.
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View child = content();
        return enablePullToRefresh && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // only a mostly vertical downward drag is taken over
                if (!dragging && canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no child took the touch
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    // half the finger distance, for some resistance
                    setOffset(Math.max(0, (ev.getY() - downY) / 2));
                    header.setText(offset >= threshold ? "释放刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold) {
                        refreshing = true;
                        header.setText("正在刷新");
                        animateOffsetTo(threshold);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(float y) {
        dragging = true;
        // continue from where a running spring-back animation has got to
        downY = y - offset * 2;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // Moves the content down by value px, with the header right above it.
    private void setOffset(float value) {
        offset = value;
        header.setTranslationY(value - threshold);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        View child = content();
        if (child != null) {
            child.setTranslationY(value);
        }
    }
}
