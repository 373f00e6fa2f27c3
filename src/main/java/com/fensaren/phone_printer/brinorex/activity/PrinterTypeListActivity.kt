/*
 * Hosts the printer type list screen: onCreate starts loading the shop and cloud printer total and
 * sets the composable content, and every onResume reloads the printer count.
 */
package com.fensaren.phone_printer.brinorex.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel
import cyveria.PrinterTypeListPage
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PrinterTypeListActivity : Hilt_PrinterTypeListActivity() {
    val viewModel: PrinterTypeListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.loadShopAndCloudTotal()

        setContent { PrinterTypeListPage() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, including the first, so the count is refreshed whenever the
        // screen comes back.
        viewModel.loadPrinterCount()
    }
}
