/*
 * Wraps a ScaleTransitionPagerTitleView in a ConstraintLayout so a small dot can be laid over the
 * title's top-right corner. The wrapper reports measurements and receives selection and scroll
 * callbacks from the pager indicator. It passes all of these to the wrapped title. Until titleView
 * is assigned, the content bounds read as 0 and the callbacks do nothing. The dot is added or
 * removed separately through isShowPoint.
 */
package com.obvelio.business.weight.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.obvelio.business.R
import com.obvelio.lib_core.common.indicator.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

import com.obvelio.business.util.dp

class WrapTitleView : ConstraintLayout, IMeasurablePagerTitleView {
    var titleView: ScaleTransitionPagerTitleView? = null
        set(value) {
            // Assigning a title adds it as a child of this layout; the old child is not removed
            // first.
            field = value
            field?.apply {
                // Wrap-content width lets the wrapper size itself to the title text, and
                // match-parent height fills the navigator's row.
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }
            addView(field)
        }

    // Small dot anchored to the top-right corner, shown on demand by isShowPoint
    private val pointView: View by lazy {
        // Built on the first isShowPoint call, either true or false, since both branches read
        // pointView.parent.
        View(context).apply {
            setBackgroundResource(R.drawable.shape_trans_f04040_8)
            layoutParams = LayoutParams(
                8.dp,
                8.dp
            ).apply {
                topToTop = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topMargin = 8.dp
                rightMargin = 3.dp
            }
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The indicator reads these bounds to place its line, so they come from the inner title rather
     * than from the wrapper, which is wider when the dot is present.
     */
    override fun getContentRight(): Int {
        return titleView?.contentRight ?: 0
    }

    override fun getContentLeft(): Int {
        return titleView?.contentLeft ?: 0
    }

    override fun getContentBottom(): Int {
        return titleView?.contentBottom ?: 0
    }

    override fun getContentTop(): Int {
        return titleView?.contentTop ?: 0
    }

    /**
     * Every selection and scroll callback is passed to the inner title, so its own scaling and
     * color change still run while it sits inside the wrapper.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        titleView?.onDeselected(index, totalCount)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleView?.onSelected(index, totalCount)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        titleView?.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        titleView?.onEnter(index, totalCount, enterPercent, leftToRight)
    }

    private fun init() {

    }

    /**
     * The parent checks make repeated calls harmless: adding a view that already has a parent
     * would throw, and removing a view that is not attached is skipped.
     */
    fun isShowPoint(isShow: Boolean) {
        if (isShow) {
            if (pointView.parent == null) {
                addView(pointView)
            }
        } else {
            if (pointView.parent != null) {
                removeView(pointView)
            }
        }
    }
}
