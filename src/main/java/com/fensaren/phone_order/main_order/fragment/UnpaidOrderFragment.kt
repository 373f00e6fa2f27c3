/*
 * Shows the unpaid orders screen as a Compose view and has loadData start the fragment-scoped view
 * model's initial load.
 */
package com.fensaren.phone_order.main_order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel
import unpaidorder.page.UnpaidOrderPage

class UnpaidOrderFragment : Hilt_UnpaidOrderFragment() {
    private val unpaidOrderViewModel: UnpaidOrderViewModel by viewModels()

    override fun loadData() {
        unpaidOrderViewModel.loadInitialData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Uses the single lambda held by UnpaidOrderFragmentComposables, so each new view gets
            // the same content object.
            setContent { UnpaidOrderPage() }
        }
    }
}
