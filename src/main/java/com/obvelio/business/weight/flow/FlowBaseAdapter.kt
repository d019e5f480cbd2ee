/*
 * Fills a FlowLayout with one view per list item, inflated from layoutId and bound by the
 * subclass's bindView. initView must run first; the layout's adapter setter calls it, and it
 * clears the cache and the children. setData reuses existing children by position, parks surplus
 * ones in a small queue, and takes new ones from that queue before inflating.
 */
package com.obvelio.business.weight.flow

import android.view.LayoutInflater
import android.view.View

import java.util.LinkedList
import java.util.Queue

abstract class FlowBaseAdapter<T>(var layoutId: Int) {

    private lateinit var flowLayout: FlowLayout
    private val cacheView: Queue<View> = LinkedList()

    fun initView(flowLayout: FlowLayout) {
        this.flowLayout = flowLayout
        cacheView.clear()
        flowLayout.removeAllViews()
    }

    fun setData(list: List<T>?) {
        // A null or empty list leaves the current children untouched.
        if (!list.isNullOrEmpty()) {
            fillView(list)
        }
    }

    private fun fillView(list: List<T>) {
        // 缓存子view
        while (flowLayout.childCount > list.size) {
            val childAt = flowLayout.getChildAt(flowLayout.childCount - 1)
            flowLayout.removeView(childAt)
            addCache(childAt)
        }
        for (i in 0 until list.size) {
            var view: View
            val t: T = list[i]
            if (i > flowLayout.childCount - 1) {
                view = getView()
                flowLayout.addView(view)
            } else {
                view = flowLayout.getChildAt(i)
            }
            bindView(view, i, t)
        }
    }

    private val CACHE_MAX = 5

    private fun addCache(view: View) {
        // Views removed beyond five are dropped rather than cached.
        if (cacheView.size < CACHE_MAX) {
            cacheView.offer(view)
        }
    }

    private fun getView(): View {
        return getViewFromCache() ?: createView()
    }

    private fun getViewFromCache(): View? {
        return if (cacheView.isEmpty()) null else cacheView.poll()
    }

    private fun createView(): View {
        val inflater = LayoutInflater.from(flowLayout.context)
        // Passing the layout as root with attach false gives the view the parent's layout params,
        // which FlowLayout casts to MarginLayoutParams.
        return inflater.inflate(layoutId, flowLayout, false)
    }

    abstract fun bindView(rootView: View, position: Int, bean: T?)
}
