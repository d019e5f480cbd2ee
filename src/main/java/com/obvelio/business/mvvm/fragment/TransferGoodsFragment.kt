/*
 * Builds a goods-trading screen with a banner carousel, a cargo in/out button, a match-count badge
 * and a three-tab pager of child lists, all set up by the integer type argument. initView sets up
 * the banner, child pages, tab indicator and listeners, then asks for banner data. Data loads
 * again on first visibility and on pull-to-refresh through requestData, and arrives through
 * LiveData observers set in initObserver. Banner auto-scroll depends on two flags, pageResume from
 * lifecycle callbacks and bannerVisible from the app bar offset, both applied in setBannerStatus.
 * The second tab is guarded by a login check on both swipe and title tap.
 */
package com.obvelio.business.mvvm.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.BannerAdapter
import com.obvelio.business.common.banner.BannerClickHelper
import com.obvelio.business.common.checklogin.OnLoginSuccessListener
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.business.mvvm.activity.mine_trade.CargoInDialog
import com.obvelio.business.mvvm.activity.mine_trade.CargoOutDialog
import com.obvelio.business.mvvm.activity.mine_trade.MatchCenterActivity
import com.obvelio.business.mvvm.activity.transfergoods.FollowingCargoInfoListFragment
import com.obvelio.business.mvvm.activity.transfergoods.HotCargoListFragment
import com.obvelio.business.mvvm.activity.transfergoods.RecommendUserListFragment
import com.obvelio.business.mvvm.activity.transfergoods.SearchProductListActivity
import com.obvelio.business.mvvm.viewmodel.BannerViewModel
import com.obvelio.business.mvvm.viewmodel.TransferGoodsViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.obvelio.lib_core.util.DipUtil
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.fragment_transfer_goods.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.obvelio.business.util.dp
import kotlin.math.abs

class TransferGoodsFragment : RefreshMvvmFragment<TransferGoodsViewModel>(), View.OnClickListener {
    /**
     * Assigned in initBanner; setBannerStatus and the banner observer use it, so calling them
     * before initView has run throws an uninitialized-property exception.
     */
    private lateinit var bannerViewPager: BannerViewPager<BannerResp,BannerAdapter.BannerViewHolder>
    //1是【我要入货】，否则是【我要出货】
    private val type by lazy { arguments?.getInt("type") ?:1 }
    /**
     * Created directly on first access, and initView passes it to initBaseViewModel before any
     * request is made.
     */
    private val bannerViewModel by lazy { BannerViewModel() }

    companion object {
        /**
         * Storing type in the arguments bundle, not a field, lets the framework restore it when
         * the fragment is recreated.
         */
        fun newInstance(type: Int): TransferGoodsFragment {
            return TransferGoodsFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                arguments = bundle
            }
        }
    }

    /**
     * Posts an empty string on a channel named after the visible tab, so only that child list is
     * signaled; on the recommended-users tab the key is "transfer_goods2".
     */
    override fun refresh(refreshLayout: RefreshLayout?) {
        requestData()
        LiveEventBus.get<String>("transfer_goods${viewPager.currentItem}").post("")
    }

    override fun getChildViewLayoutId(): Int = R.layout.fragment_transfer_goods

    override fun initView(mRootView: View) {
        clContent.apply {
            // The top padding equals the status bar height, so the content starts below the status
            // bar.
            setPadding(0, DipUtil.getStatusHeight().toInt(), 0, 0)
        }
        ivCargoInOrOut.setImageResource(if (type == 1) R.drawable.icon_i_ask_for_goods else R.drawable.icon_i_will_shipment)

        initBanner(mRootView)

        initFragment()
        initBaseViewModel(bannerViewModel)

        initData()
        initAction()
    }

    private fun initBanner(mRootView: View) {
        bannerViewPager = mRootView.findViewById(R.id.bannerViewPager) as BannerViewPager<BannerResp, BannerAdapter.BannerViewHolder>


        // The setters only take effect once create() builds the banner, so any later margin change
        // must call create() again, as the observer does.
        bannerViewPager.setIndicatorView(bannerIndicatorView)
            .setAdapter(BannerAdapter())
            .disallowInterceptTouchEvent(true)
            .setPageStyle(2)
            .setPageMargin(15.dp)
            .setRevealWidth(0)
            .setScrollDuration(300)
            .create()

        // The click index i is looked up in the banner's current data list, so it matches whatever
        // refreshData last supplied.
        bannerViewPager.setOnPageClickListener { i ->
            val resp = bannerViewPager.data.get(i)
            BannerClickHelper.click(mContext, resp)
        }

    }

    private fun initFragment() {
        // The order here must match the titles in initIndicator and the index checks below: 0 hot
        // cargo, 1 followed people, 2 recommended users.
        val fragments = arrayOf(HotCargoListFragment.newInstance(type), FollowingCargoInfoListFragment.newInstance(type), RecommendUserListFragment.newInstance(type))
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

        }
        // With exactly three pages, a limit of 3 keeps every child fragment alive, so switching
        // tabs does not rebuild them.
        viewPager.offscreenPageLimit = 3

        // Holds the last tab the user was allowed to stay on, so the listener can return there.
        var lastPageIndex = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping onto tab 1 while logged out opens the login flow and snaps back. Going from
            // tab 0 to 1 sets currentItem back to 0, which fires onPageSelected(0) and stores 0
            // again.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    if (!UserInfoUtils.checkLogin())
                    {
                        UserInfoUtils.checkLoginAndForward(null)
                        viewPager.currentItem = lastPageIndex
                    }else{
                        lastPageIndex = position
                    }
                } else{
                    lastPageIndex = position
                }
            }

        })


        initIndicator()
    }

    /**
     * App bar collapse distance past which the banner counts as scrolled out of view.
     */
    private val dip170 = 170.dp
    private fun initIndicator() {
        val titles = arrayOf(
            getString(if (type == 1) R.string.hotCargoIn else R.string.hotCargoOut),
            getString(R.string.followingPerson),
            getString(R.string.recommendUser)
        )
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.run {
            setBackgroundResource(R.drawable.shape_trans_f5f5f5_20)
            leftPadding = 5.dp
            rightPadding = 5.dp
            // Adjust mode divides the navigator width evenly among the three titles.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(context).apply {
                        text = titles[index]
                        textSize = 14f
                        normalColor = this@TransferGoodsFragment.resources.getColor(R.color.color_646464)
                        selectedColor = this@TransferGoodsFragment.resources.getColor(R.color.color_232323)
                        typeface = Typeface.DEFAULT_BOLD
                        setOnClickListener(object  : View.OnClickListener{
                            override fun onClick(view: View?) {
                                // For tab 1 the page switch happens only inside the login-success
                                // callback; the other tabs switch at once.
                                if (index==1){
                                    UserInfoUtils.checkLoginAndForward(object : OnLoginSuccessListener {
                                        override fun invoke() {
                                            viewPager.currentItem = index
                                        }
                                    })
                                }else{
                                    viewPager.currentItem = index
                                }
                            }
                        })
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // A fixed 111.5dp by 30dp white line with a 15dp radius forms a pill shape
                        // that highlights the selected title.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineWidth = 111.5f.dp
                        lineHeight = 30f.dp
                        roundRadius = 15f.dp
                        yOffset = 5f.dp
                        setColors(this@TransferGoodsFragment.resources.getColor(R.color.color_ffffff))
                    }
                }

            }
        }
        magicIndicator.navigator = commonNavigator
        viewPager.let {
            // Binding keeps the indicator in step with the pager's scrolling and selection.
            ViewPagerHelper.bind(magicIndicator, it)
        }
    }

    private fun initData() {
        // Requests banner data through the view model's req object; the result reaches the
        // bannerResp observer.
        bannerViewModel.req.transferGoodsBanner()
    }

    private fun requestData() {
        // The match count is fetched only when logged in, so a logged-out user's badge keeps
        // whatever value it last showed.
        bannerViewModel.getBanner()
        if (UserInfoUtils.checkLogin())
            mViewModel.getMatchNum(type)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Loads data the first time the fragment becomes visible; later reloads come from
        // pull-to-refresh.
        requestData()
    }

    private fun initAction() {
        // The offset is zero when the app bar is fully expanded and negative as it collapses. At
        // -200dp the distance is 200dp, which is not below 170dp, so bannerVisible becomes false
        // and the loop stops.
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
            val abs = abs(i)
            bannerVisible = abs < dip170
            setBannerStatus()
        })
        tvSearch.setOnClickListener(this)
        ivCargoInOrOut.setOnClickListener(this)
        ivMatchInfo1.setOnClickListener(this)
        ivMatchInfo2.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSearch -> {
                SearchProductListActivity.start(mContext,type)
            }
            R.id.ivCargoInOrOut -> {
                if (type == 1) {
                CargoInDialog.newInstance().show(childFragmentManager)
                } else
                    CargoOutDialog.newInstance().show(childFragmentManager)
            }
            // Both match icons open the match center with type minus one (0 for cargo in) and
            // clear the badge locally without waiting for the server.
            R.id.ivMatchInfo1,R.id.ivMatchInfo2 -> {
                MatchCenterActivity.start(mContext,type-1)
                matchNum(0)
            }
        }
    }

    override fun initObserver() {
        bannerViewModel.bannerResp.observe(this, Observer {
            // A null or empty list hides the whole banner frame, and the update below is skipped.
            flBanner.visibility = if (it != null && it.isNotEmpty()) View.VISIBLE else View.GONE
            if (!it.isNullOrEmpty()) {
                // The banner is rebuilt only when the item count crosses one. Going from 3 items
                // to 1 drops the margin to 0, going from 1 to 4 restores 15dp, and going from 3 to
                // 5 only refreshes the data.
                bannerViewPager.let { banner ->
                    if (it.size == 1 && banner.data.size != 1) {
                        //只添加一个时,设置边缘间隙为0
                        banner.setPageMargin(0)
                        banner.create()
                    } else if (it.size > 1 && banner.data.size <= 1) {
                        //从一个变成多个的时候,改回设置的间隙
                        banner.setPageMargin(15.dp)
                        banner.create()
                    }
                    // Replaces the banner items on every non-empty emission, whether or not a
                    // rebuild happened above.
                    banner.refreshData(it)
                }
            }
        })

        mViewModel.matchNum.observe(this, Observer {
            matchNum(it)
        })
    }

    private fun matchNum(count: Int) {
        // A count of zero or less hides the badge, but its text is still updated.
        tvMatchInfoNum.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvMatchInfoNum.text = count.toString()
    }

    /**
     * pageResume follows onResume and onPause, and bannerVisible follows the app bar offset; the
     * banner loops only when both are true.
     */
    private var pageResume = true
    private var bannerVisible = true
    override fun onPause() {
        super.onPause()
        pageResume = false
        setBannerStatus()
    }

    override fun onResume() {
        super.onResume()
        pageResume = true
        setBannerStatus()
    }

    /**
     * Auto-scroll runs only when the banner view is not GONE, the fragment is resumed and the app
     * bar has collapsed less than 170dp. Every other combination stops the loop.
     */
    private fun setBannerStatus() {
        bannerViewPager.let {
            if (it.visibility == View.GONE) {
                it.stopLoop()
            } else if (pageResume && bannerVisible) {
                it.startLoop()
            } else {
                it.stopLoop()
            }
        }
    }

}
