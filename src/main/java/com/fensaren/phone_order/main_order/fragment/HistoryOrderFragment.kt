/*
 * Shows the order history as a Compose page inside a ComposeView, with its view model supplied
 * through Hilt; each view creation first asks that view model to load entry permissions, then
 * gives the page this fragment.
 */
package com.fensaren.phone_order.main_order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel
import dagger.hilt.android.AndroidEntryPoint
import unpaidorder.page.HistoryOrderPage

/**
 * Fragment responsible for displaying the order history.
 */
@AndroidEntryPoint
class HistoryOrderFragment : Hilt_HistoryOrderFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so it survives view recreation.
     */
    val viewModel by viewModels<HistoryOrderViewModel>()

    // Interface implements
    override fun loadData() {
    }

    // Override Android methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every onCreateView, so returning from the back stack reloads permissions.
        viewModel.loadEntryPermissions()
        return ComposeView(requireContext()).apply {
            setContent {
                HistoryOrderPage(this@HistoryOrderFragment)
            }
        }
    }
}
