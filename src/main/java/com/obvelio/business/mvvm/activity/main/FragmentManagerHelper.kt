/*
 * Drives a bottom tab bar of TextViews by creating one fragment per tab and keeping only the
 * selected one visible in R.id.flMainContent. Callers chain handleFragment, resultListener and
 * build. handleFragment first removes fragments left from an earlier call, and build selects tab
 * 0. A tab click reads the view's Int tag, managerFragment puts tab 3 behind a login check, and
 * switchFragment swaps the fragments, notifies the listener and updates the selected view.
 * fragments, views and currentSelectIndex all use the same tab index.
 */
package com.obvelio.business.mvvm.activity.main

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obvelio.business.R
import com.obvelio.business.common.checklogin.OnLoginSuccessListener
import com.obvelio.business.mvvm.fragment.MineFragment
import com.obvelio.business.mvvm.fragment.NewsFragment
import com.obvelio.business.mvvm.fragment.TransferGoodsFragment
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.util.L

import java.io.Serializable

class FragmentManagerHelper : View.OnClickListener, Serializable {

    private lateinit var fragmentManger: FragmentManager

    /**
     * Holds one fragment per tab, so fragments[i] belongs to views[i]; it is cleared and refilled
     * on every handleFragment call.
     */
    private var fragments = mutableListOf<Fragment>()

    private lateinit var views: Array<out TextView>

    private var listener: TabSelectResultListener? = null

    /**
     * 当前选中页码，索引 从0 开始
     */
    var currentSelectIndex = -1

    /**
     * Must run before build or any click, since the lateinit views and fragmentManger are set
     * here.
     */
    fun handleFragment(fragmentManger: FragmentManager, vararg views: TextView): FragmentManagerHelper {

        this.views = views
        this.fragmentManger = fragmentManger

        clearOldData(fragmentManger)

        var index = 0
        views.forEach {

            it.tag = index++

            when (index - 1) {
                0-> fragments.add(NewsFragment.newInstance())
                1-> fragments.add(TransferGoodsFragment.newInstance(1))
                2-> fragments.add(TransferGoodsFragment.newInstance(2))
                3-> fragments.add(MineFragment.newInstance())
            }

            it.setOnClickListener(this@FragmentManagerHelper)
        }

        return this
    }

    private fun clearOldData(fragmentManger: FragmentManager) {
        val transaction = fragmentManger.beginTransaction()

        val size = fragments.size
        currentSelectIndex.let {
            if (it >= 0 && size > it) {
                transaction.hide(fragments[it])
            }
        }

        //删除旧数据
        L.i(" fragmentManger.fragments--> $fragmentManger   fragments--->  ${fragmentManger.fragments} ")
        // Removes every fragment the manager holds, not only those in the list, and commits at
        // once so the new fragments start in an empty container.
        val oldFragments = fragmentManger.fragments
        oldFragments.forEach {
            L.e("移除-->" + it.javaClass.simpleName)
            transaction.remove(it)
        }
        transaction.commitNowAllowingStateLoss()

        fragments.clear()
        // The rebuilt tabs start with nothing selected, so build() shows tab 0 again.
        if (currentSelectIndex in views.indices) views[currentSelectIndex].isSelected = false
        currentSelectIndex = -1
    }

    override fun onClick(v: View?) {
        val position = v?.tag
        if (v != null && position is Int) {
            managerFragment(position)
        }
    }

    private fun managerFragment(selectIndex: Int) {
        // Tab 3 switches only inside the callback passed to checkLoginAndForward, while other tabs
        // switch at once.
        if (selectIndex == 3) {
            UserInfoUtils.checkLoginAndForward(object : OnLoginSuccessListener {
                override fun invoke() {
                    switchFragment(selectIndex)
                }
            })
        } else {
            switchFragment(selectIndex)
        }
    }

    private fun switchFragment(selectIndex: Int) {
        if (selectIndex < 0) return

        if (views.size <= selectIndex) return

        // Example: with tab 0 shown and tab 2 tapped, fragment 0 is hidden and fragment 2 is added
        // on its first visit or shown on later ones. The listener gets (2, false), view 2 takes
        // the selected state and currentSelectIndex becomes 2. Tapping tab 2 again only reports
        // (2, true).
        if (selectIndex != currentSelectIndex) {

            val transaction = fragmentManger.beginTransaction()

            val size = fragments.size
            currentSelectIndex.let {
                if (it >= 0 && size > it) {
                    transaction.hide(fragments[it])
                }
            }

            val fragment = fragments[selectIndex]
            if (!fragment.isAdded) {
                transaction.add(R.id.flMainContent, fragment)
                if (selectIndex == 3) {
                    transaction.show(fragment)
                }
            } else {
                transaction.show(fragment)
            }

            transaction.commitNowAllowingStateLoss()

            listener?.result(selectIndex, false)

        } else {
            listener?.result(selectIndex, true)
        }

        // Must run before currentSelectIndex changes, because it uses the old value to clear the
        // previous view's selected state.
        processViewStatus(selectIndex)

        currentSelectIndex = selectIndex
    }

    /**
     * 刷新导航栏选中状态
     */
    private fun processViewStatus(selectIndex: Int) {
        if (selectIndex < 0) return
        if (views.size <= selectIndex) return
        if (selectIndex != currentSelectIndex) {

            if (views.size > currentSelectIndex && currentSelectIndex >= 0) {
                views[currentSelectIndex].isSelected = false
            }

            views[selectIndex].isSelected = true
        }
    }

    fun resultListener(listener: TabSelectResultListener): FragmentManagerHelper {
        this.listener = listener
        return this
    }

    fun build(): FragmentManagerHelper {

        managerFragment(0)

        return this
    }
}
