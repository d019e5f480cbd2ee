// Stand-in for ViewPagerIndicator (zhpan): an indicator the banner tells its page count and page moves.
package com.zhpan.indicator.base;

import androidx.viewpager.widget.ViewPager;

public interface IIndicator extends ViewPager.OnPageChangeListener {
    void setPageSize(int pageSize);
}
