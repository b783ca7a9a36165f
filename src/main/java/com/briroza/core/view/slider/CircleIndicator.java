/*
 * Draws one dot per page of a ViewPager and repaints when the selected page changes. setViewPager
 * reads the page count once, taking the real count from a LoopViewPager so its boundary copies get
 * no dots, and registers a listener that stores the selected position and invalidates. onMeasure
 * sizes the view from that count, and onDraw centres the row.
 */
package com.briroza.core.view.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of small dots, one per page of a ViewPager, with the current page's dot highlighted.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;   // distance between dot centres
    private int count;
    private int current;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 12 * density;
    }

    /** Shows the pages of pager and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        // A LoopViewPager also reports real positions to its listeners and from getCurrentItem, so
        // current always matches a dot index here.
        if (pager instanceof LoopViewPager) {
            count = ((LoopViewPager) pager).getRealCount();
        } else {
            // A pager without an adapter gets no dots; count is set only in this method, so a
            // later adapter change is not picked up.
            count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        }
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes one spacing slot; e.g. 5 pages at density 2 give 5 × 24 = 120 px wide
        // plus padding, and 24 px high.
        int width = (int) (count * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (spacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the dots are centred in the view
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
