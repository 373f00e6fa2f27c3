/*
 * Hosts the kitchen receipt screen: onCreate hands the routed model to the view model before the
 * Compose UI is set, and a successful return from the product selection page feeds the chosen
 * products back into that same activity-scoped view model. model must be filled before onCreate
 * runs, because it is read only there and passed to initData once.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import elrenor.ui.page.ElreNorPage

/**
 * Kitchen receipt page; applies the product selection returned by [ElreNorSelectProductActivity].
 */
@AndroidEntryPoint
class ElreNorActivity(
    @Autowired(name = "kitchen_receipt")
    var model: ElreNorModel? = null,
) : Hilt_ElreNorActivity() {

    val viewModel: ElreNorViewModel by viewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 261: result of the product selection page
        if (resultCode == RESULT_OK && requestCode == 261) {
            // A null intent and an absent extra both fall back to true, so a result with no data
            // means print all, with spuList and categoryList both null.
            val isPrintAll = data?.getBooleanExtra("is_print_all_product", true) ?: true
            val spuList = data?.getStringArrayListExtra("spu_list")
            val categoryList = data?.getStringArrayListExtra("category_list")
            viewModel.setPrintAllProducts(isPrintAll, spuList, categoryList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadReceipt(model)
        setContent {
            ElreNorPage()
        }
    }
}
