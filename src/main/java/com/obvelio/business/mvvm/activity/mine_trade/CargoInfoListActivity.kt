/*
 * Lists goods for the trade type passed in the "type" extra: type 1 picks the ask-for-goods title
 * and icon, and any other value picks the shipment ones. Two CargoInfoListFragment pages, built
 * with the type and 3 or 4, sit in a ViewPager. A MagicIndicator bound to that pager shows the
 * in-progress and off-shelves titles in the same order. Tapping the icon opens CargoInDialog for
 * type 1 and CargoOutDialog for type 2.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.obvelio.business.R
import com.obvelio.business.weight.indicator.CommonNavigatorAdapterV1
import com.obvelio.lib_core.base.activity.BaseConfigActivity

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_cargo_info_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 我的交易 货品信息列表
 */
class CargoInfoListActivity : BaseConfigActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CargoInfoListActivity::class.java)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before initView assigns it,
     * so initData must run after initView.
     */
    private var type : Int by Delegates.notNull()

    override fun getLayoutId(): Int {
        return R.layout.activity_cargo_info_list
    }

    override fun initView() {

        // A missing extra defaults to 1.
        type = intent.getIntExtra("type", 1)

        setTitle(if (type == 1) R.string.ask_for_goods_list else R.string.shipment_list)

        initIndicator()

        ivControlCargo.setImageResource(if (type == 1) R.drawable.icon_i_ask_for_goods else R.drawable.icon_i_will_shipment)

        ivControlCargo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Types other than 1 and 2 open nothing, though they still get the shipment title
                // and icon.
                when (type) {
                    1 -> CargoInDialog.newInstance().show(supportFragmentManager)
                    2 -> CargoOutDialog.newInstance().show(supportFragmentManager)
                }
            }

        })
    }

    override fun initData() {
        // Page order must match the titles in initIndicator: position 0 uses 3 with in progress,
        // and position 1 uses 4 with off shelves.
        val fragments = arrayOf(
            CargoInfoListFragment.newInstance(type, 3),
            CargoInfoListFragment.newInstance(type, 4),
        )

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

        }
    }

    private fun initIndicator() {
        val indicatorDataSource  = arrayOf(
            getString(R.string.in_progress), // 进行中
            getString(R.string.has_bean_off_shelves), // 已下架
        )

        magicIndicator.navigator = CommonNavigator(this).apply {
            adapter = CommonNavigatorAdapterV1(indicatorDataSource , viewPager)
        }

        // Keeps the indicator's selection in step with the pager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
