/*
 * Opens the address picker from a fragment, using its child fragment manager, or from an activity,
 * using its support fragment manager. An added SelectAddressFragment found under the tag is reused
 * with the new listener; otherwise a new one is added without a container.
 */
package com.obvelio.business.weight.addresselection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class SelectAddressHelper {
    companion object {
        fun init(): SelectAddressHelper {
            return SelectAddressHelper()
        }
    }

    /**
     * Key used both to find an existing picker and to add a new one.
     */
    private val tag = "SelectAddressFragment"
    private var listener: SelectAddressListener? = null

    fun selectAddress(fragment: Fragment, listener: SelectAddressListener?) {
        init(fragment.childFragmentManager, listener)
    }

    fun selectAddress(activity: FragmentActivity, listener: SelectAddressListener?) {
        init(activity.supportFragmentManager, listener)
    }

    private fun init(fragmentManager: FragmentManager, listener: SelectAddressListener?) {
        this.listener = listener
        val selectAddressFragment = fragmentManager.findFragmentByTag(tag)
        // Reuse makes the existing fragment load provinces again and open a fresh dialog.
        if (null != selectAddressFragment && selectAddressFragment is SelectAddressFragment && selectAddressFragment.isAdded) {
            selectAddressFragment.selectAddress(listener)
        } else {
            val fragment = SelectAddressFragment.newInstance(listener)
            if (!fragment.isAdded) {
                fragmentManager.beginTransaction()
                    .add(fragment, tag)
                    .show(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }
}
