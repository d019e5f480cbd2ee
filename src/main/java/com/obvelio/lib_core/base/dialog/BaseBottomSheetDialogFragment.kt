/*
 * Opens every bottom sheet fully expanded, with a height and dim level that subclasses can
 * override. onCreateDialog supplies a styled BottomSheetDialog, and each onStart then resizes the
 * sheet, expands it and attaches a slide callback once per sheet. The callback records the latest
 * state in a shared field, which onSlide reads to decide when to snap the sheet back to expanded.
 */
package com.obvelio.lib_core.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvelio.lib_core.R

import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.widget.FrameLayout

//========================================  类描述  ===========================================
/**
 * 已封装高度固定事件处理
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Holds the behavior from the last onStart, so it can be compared with a fresh lookup to tell
     * whether the callback is already attached.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Last state reported by the callback; it stays null until the first change, so onSlide does
     * nothing before then.
     */
    private var state: Int? = null

    /**
     * 提供一个默认的高度获取
     */
    open fun getHeight(): Int =
        ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Uses the transparent bottom sheet style when a context is available, otherwise the
     * superclass default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            BottomSheetDialog(it, R.style.TransparentBottomSheetStyle)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    // 默认透明度，子类可以重写 dimAmount() 来自定义透明度
    open fun dimAmount(): Float {
        return 0.5f
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog?.delegate?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // Defaults to WRAP_CONTENT; a subclass can override getHeight to fix the height.
            layoutParams.height = getHeight()
            // onStart runs again when the app returns from the background; the callback is added
            // once per sheet.
            val sameSheet = behavior === BottomSheetBehavior.from(bottomSheet)
            behavior = BottomSheetBehavior.from(bottomSheet)
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            if (!sameSheet) behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    state = newState
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // For example, while dragging, an offset of 0.2 (abs 0.2 ≤ 0.3) snaps the
                    // sheet back to expanded, but an offset of 0.6 leaves it alone.
                    if (state != null && state == BottomSheetBehavior.STATE_DRAGGING && Math.abs(
                            slideOffset
                        ) <= 0.3f
                    ) {
                        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            })
        }
        //展示的时候不让 输入法 挡住 dialog
        bottomSheetDialog?.window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // 设置遮罩透明度
            val params = window.attributes
            // Read again on every onStart; the default is 0.5.
            params.dimAmount = dimAmount()
            window.attributes = params
        }
    }
}
