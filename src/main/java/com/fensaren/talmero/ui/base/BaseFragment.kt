/*
 * Runs the subclass's loadData once per fragment instance, on its first onResume.
 */
package com.fensaren.talmero.ui.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * Setting this back to true makes the next resume load again.
     */
    var firstResumePending: Boolean = true

    override fun onResume() {
        super.onResume()
        if (firstResumePending) {
            firstResumePending = false
            loadData()
        }
    }

    /**
     * 在页面第一次显示时调用
     */
    abstract fun loadData()
}
