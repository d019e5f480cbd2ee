/*
 * Shows one order tab as a ViewPager of five OrderListFragment pages, all built with this
 * fragment's type, under a title indicator bound to the pager. newInstance stores type and index
 * in the arguments, and the lazy properties read each value once. Type 1 and any other type differ
 * only in title texts and paddings. Only for type 1 does index choose the starting page.
 */
package com.obvelio.business.mvvm.activity.order

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.obvelio.business.R
import com.obvelio.lib_core.base.fragment.BaseConfigFragment
import kotlinx.android.synthetic.main.fragment_order_list_father.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.obvelio.business.util.dp

class OrderListFatherFragment : BaseConfigFragment() {

    companion object {
        fun newInstance(type: Int, index: Int): OrderListFatherFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("index", index)
            val fragment = OrderListFatherFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Falls back to 1 when the arguments or the key are missing, so a fragment not created through
     * newInstance behaves as type 1.
     */
    internal val type: Int by lazy { arguments?.getInt("type", 1) ?: 1 }
    /**
     * newInstance always supplies this value, so the fallback of 1 only matters for fragments
     * created some other way.
     */
    private val index: Int by lazy { arguments?.getInt("index", 1) ?: 1 }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_order_list_father
    }

    override fun initView(mRootView: View) {
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Each page gets its position 0 to 4 as the second argument, and that order must match
            // the titles built in initIndicator.
            val fragments = arrayOf(
                OrderListFragment.newInstance(type, 0),
                OrderListFragment.newInstance(type, 1),
                OrderListFragment.newInstance(type, 2),
                OrderListFragment.newInstance(type, 3),
                OrderListFragment.newInstance(type, 4)
            )

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        initIndicator()

        // The range check keeps any out-of-range index away from setCurrentItem. Passing false
        // switches pages without the scroll animation, so the chosen page shows at once.
        if (type == 1 && index in 0..4) {
            viewPager.setCurrentItem(index, false)
        }
        // A limit of 5 with five pages keeps every page loaded once created, so switching between
        // status tabs does not rebuild them.
        viewPager.offscreenPageLimit = 5
    }

    private fun initIndicator() {
        // Both title sets have five entries to match the five pages; only the third and fourth
        // titles differ between the types.
        val titles = if (type == 1) {
            arrayOf(getString(R.string.all), getString(R.string.for_the_payment), getString(R.string.waitSellerSendGoods),
                getString(R.string.wait_the_receiving), getString(R.string.already_complete))
        } else {
            arrayOf(getString(R.string.all), getString(R.string.for_the_payment), getString(R.string.wait_the_send),
                getString(R.string.already_send), getString(R.string.already_complete))
        }

        val commonNavigator = CommonNavigator(mContext);
        commonNavigator.leftPadding = if (type == 1) 15.dp else 16.dp
        commonNavigator.rightPadding = if (type == 1) 6.dp else 15.dp
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]

                simplePagerTitleView.normalColor = resources.getColor(R.color.color_969696)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_232323)

                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD

                // For type 1, every title gets 13 on both sides. For any other type, the first
                // title gets 20 on both sides and the rest get 14 at the start and 13 at the end,
                // each passed through dp.
                val paddingStart =
                if (type == 1) 13.dp
                else if (index == 0) 20.dp
                else 14.dp

                val paddingEnd = if (type == 1) 13.dp
                else if (index == 0) 20.dp
                else 13.dp
                simplePagerTitleView.setPadding(paddingStart, 0, paddingEnd, 0)


                // index is the title's position parameter here, not the fragment's index property,
                // so a tap opens the page under that title.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY;
                indicator.lineWidth = 19f.dp
                indicator.lineHeight = 4f.dp
                indicator.roundRadius = 4f.dp
                indicator.setColors(resources.getColor(R.color.color_232323))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
