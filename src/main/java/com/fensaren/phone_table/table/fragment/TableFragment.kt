/*
 * Hosts the table page in a fragment by returning a ComposeView that renders TablePage and hands
 * it the fragment itself. The fragment-scoped TableViewModel is initialized again on every resume
 * and whenever loadData is called.
 */
package com.fensaren.phone_table.table.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.fensaren.phone_table.table.ui.page.TablePage
import com.fensaren.phone_table.table.view_model.TableViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TableFragment : Hilt_TableFragment() {

    /**
     * viewModels() ties the instance to this fragment, so TablePage reads the same model through
     * the fragment it receives.
     */
    val viewModel: TableViewModel by viewModels()

    override fun loadData() {
        // This runs the same initialization that onResume triggers.
        viewModel.initialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            TablePage(this@TableFragment)
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // This runs after every return to the foreground, not only the first, so the table data is
        // refreshed each time.
        viewModel.initialize()
    }
}
