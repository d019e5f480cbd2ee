/*
 * Hosts two swipeable pages, a news list and an exposure list, under a tab indicator tied to the
 * same ViewPager. initView pads the content below the status bar, builds the indicator, then
 * installs the pager adapter. It also adds a page listener that shows the exposure button only on
 * the second page. Tapping that button opens an ExposureDialog. Every view is looked up through
 * requireView(), so initView and initIndicator must run only after the fragment's view exists.
 */
package com.obvelio.business.mvvm.fragment

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.news.ExposureListFragment
import com.obvelio.business.mvvm.activity.news.NewsListFragment
import com.obvelio.business.weight.CheckLoginTextView
import com.obvelio.business.weight.dialog.ExposureDialog
import com.obvelio.business.weight.indicator.CommonNavigatorAdapterV1
import com.obvelio.lib_core.base.fragment.BaseConfigFragment
import com.obvelio.lib_core.util.DipUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class NewsFragment : BaseConfigFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = NewsFragment()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_news
    }


    override fun initView(v: View) {
        // The top padding equals the status bar height, so the content starts below the bar and
        // does not sit under it.
        requireView().findViewById<ConstraintLayout>(R.id.clContent)
            .setPadding(0, DipUtil.getStatusHeight().toInt(), 0, 0)
        initIndicator()

        // Order matters: index 0 is the news list and index 1 is the exposure list. It must match
        // the title order in initIndicator and the position check in onPageSelected.
        val fragments =
            arrayOf(
                NewsListFragment.newInstance(),
                ExposureListFragment.newInstance()
            )
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]

                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only position 1 shows tvExposure; any other position hides it. Before the first page
            // change, its visibility comes from the layout.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<CheckLoginTextView>(R.id.tvExposure).visibility =
                    if (position == 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        requireView().findViewById<CheckLoginTextView>(R.id.tvExposure).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                val exposureDialog = ExposureDialog()
                // When fragmentManager is null, the dialog is simply not shown and no error is
                // raised.
                fragmentManager?.let { exposureDialog.show(it, "") }
            }

        })
    }

    /**
     * The titles use the same order as the pager fragments. ViewPagerHelper.bind forwards the
     * pager's scroll and selection events to the indicator, so swiping moves the tab highlight.
     */
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        val titles = arrayOf(getString(R.string.news), getString(R.string.exposurePlatform))
        commonNavigator.adapter =
            CommonNavigatorAdapterV1(
                titles,
                requireView().findViewById<ViewPager>(R.id.viewPager)
            )
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magicIndicator), requireView().findViewById(
                R.id.viewPager
            )
        )
    }
}
