/*
 * Hosts a selector's view in a bottom sheet. The selector constructor links the selector's
 * closeAction to dismissing this sheet. onCreateView lends the selector's own view to the sheet,
 * and onDismiss passes a single close on to the selector.
 */
package com.obvelio.business.weight.addresselection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet showing an address Selector; closing it tells the selector's listener.
 */
class SelectAddressDialog() : BottomSheetDialogFragment() {

    private var selector: Selector<*>? = null
    private var dismissReported = false

    constructor(selector: Selector<*>) : this() {
        this.selector = selector
        // dismissAllowingStateLoss lets the picker close itself even after the host's state has
        // been saved.
        selector.closeAction = { dismissAllowingStateLoss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system without its selector: nothing to show.
        if (selector == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view belongs to the selector and may still sit in an earlier parent, so it is
        // detached first, because a view can have only one parent.
        val view = selector?.view ?: return null
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag makes sure the selector hears at most one close from each dialog instance.
        if (!dismissReported) {
            dismissReported = true
            selector?.onDismiss()
        }
    }
}
