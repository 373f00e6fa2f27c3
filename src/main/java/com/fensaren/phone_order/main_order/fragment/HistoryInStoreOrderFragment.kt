/*
 * Shows the in-store order history as a Compose view; loadData starts the fragment-scoped view
 * model's load of the user, the paged orders and the shop's service method.
 */
package com.fensaren.phone_order.main_order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.fensaren.phone_order.main_order.ui.view.HistoryInStoreOrderPage
import com.fensaren.phone_order.main_order.view_model.HistoryInStoreOrderViewModel

class HistoryInStoreOrderFragment : Hilt_HistoryInStoreOrderFragment() {
    private val viewModel: HistoryInStoreOrderViewModel by viewModels()

    override fun loadData() {
        viewModel.loadUserAndSettings()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent { HistoryInStoreOrderPage() }
        }
    }
}
