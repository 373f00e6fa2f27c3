/*
 * Shows the product selection page for kitchen printing: the three routed arguments are passed
 * once to the view model's loadDishes before the Compose UI is set.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import elrenor.ui.page.ElreNorSelectProductPage

/**
 * Activity hosting the kitchen print product selection UI.
 */
@AndroidEntryPoint
class ElreNorSelectProductActivity(
    @Autowired(name = "is_print_all_product")
    var isPrintAllProduct: Boolean = true,

    @Autowired(name = "spu_list")
    var spuList: ArrayList<String>? = null,

    @Autowired(name = "category_list")
    var categoryList: ArrayList<String>? = null,
) : Hilt_ElreNorSelectProductActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: ElreNorSelectProductViewModel by viewModels()
        // Runs on every onCreate, so after a configuration change the retained view model receives
        // loadDishes again with the same arguments. When nothing was routed the defaults apply:
        // print all, with both lists null.
        viewModel.loadDishes(isPrintAllProduct, spuList, categoryList)
        setContent {
            ElreNorSelectProductPage()
        }
    }
}
