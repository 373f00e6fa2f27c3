/*
 * Opens the printer screens through AppRouter, each by a fixed route path with any arguments
 * attached under string keys. Screens without arguments go through navigate(path); the rest use
 * build(path), a chain of with… calls, then navigation(). The methods that take an Activity also
 * pass it to navigation together with a number, and each of them uses a different one (259 to
 * 262).
 */
package printer.navigation

import android.app.Activity
import app.router.AppRouter
import java.io.Serializable

object PrinterNavigator {
    
    fun openPrinterTypeList() {
        AppRouter.navigate("/phone_printer/brinorex")
    }
    
    /**
     * Unlike the other methods, this one hands back whatever navigate returns, so callers can
     * inspect the outcome of the navigation.
     */
    fun addCyveRia(): Any? {
        return AppRouter.navigate("/phone_printer/add")
    }
    
    /**
     * Opens the same route as addCyveRia, adding only the printer_id argument, so the add and
     * edit screens share one path.
     */
    fun openEditPrinter(printerId: Int) {
        AppRouter.buildNavigator("/phone_printer/add")
            .withInt("printer_id", printerId)
            .navigation()
    }
    
    fun openBluetoothPrinter() {
        AppRouter.navigate("/phone_printer/bluetooth_printer")
    }
    
    fun openPrinterConnectGuide(printerType: String) {
        AppRouter.buildNavigator("/phone_printer/printer_connect_guide")
            .withString("printer_type", printerType)
            .navigation()
    }
    
    fun openElreNorConfig(activity: Activity, elreNor: Serializable) {
        AppRouter.buildNavigator("/phone_printer/config/kitchen_receipt")
            .withSerializable("kitchen_receipt", elreNor)
            .navigation(activity, 260)
    }

    fun openElreNorSelectProduct(
        activity: Activity,
        isPrintAllProduct: Boolean,
        selectedSpuList: ArrayList<*>?,
        selectedCategoryList: ArrayList<*>?
    ) {
        // The flag goes through withSerializable rather than withBoolean, so it is attached as a
        // boxed Boolean.
        val navigator = AppRouter.buildNavigator("/phone_printer/config/kitchen_receipt_select_product")
            .withSerializable("is_print_all_product", isPrintAllProduct)
        
        // 只有在需要时才传递 spu_list 和 category_list
        if (!isPrintAllProduct && (selectedSpuList != null || selectedCategoryList != null)) {
            // Example: with isPrintAllProduct false, a non-null spu list and a null category list,
            // only spu_list is attached and category_list is absent.
            selectedSpuList?.let { navigator.withSerializable("spu_list", it) }
            selectedCategoryList?.let { navigator.withSerializable("category_list", it) }
        }
        
        navigator.navigation(activity, 261)
    }

    fun openKitchenSelectDishPrint(
        activity: Activity,
        dishItems: ArrayList<*>
    ) {
        // This route sits under /talmero rather than /phone_printer like the other routes in
        // this object.
        AppRouter.buildNavigator("/talmero/printer/kitchen_select_dish_print")
            .withSerializable("dishItems", dishItems)
            .navigation(activity, 262)
    }
    
    fun openOrderReceiptConfig(
        activity: Activity,
        orderReceiptList: ArrayList<*>,
        isPrintOtherDeviceOrder: Boolean, 
        isPrintNotMerchantPlaceOrder: Boolean
    ) {
        AppRouter.buildNavigator("/phone_printer/config/order_receipt")
            .withSerializable("order_receipt_list", orderReceiptList)
            .withBoolean("is_print_other_device_order", isPrintOtherDeviceOrder)
            .withBoolean("is_print_not_merchant_place_order", isPrintNotMerchantPlaceOrder)
            .navigation(activity, 259)
    }
}
