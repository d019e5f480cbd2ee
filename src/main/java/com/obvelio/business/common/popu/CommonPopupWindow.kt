/*
 * Builds a PopupWindow around one inflated layout. Builder collects the layout, size, background,
 * focus and outside-touch settings, and create applies them all to a new window. Because the
 * constructor is private, Builder is the only way to obtain one. Each create call inflates the
 * layout again, so one Builder can make several separate windows.
 */
package com.obvelio.business.common.popu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * PopupWindow showing one layout (its contentView), set up through Builder.
 */
class CommonPopupWindow private constructor(context: Context) : PopupWindow(context) {

    class Builder(private val context: Context) {
        /**
         * Defaults to 0, so setView must be called before create, because create inflates this id.
         */
        private var layoutId = 0
        private var width = 0
        private var height = 0
        private var background: Drawable? = null
        private var focusable = false
        private var outsideTouchable = false

        fun setView(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        /**
         * 0 means wrap content.
         */
        fun setWidthAndHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun setBackGroundDrawable(drawable: Drawable): Builder {
            background = drawable
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        fun setOutsideTouchable(touchable: Boolean): Builder {
            outsideTouchable = touchable
            return this
        }

        fun create(): CommonPopupWindow {
            val popupWindow = CommonPopupWindow(context)
            // The layout is inflated without a parent, so the layout_ attributes on its root are
            // not applied. The window's own width and height below set its size.
            popupWindow.contentView = LayoutInflater.from(context).inflate(layoutId, null)
            popupWindow.width = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width
            popupWindow.height = if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height
            // If setBackGroundDrawable was never called, null is passed here.
            popupWindow.setBackgroundDrawable(background)
            popupWindow.isFocusable = focusable
            popupWindow.isOutsideTouchable = outsideTouchable
            return popupWindow
        }
    }
}
