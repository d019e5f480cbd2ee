/*
 * Lays children out left to right and wraps to a new line when the next child would pass the right
 * edge. onMeasure measures the children, then compute places each one, stores its rectangle in the
 * child's tag and returns the total size. onLayout later reads those tags back, so a measure pass
 * must come before layout, and bindView must not set its own tag on a child's root view. If a tag
 * click listener is set, it is attached to the children during layout.
 */
package com.obvelio.business.weight.flow

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obvelio.lib_core.util.L

import java.util.HashMap

class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mOnTagClickListener: OnTagClickListener? = null

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener) {
        mOnTagClickListener = onTagClickListener
    }

    fun interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean
    }

    var adapter: FlowBaseAdapter<*>? = null
        set(value) {
            field = value
            value?.initView(this)
            L.i("measuredWidth:   ${measuredWidth}    measuredHeight:   ${measuredHeight}")
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var selfWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var selfHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The line-wrap limit is the right edge available inside the right padding.
        val maxWidth = selfWidth - paddingRight
        // 计算子view所需的宽高
        val map = compute(maxWidth)
        // Only EXACTLY takes the spec size as it is; AT_MOST and UNSPECIFIED use the size the
        // wrapped lines need.
        val allChildWidth = if (modeWidth != MeasureSpec.EXACTLY) {
            // compute always fills both keys, so this throw is not reached.
            map["allChildWidth"] ?: throw IllegalStateException("")
        } else {
            selfWidth
        }
        val allChildHeight = if (modeHeight != MeasureSpec.EXACTLY) {
            map["allChildHeight"] ?: throw IllegalStateException("")
        } else {
            selfHeight
        }
        setMeasuredDimension(allChildWidth, allChildHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val rect = getChildAt(i).tag as Rect
            child.layout(rect.left, rect.top, rect.right, rect.bottom)

            // Listeners are attached only while a listener is set, so one set after layout takes
            // effect at the next layout pass. The position is the child index at that pass, and
            // onTagClick's return value is ignored.
            if (mOnTagClickListener != null) {

                child.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener!!.onTagClick(child, i, this@FlowLayout)
                        }
                    }
                })
            }
        }
    }

    private fun compute(selfWidth: Int): Map<String, Int> {
        val selfLeft = paddingLeft
        val selfTop = paddingTop
        var allChildLeft = selfLeft
        var allChildTop = selfTop
        var isLineFirst = true // 是否仍在首行
        var lineMaxHeight = 0 // 当前行childView 最大高度
        val map: MutableMap<String, Int> = HashMap()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight
            val layoutParams: ViewGroup.LayoutParams? = childView.layoutParams
            // Children need MarginLayoutParams; the FrameLayout.LayoutParams produced by the
            // adapter's inflate qualify.
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            val realWidth = marginLayoutParams.leftMargin + childWidth + marginLayoutParams.rightMargin
            val realHeight = marginLayoutParams.topMargin + childHeight + marginLayoutParams.bottomMargin
            // Wrapping moves down by the tallest child of the finished line. E.g. with limit 300,
            // paddingLeft 10 and 120-wide, 40-high children, the first two end at 130 and 250; the
            // third would reach 370, so it starts at left 10, top paddingTop+40.
            if (allChildLeft + realWidth > selfWidth) {
                allChildLeft = selfLeft
                allChildTop = allChildTop + lineMaxHeight
                lineMaxHeight = realHeight
                isLineFirst = false
            }
            lineMaxHeight = lineMaxHeight.coerceAtLeast(realHeight)
            allChildLeft += realWidth
            // allChildLeft already points past this child, so its margin box starts at
            // allChildLeft - realWidth, and the margins are taken back off to get the view's own
            // bounds.
            val rect = Rect(
                    allChildLeft - realWidth + marginLayoutParams.leftMargin, allChildTop + marginLayoutParams.topMargin,
                    allChildLeft - marginLayoutParams.rightMargin, allChildTop + realHeight - marginLayoutParams.bottomMargin
            )
            childView.tag = rect //设置rect信息
        }
        // A single line reports the right edge of its last child, several lines the full
        // selfWidth; both plus the right padding.
        if (isLineFirst) map["allChildWidth"] = allChildLeft + paddingRight else map["allChildWidth"] = selfWidth + paddingRight
        // 所有childView  布局最大高度
        map["allChildHeight"] = allChildTop + lineMaxHeight + paddingBottom
        return map
    }

}
