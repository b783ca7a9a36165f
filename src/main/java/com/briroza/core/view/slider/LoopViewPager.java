package com.briroza.core.view.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that loops past both ends. With two or more pages the adapter is wrapped with a copy
 * of the last page before the first and of the first after the last; settling on a copy jumps to
 * the real page. Page-change listeners and getCurrentItem see real positions.
 */
public class LoopViewPager extends ViewPager {

    private static final long LOOP_DELAY = 3000;

    private LoopAdapter loopAdapter;
    private boolean boundaryLooping = true;
    private boolean boundaryCaching;
    private boolean loopStarted;
    private boolean inSizeChange;
    private int scrollState = SCROLL_STATE_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = LoopViewPager.super.getAdapter();
            // no jump while the user is dragging; just try again later
            if (adapter != null && adapter.getCount() > 1 && scrollState == SCROLL_STATE_IDLE) {
                int next = LoopViewPager.super.getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // on settling on a boundary copy, jump to the real page
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.looping()) {
                    int current = LoopViewPager.super.getCurrentItem();
                    if (current == 0 || current == loopAdapter.getCount() - 1) {
                        setCurrentItem(loopAdapter.toInner(loopAdapter.toReal(current)), false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            setCurrentItem(loopAdapter.toInner(0), false);
        }
    }

    /** false turns the wrapping past both ends off. */
    public void setBoundaryLooping(boolean looping) {
        int real = getCurrentItem();
        if (loopAdapter == null) {
            boundaryLooping = looping;
            return;
        }
        // pages are destroyed with the old mapping, then rebuilt for the new count
        super.setAdapter(null);
        boundaryLooping = looping;
        loopAdapter.cache.clear();
        super.setAdapter(loopAdapter);
        setCurrentItem(loopAdapter.toInner(real), false);
    }

    /** true keeps the views of the two boundary copies instead of destroying them. */
    public void setBoundaryCaching(boolean caching) {
        boundaryCaching = caching;
    }

    /** Advances to the next page every 3 s while attached to a window. */
    public void startLoop() {
        loopStarted = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, LOOP_DELAY);
    }

    /** The real position, 0..n-1. */
    @Override
    public int getCurrentItem() {
        int current = super.getCurrentItem();
        // ViewPager itself reads getCurrentItem while resizing; it needs the inner position
        if (loopAdapter == null || inSizeChange) {
            return current;
        }
        return loopAdapter.toReal(current);
    }

    /** Number of the app's own pages, without the boundary copies. */
    int getRealCount() {
        return loopAdapter == null ? 0 : loopAdapter.adapter.getCount();
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        // translates inner positions to real ones; a jump to the same real page is not reported
        super.addOnPageChangeListener(new OnPageChangeListener() {
            private int lastSelected = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = loopAdapter == null ? position : loopAdapter.toReal(position);
                listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int real = loopAdapter == null ? position : loopAdapter.toReal(position);
                if (real != lastSelected) {
                    lastSelected = real;
                    listener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        inSizeChange = true;
        super.onSizeChanged(w, h, oldw, oldh);
        inSizeChange = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loopStarted) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    /** Wraps the app's adapter, adding the two boundary copies when looping. */
    private final class LoopAdapter extends PagerAdapter {
        final PagerAdapter adapter;
        // boundary copy views kept by inner position when caching
        final SparseArray<View> cache = new SparseArray<View>();

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        boolean looping() {
            return boundaryLooping && adapter.getCount() > 1;
        }

        int toReal(int inner) {
            if (!looping()) {
                return inner;
            }
            int count = adapter.getCount();
            return (inner - 1 + count) % count;
        }

        int toInner(int real) {
            return looping() ? real + 1 : real;
        }

        private boolean isBoundaryCopy(int inner) {
            return boundaryCaching && looping() && (inner == 0 || inner == getCount() - 1);
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return looping() ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View cached = isBoundaryCopy(position) ? cache.get(position) : null;
            if (cached != null) {
                cache.remove(position);
                container.addView(cached);
                return cached;
            }
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (isBoundaryCopy(position) && object instanceof View) {
                container.removeView((View) object);
                cache.put(position, (View) object);
                return;
            }
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
