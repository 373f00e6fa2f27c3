/*
 * Holds the kitchen receipt settings being edited: quantities for three receipt kinds, whether to
 * print all products or a chosen dish and category list, and an optional remark. `loadReceipt`
 * fills these from an incoming model. `printReceipt` opens product selection with the current
 * choice, and `setPrintAllProducts` takes its answer back. `finishWithReceipt` packs the state
 * into a ElreNorModel returned under the "result" extra, while `finishWithEmptyResult`
 * returns one with no receipts.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel
import printer.navigation.PrinterNavigator

class ElreNorViewModel : ViewModel() {

    /**
     * -1 means no receipt; hasReceiptId becomes true only when a loaded id is zero or more.
     */
    private var receiptId = -1
    var hasReceiptId = false
        private set

    /**
     * Each kind starts at quantity 0 and is left out of the output until it is raised.
     */
    val deliveryReceipt = OrderReceiptModel(PaperType.kitchen_delivery, 0)
    val removeDishReceipt = OrderReceiptModel(PaperType.kitchen_remove_dish, 0)
    val preparationReceipt = OrderReceiptModel(PaperType.kitchen_preparation, 0)

    /**
     * Null means no list was given; these lists are only used when not printing all products.
     */
    private var spuList: List<String>? = null
    private var categoryList: List<String>? = null
    val printAllProductsState = mutableStateOf(true)

    val hasRemarkState = mutableStateOf(false)
    val remarkState = mutableStateOf("")

    fun setReceiptQuantities(preparationReceipt: Int, removeDishReceiptQuantity: Int) {
        this.preparationReceipt.quantity = preparationReceipt
        removeDishReceipt.quantity = removeDishReceiptQuantity
        // The remark is only output for preparation or remove-dish receipts, so it is switched off
        // when both are zero.
        if (preparationReceipt == 0 && removeDishReceiptQuantity == 0) {
            hasRemarkState.value = false
        }
    }

    fun setPreparationQuantity(quantityState: Int) {
        preparationReceipt.quantity = quantityState
    }

    fun loadReceipt(elreNorModel: ElreNorModel?) {
        // A null model leaves the defaults, and paper types other than the three kitchen kinds are
        // ignored.
        elreNorModel?.let { receipt ->
            receiptId = receipt.id
            hasReceiptId = receiptId >= 0
            receipt.receiptList.forEach {
                when (it.pagerType) {
                    PaperType.kitchen_delivery -> deliveryReceipt.quantity = it.quantity
                    PaperType.kitchen_remove_dish -> removeDishReceipt.quantity = it.quantity
                    PaperType.kitchen_preparation -> preparationReceipt.quantity = it.quantity
                    else -> {}
                }
            }
            printAllProductsState.value = receipt.isPrintAllProducts
            spuList = receipt.spuList
            categoryList = receipt.categoryList
            val remark = receipt.remark
            // A blank remark counts as none, and remarkState then keeps its earlier text.
            hasRemarkState.value = !remark.isNullOrBlank()
            if (hasRemarkState.value) {
                remarkState.value = remark ?: ""
            }
        }
    }

    fun setPrintAllProducts(isPrintAllProduct: Boolean, spuList: List<String>?, categoryList: List<String>?) {
        printAllProductsState.value = isPrintAllProduct
        // Printing all clears both lists. Otherwise a null argument keeps the previous list
        // instead of clearing it.
        if (isPrintAllProduct) {
            this.spuList = null
            this.categoryList = null
        } else {
            if (spuList != null) {
                this.spuList = spuList
            }
            if (categoryList != null) {
                this.categoryList = categoryList
            }
        }
    }

    fun finishWithReceipt(activity: Activity) {
        val receipts = ArrayList<OrderReceiptModel>()
        // Output order is delivery, preparation, then remove-dish, and quantities of zero are
        // dropped.
        if (deliveryReceipt.quantity > 0) {
            receipts.add(deliveryReceipt)
        }
        if (preparationReceipt.quantity > 0) {
            receipts.add(preparationReceipt)
        }
        if (removeDishReceipt.quantity > 0) {
            receipts.add(removeDishReceipt)
        }

        var outputSpuList: List<String>? = null
        var outputCategoryList: List<String>? = null
        var remark: String? = null
        var printAll = false
        // With delivery 2 and the others 0, the result has no remark, printAll false and no lists,
        // even if printAllProductsState is true.
        if (preparationReceipt.quantity > 0 || removeDishReceipt.quantity > 0) {
            if (hasRemarkState.value) {
                remark = remarkState.value
            }
            printAll = printAllProductsState.value
            if (!printAll) {
                outputSpuList = spuList
                outputCategoryList = categoryList
            }
        }
        val receipt = ElreNorModel(
            id = receiptId,
            receiptList = receipts,
            isPrintAllProducts = printAll,
            spuList = outputSpuList,
            categoryList = outputCategoryList,
            remark = remark
        )
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", receipt))
        activity.finish()
    }

    fun finishWithEmptyResult(activity: Activity) {
        // Keeps the receipt id but carries no receipts.
        val receipt = ElreNorModel(
            id = receiptId,
            receiptList = emptyList(),
            isPrintAllProducts = false,
        )
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", receipt))
        activity.finish()
    }

    fun printReceipt(activity: Activity) {
        val isPrintAll = printAllProductsState.value
        // The lists are copied into ArrayLists for the navigator, and both are null when printing
        // all.
        val spuList = if (!isPrintAll) {
            spuList?.let {
                ArrayList(it)
            }
        } else null
        val categoryList = if (!isPrintAll) {
            categoryList?.let {
                ArrayList(it)
            }
        } else null
        PrinterNavigator.openElreNorSelectProduct(activity, isPrintAll, spuList, categoryList)
    }
}
