/*
 * Builds a five-tab inventory screen: a ViewPager of InventoryFragment pages numbered 1 to 5, tied
 * to a MagicIndicator tab bar whose labels follow the same order. A search box above the tabs
 * shows a clear icon only while it holds text. Both a search key press and the clear icon publish
 * the query on the LiveEventBus key SEARCH_INVENTORY_LIST_ACTIVITY, so this screen holds no search
 * state and does no loading itself.
 */
package com.obvelio.business.mvvm.activity.inventory

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.R
import com.obvelio.business.mvvm.fragment.InventoryFragment
import com.obvelio.lib_core.adapter.CommonIndicatorAdapter
import com.obvelio.lib_core.adapter.TabFragmentPagerAdapter
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.listener.OnTextWatcher

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class InventoryActivity : BaseMvvmActivity<ViewModel>() {

    override fun initView() {
        setTitle("我的库存")
        val fragments = ArrayList<Fragment>()
        fragments.add(InventoryFragment(1))
        fragments.add(InventoryFragment(2))
        fragments.add(InventoryFragment(3))
        fragments.add(InventoryFragment(4))
        fragments.add(InventoryFragment(5))

        // Labels pair with fragments by position, so both lists must keep the same length and
        // order.
        val tabLayoutList = arrayListOf("球鞋", "拖鞋", "童鞋", "服饰", "配件")

        // With the limit equal to the page count, every page is kept alive once created instead of
        // being destroyed when swiped away.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.mViewPager).setAdapter(TabFragmentPagerAdapter(supportFragmentManager, fragments))

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true
        commonNavigator.setAdapter(CommonIndicatorAdapter(tabLayoutList,findViewById<ViewPager>(R.id.mViewPager)))
        findViewById<MagicIndicator>(R.id.mIndicator).setNavigator(commonNavigator)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.mIndicator), findViewById<ViewPager>(R.id.mViewPager))

        //監聽搜尋匡
        findViewById<EditText>(R.id.mSearchView).addTextChangedListener(object : OnTextWatcher(){
            override fun afterTextChanged(s: Editable?) = findViewById<ImageView>(R.id.icClose).run {
                visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
            }
        })

        findViewById<ImageView>(R.id.icClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text also fires afterTextChanged, which hides the icon again. An
                // empty query is then posted as well.
                findViewById<EditText>(R.id.mSearchView).setText("")
                search("")
            }
        })

        findViewById<EditText>(R.id.mSearchView).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming with it <= ' ' strips spaces and control characters from both ends,
                    // so "  abc " is posted as "abc".
                    val content = findViewById<EditText>(R.id.mSearchView).text.toString().trim { it <= ' ' }
                    search(content)
                    // Returning false leaves the event unconsumed, so the default editor action
                    // still runs.
                    return false
                }
                return false
            }
        })
    }

    private fun search(content:String){
        // Any subscriber to this key receives the string as given; nothing here checks for empty
        // content.
        LiveEventBus.get<Any>("SEARCH_INVENTORY_LIST_ACTIVITY")
            .post(content)
    }

    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, InventoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
