// Stand-in for ViewPagerIndicator (zhpan): base of indicator views; keeps the page count, colours and gap, subclasses draw.
package com.zhpan.indicator.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class BaseIndicatorView extends View implements IIndicator {
    private int pageSize;
    /**
     * The colours and the gap are fixed in this stub, while the library's indicator lets callers
     * set its slider colours and gap.
     */
    private final int normalColor = Color.LTGRAY;
    private final int checkedColor = Color.DKGRAY;
    private final int indicatorGap;

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public int getIndicatorGap() {
        return indicatorGap;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
