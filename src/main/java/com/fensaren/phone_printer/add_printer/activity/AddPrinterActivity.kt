/*
 * Hosts the add or edit printer screen: the routed printer id is passed to AddPrinterViewModel,
 * events from the view model are collected for toasts and closing, and results from the receipt
 * settings screens are forwarded into the view model, which holds all the state.
 */
package com.fensaren.phone_printer.add_printer.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import addprinter.page.AddCyveRia
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddPrinterActivity(
    @Autowired(name = "printer_id") @JvmField var printerId: Int? = -1
) : Hilt_AddPrinterActivity() {

    private val viewModel: AddPrinterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent and before event collection, so loading uses whatever printerId
        // holds at this point, which is -1 unless it was set.
        viewModel.setPrinterIdAndLoad(printerId)

        setContent {
            AddCyveRia()
        }

        collectEvents()
    }

    private fun collectEvents() {
        // Collection is bound to lifecycleScope, so it stops when the activity is destroyed; each
        // event goes to EventCollector, which may finish this activity.
        lifecycleScope.launchWhenCreated {
            viewModel.eventFlow.collect(EventCollector(this@AddPrinterActivity))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the view model keeps its current settings.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // kitchen receipt settings result
            260 -> {
                val model = data?.getSerializableExtra("result") as ElreNorModel
                viewModel.updateElreNor(model)
            }

            // order receipt settings result
            259 -> {
                val settings =
                    data?.getSerializableExtra("order_receipt_list") as ArrayList<OrderReceiptModel>
                // Both flags default to true when the extra is absent.
                val isPrintOtherDeviceOrder =
                    data.getBooleanExtra("is_print_other_device_order", true)
                val isPrintNotMerchantPlaceOrder =
                    data.getBooleanExtra("is_print_not_merchant_place_order", true)

                viewModel.setReceiptSettings(
                    settings,
                    isPrintOtherDeviceOrder,
                    isPrintNotMerchantPlaceOrder
                )
            }
        }
    }
}
