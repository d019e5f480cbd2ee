/*
 * Hosts two order tabs, each an OrderListFatherFragment, in a ViewPager with a two-title indicator
 * bound to it. start passes an index extra, which is read lazily once. Only the first tab's
 * fragment receives that index; the second always gets 0. initView must set the pager adapter
 * before calling initIndicator, because ViewPagerHelper.bind links the indicator to that pager.
 */
package com.obvelio.business.mvvm.activity.order

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.obvelio.business.R
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import kotlinx.android.synthetic.main.activity_order_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.obvelio.business.util.dp

class OrderListActivity : BaseConfigActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, index: Int) {
            context.startActivity(Intent(context, OrderListActivity::class.java)
                .putExtra("index", index)
            )
        }
    }

    /**
     * Defaults to 0 when the extra is missing, which the first tab's fragment treats as its first
     * page.
     */
    private val index: Int by lazy { intent.getIntExtra("index", 0) }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        setTitle(R.string.all_order)

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Both fragments are created once per adapter, and the type argument 1 or 2 selects
            // each fragment's title set. Their order must line up with the titles in
            // initIndicator.
            val fragments = arrayOf(OrderListFatherFragment.newInstance(1, index), OrderListFatherFragment.newInstance(2, 0))
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        initIndicator()
    }

    override fun initData() {
    }

    private fun initIndicator() {
        // There are two titles to match the two fragments in the pager adapter, so both getCount
        // methods return 2.
        val titles = arrayOf(getString(R.string.cargoInOrder), getString(R.string.cargoOutOrder))

        val commonNavigator = CommonNavigator(this);
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 14f

                simplePagerTitleView.normalColor = resources.getColor(R.color.color_646464)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_232323)

                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD

                // Here index is the title's position parameter, which shadows the activity's index
                // property, so a tap selects the page under that title.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the indicator use lineWidth as its width instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY;
                indicator.lineWidth = 164.5f.dp
                indicator.lineHeight = 30f.dp
                indicator.roundRadius = 4f.dp
                indicator.yOffset = 5f.dp
                indicator.setColors(resources.getColor(R.color.color_ffffff))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // After binding, pager swipes move the indicator and update the title colours.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
