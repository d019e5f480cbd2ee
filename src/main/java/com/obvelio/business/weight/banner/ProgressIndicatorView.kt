/*
 * Draws a horizontal progress bar for a paged banner: a full-width track in the normal color, then
 * a checked-color fill from the left edge that grows with the current page. onPageScrolled records
 * the page and the fractional slide, then invalidates. onDraw turns these into the fill width and
 * stores the per-page width that later scrolls use, so slideOffset stays zero until the first
 * draw.
 */
package com.obvelio.business.weight.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import com.zhpan.indicator.base.BaseIndicatorView

class ProgressIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                              defStyleAttr: Int = 0) : BaseIndicatorView(context, attrs, defStyleAttr) {
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var currentIndex = 0
    private var slideOffset = 0f
    private var avgWidth = 0f
    private var rectF: RectF = RectF()
    // By default nothing is drawn when there is only one page;
    // when true, the progress bar is drawn for a single page as well
    var drawSelfWhenSingleData = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returns without drawing when there are zero pages, which also keeps the divisions below
        // from dividing by zero.
        if (pageSize <= 1 && (!drawSelfWhenSingleData || pageSize != 1)) {
            return
        }
        mPaint.color = normalColor
        rectF[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        canvas.drawRoundRect(rectF, indicatorGap.toFloat(), indicatorGap.toFloat(),
                mPaint)
        avgWidth = measuredWidth.toFloat() / pageSize
        // E.g. 4 pages, width 200, page 1 scrolled halfway: 2/4*200 + 50*0.5 = 125.
        val right = (currentIndex + 1).toFloat() / pageSize * measuredWidth + slideOffset
        mPaint.color = checkedColor
        rectF[0f, 0f, right] = measuredHeight.toFloat()
        canvas.drawRoundRect(rectF, indicatorGap.toFloat(), indicatorGap.toFloat(),
                mPaint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pageSize > 1 && positionOffset > 0) {
            if (position == pageSize - 1) {
                // When scrolling off the last page toward the first, the bar stays full until
                // halfway, then snaps to one segment without sliding.
                currentIndex = if (positionOffset < 0.5f) position else 0
                slideOffset = 0f
            } else {
                currentIndex = position
                slideOffset = avgWidth * positionOffset
            }
            invalidate()
        }
    }

}
