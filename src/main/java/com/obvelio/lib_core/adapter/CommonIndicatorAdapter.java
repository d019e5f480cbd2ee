/*
 * Supplies MagicIndicator tab titles and an underline indicator for a ViewPager. Each title is
 * built from mTitles at its index, grey when idle and dark when selected. Tapping a title switches
 * the ViewPager to that page. The indicator is a fixed-size rounded line in the same dark color.
 */
package com.obvelio.lib_core.adapter;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.obvelio.lib_core.R;
import com.obvelio.lib_core.util.ColorUtils;
import com.obvelio.lib_core.util.DipUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CommonIndicatorAdapter extends CommonNavigatorAdapter {

    private ViewPager viewPager;
    private List<String> mTitles;

    public CommonIndicatorAdapter(List<String> titles, ViewPager viewPager) {
        mTitles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs rather than an exception.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ColorUtils.getColor(R.color.color_969696));
        simplePagerTitleView.setSelectedColor(ColorUtils.getColor(R.color.color_232323));
        simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Assumes index is below getCount(); mTitles is not null-checked here.
        simplePagerTitleView.setText(mTitles.get(index));
        simplePagerTitleView.setTextSize(15);
        simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the set width of 19dp instead of stretching it to the
        // title width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setRoundRadius(DipUtil.getIntDip(8f));
        indicator.setLineWidth(DipUtil.getIntDip(19f));
        indicator.setLineHeight(DipUtil.getIntDip(4f));
        indicator.setColors(ColorUtils.getColor(R.color.color_232323));
        // A bottom padding of 3dp raises the line above the bottom edge of the bar.
        indicator.setPadding(0, 0, 0, DipUtil.getIntDip(3f));
        return indicator;
    }

}
