/*
 * Shows a message center with two tabs, notifications and private letters, each backed by a
 * fragment in a ViewPager under a MagicIndicator title bar. initIndicator builds the tab titles
 * and the underline indicator, and ViewPagerHelper.bind ties them to viewPager, whose adapter is
 * set in initData. Each title view is kept in titleViewList, so showPoint can toggle a tab's dot
 * by position. The start helpers can pass an optional "index" extra, which initData uses to choose
 * the tab that opens first.
 */
package com.obvelio.business.mvvm.activity.msg

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.chat.PrivateLetterListFragment
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.weight.indicator.WrapTitleView
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.base.fragment.BaseConfigFragment
import com.obvelio.lib_core.common.indicator.ScaleTransitionPagerTitleView
import com.obvelio.lib_core.util.L
import kotlinx.android.synthetic.main.activity_msg_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.obvelio.business.util.dp

class MsgCenterActivity : BaseConfigActivity() {
    private lateinit var commonNavigator: CommonNavigator

    /**
     * Filled by getTitleView in tab order, so a list position equals a tab index; showPoint
     * depends on that.
     */
    val titleViewList = mutableListOf<WrapTitleView>()

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_center
    }

    override fun initView() {
        setTitle(R.string.message_center)
        initIndicator()
    }

    override fun initData() {
        // The default of -1 means no tab was requested. For example, start(context) adds no extra,
        // so index is -1 and the pager stays on its first page.
        val index = intent.getIntExtra("index", -1)
        IMManager.login()
        // The array order sets the tab positions: 0 is notifications and 1 is private letters.
        // This matches titleDataList and the index values documented on start.
        val fragments =
            arrayOf<BaseConfigFragment>(
                NotificationFragment.newInstance(),
                PrivateLetterListFragment.newInstance()
            )

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        // The range 0..1 covers the two fragments, so any other value is ignored. Passing false
        // jumps straight to the page without a scroll animation.
        if (index in 0..1) {
            viewPager.setCurrentItem(index, false)
        }
    }

    private fun initIndicator() {
        // These titles must be in the same order as the fragments, because clicking title i sets
        // the pager to page i.
        val titleDataList = arrayOf(
            getString(R.string.notification),
            getString(R.string.private_letter)
        )
        commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val wrapTitleView = WrapTitleView(context)
                val commonPagerTitleView =
                    ScaleTransitionPagerTitleView(context, 22f, 18f)
                commonPagerTitleView.text = titleDataList[index]
                commonPagerTitleView.normalColor = resources.getColor(R.color.color_969696)
                commonPagerTitleView.selectedColor = resources.getColor(R.color.color_232323)
                commonPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                commonPagerTitleView.setPadding(15.dp, 0, 10.dp, 0)
                commonPagerTitleView.setOnClickListener { viewPager.currentItem = index }

                wrapTitleView.titleView = commonPagerTitleView
                // Saved so that showPoint can reach this tab's dot later by its index.
                titleViewList.add(wrapTitleView)


                return wrapTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the line use lineWidth, so it is always 19dp wide whatever
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 19f.dp
                indicator.lineHeight = 4f.dp
                indicator.roundRadius = 4f.dp
                indicator.setColors(resources.getColor(R.color.color_232323))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        // Passes the pager's scroll and selection events to the indicator, so the titles and line
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * If index has no entry in titleViewList, for example before the titles are built or when it
     * is outside 0..1, the lookup throws. The exception is caught and logged, so the call does
     * nothing.
     */
    fun showPoint(index: Int, isShow: Boolean) {
        try {
            L.i("显示消息。。。。index: $index    isShow:  $isShow")
            titleViewList[index].isShowPoint(isShow)
        } catch (e: Exception) {
            L.i("e---> ${e.message}")
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 消息中心
         */
        @JvmStatic
        fun start(context: Context) {
            // Passing null puts no extra in the intent, so the activity opens on its default first
            // tab.
            start(context, null)
        }

        /**
         * 消息中心
         * @param index 0：系统通知 1：私信消息
         */
        @JvmStatic
        fun start(context: Context, index: Int?) {
            val intent = Intent(context, MsgCenterActivity::class.java).apply {
                // The extra is added only when index is non-null; initData reads a missing extra
                // as -1.
                index?.let { putExtra("index", it) }
            }
            context.startActivity(intent)
        }
    }
}
