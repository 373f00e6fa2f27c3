/*
 * Shows the online order history as a Compose view; loadData starts the fragment-scoped view
 * model's load of the user, the paged online orders, the delivery platforms and the shop config.
 */
package com.fensaren.phone_order.main_order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.fensaren.phone_order.main_order.ui.view.HistoryOnlineOrderPage
import com.fensaren.phone_order.main_order.view_model.HistoryOnlineOrderViewModel

class HistoryOnlineOrderFragment : Hilt_HistoryOnlineOrderFragment() {
    private val viewModel: HistoryOnlineOrderViewModel by viewModels()

    override fun loadData() {
        viewModel.loadInitialData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent { HistoryOnlineOrderPage() }
        }
    }
}
