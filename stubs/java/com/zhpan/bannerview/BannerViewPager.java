// Stand-in for BannerViewPager (zhpan): a looping banner over androidx ViewPager that pages through its data and tells its indicator.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.indicator.base.IIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {
    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    /** Pages per item when there are several, so the banner can keep going forward. */
    private static final int LOOP_ROUNDS = 1000;
    /**
     * The page interval is fixed at 3000 ms in this stub, while the library lets callers change it
     * through setInterval.
     */
    private static final int INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private BaseBannerAdapter<T, VH> adapter;
    private IIndicator indicator;
    private OnPageClickListener onPageClickListener;
    private boolean disallowIntercept;
    private int pageMargin;
    private int revealWidth;
    private int scrollDuration = 500;
    private boolean looping;
    private float downX;
    private float downY;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                scrollToNext();
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null && !data.isEmpty()) {
                    indicator.onPageScrolled(position % data.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null && !data.isEmpty()) {
                    indicator.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorView(IIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** While a swipe on the banner is horizontal, the parents may not take it over. */
    public BannerViewPager<T, VH> disallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
        return this;
    }

    /** Accepted for the callers; pages are laid out by the page margin and the reveal width alone. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /** Width of the neighbouring pages shown at each side. */
    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    /** Duration in milliseconds of the automatic move to the next page. */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    /** Applies the settings and shows the current data. */
    public void create() {
        viewPager.setPageMargin(pageMargin);
        int side = revealWidth > 0 ? revealWidth + pageMargin : 0;
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setClipToPadding(side == 0);
        viewPager.setAdapter(new BannerPagerAdapter());
        showFirstPage();
    }

    public void refreshData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            showFirstPage();
        }
    }

    private void showFirstPage() {
        int size = data.size();
        viewPager.setCurrentItem(size > 1 ? size * (LOOP_ROUNDS / 2) : 0, false);
        if (indicator != null) {
            indicator.setPageSize(size);
            indicator.onPageSelected(0);
            indicator.onPageScrolled(0, 0f, 0);
        }
    }

    public void startLoop() {
        stopLoop();
        looping = true;
        postDelayed(loop, INTERVAL);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loop);
    }

    /** Drags the pager one page forward over scrollDuration, falling back to the pager's own smooth scroll. */
    private void scrollToNext() {
        final int distance = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight() + pageMargin;
        if (distance <= 1 || viewPager.isFakeDragging() || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            return;
        }
        // One pixel short, so ending the drag settles on the next page and not the one after.
        ValueAnimator animator = ValueAnimator.ofInt(0, distance - 1);
        final int[] dragged = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (viewPager.isFakeDragging()) {
                viewPager.fakeDragBy(dragged[0] - value);
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        animator.setDuration(scrollDuration);
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                removeCallbacks(loop);
                if (disallowIntercept && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (disallowIntercept && getParent() != null) {
                    boolean horizontal = Math.abs(event.getX() - downX) >= Math.abs(event.getY() - downY);
                    getParent().requestDisallowInterceptTouchEvent(horizontal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (looping) {
                    removeCallbacks(loop);
                    postDelayed(loop, INTERVAL);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            removeCallbacks(loop);
            postDelayed(loop, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size() > 1 ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % data.size();
            // Every page is built with view type 0, because this stub adapter has no per-item view
            // type; the library asks the adapter for a view type at each position.
            View page = LayoutInflater.from(container.getContext()).inflate(adapter.getLayoutId(0), container, false);
            VH holder = adapter.createViewHolder(page, 0);
            adapter.onBind(holder, data.get(index), index, data.size());
            page.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(index);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Data changes rebuild every page.
            return POSITION_NONE;
        }
    }
}
