/*
 * Supplies a MagicIndicator CommonNavigator with one bold, padded title per entry of arrayTitle
 * and a single rounded line under the selected title. Tapping a title moves viewPager to that
 * page. The navigator calls getCount, getTitleView and getIndicator to build its views.
 */
package com.obvelio.business.weight.indicator

import android.content.Context
import android.graphics.Typeface

import androidx.viewpager.widget.ViewPager

import com.obvelio.business.R
import com.obvelio.lib_core.common.indicator.ScaleTransitionPagerTitleView
import com.obvelio.lib_core.util.ColorUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import com.obvelio.business.util.dp

class CommonNavigatorAdapterV1(private val arrayTitle: Array<String>, private val viewPager: ViewPager) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return arrayTitle.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ScaleTransitionPagerTitleView(context, 22f, 18f)
        titleView.setText(arrayTitle[index])
        titleView.setNormalColor(ColorUtils.getColor(R.color.color_969696))
        titleView.setSelectedColor(ColorUtils.getColor(R.color.color_232323))
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.setPadding(15.dp, 0, 10.dp, 0)
        // Each listener captures its own index, so tapping the third title sets currentItem to 2
        // and the pager then scrolls to that page.
        titleView.setOnClickListener {
            viewPager.currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // With MODE_EXACTLY the line keeps the fixed lineWidth set below instead of stretching to
        // the title's width, so every page shows the same 19dp bar.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY

        indicator.lineWidth = 19f.dp
        indicator.lineHeight = 4f.dp
        indicator.roundRadius = 4f.dp

        // One color is passed, so the line stays the same color on every page and matches the
        // selected title color.
        indicator.setColors(ColorUtils.getColor(R.color.color_232323))
        return indicator
    }

}
