/*
 * A two-tab screen whose pages are MatchCenterFragment instances of type 1 and 2, shown through a
 * view pager with a tab indicator. initView sets the title and binds the indicator to the pager.
 * initData builds the fragments, installs the pager adapter and applies an optional starting tab
 * taken from the intent's index extra. The indicator labels must stay in the same order as the
 * fragments array.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.obvelio.business.R
import com.obvelio.business.weight.indicator.CommonNavigatorAdapterV1
import com.obvelio.lib_core.base.activity.BaseConfigActivity

import kotlinx.android.synthetic.main.activity_match_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MatchCenterActivity : BaseConfigActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A null index omits the extra, so the pager stays on its first tab.
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, index: Int?) {
            val intent = Intent(context, MatchCenterActivity::class.java)
            // Writes the extra only for a non-null index; initData reads a missing extra as -1.
            index?.let {
                intent.putExtra("index", it)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_match_center

    override fun initView() {
        setTitle(R.string.match_center)
        initIndicator()
    }

    override fun initData() {
        val index = intent.getIntExtra("index", -1)
        // Position 0 holds type 1 and position 1 holds type 2; the adapter hands these pre-built
        // instances back by position.
        val fragments: Array<MatchCenterFragment> = arrayOf(
                MatchCenterFragment.newInstance(1),
                MatchCenterFragment.newInstance(2)
        )
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // Ignores -1 and out-of-range values: index 1 opens the second tab without a scroll
        // animation, while index 5 leaves the first tab showing.
        if (index in 0 until 2) {
            viewPager.setCurrentItem(index, false)
        }
    }

    private fun initIndicator() {
        // Label order must match the fragments array in initData, so the first label goes with
        // type 1 and the second with type 2.
        val indicators: Array<String> = arrayOf(getString(R.string.ask_for_goods), getString(R.string.shipment))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = CommonNavigatorAdapterV1(indicators, viewPager)
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator's selection in step with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

}
