/*
 * Hosts the new-order Compose page; orders are loaded only through loadData, not during view
 * creation.
 */
package com.fensaren.phone_order.main_order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.fensaren.phone_order.main_order.view_model.NewOrderViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.ui.platform.ComposeView
import unpaidorder.page.NewOrderPage

/**
 * Fragment responsible for creating new orders.
 */
@AndroidEntryPoint
class NewOrderFragment : Hilt_NewOrderFragment() {
    // Properties
    val viewModel by viewModels<NewOrderViewModel>()

    // Interface implements
    override fun loadData() {
        // Loading sits in loadData, so the caller decides when orders refresh.
        viewModel.loadOrders()
    }

    // Override Android methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext is safe here because onCreateView runs only while attached; the page
        // takes no arguments.
        return ComposeView(requireContext()).apply {
            setContent { NewOrderPage() }
        }
    }
}
