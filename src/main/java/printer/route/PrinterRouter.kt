/*
 * Turns printer screen requests into paths on the app Router and attaches each screen's arguments
 * as named extras. Screens without arguments use navigate with a path; the others build a request,
 * chain extras, then call navigation. The configuration and dish-selection screens also pass the
 * calling activity plus a distinct number from 259 to 262.
 */
package printer.route

import android.app.Activity
import app.navigation.Router
import com.fensaren.data.order.model.detail.DishItem
import java.io.Serializable

object PrinterRouter {
    fun openPrinterTypeList(){
        Router.navigate("/phone_printer/brinorex")
    }

    fun openBluetoothPrinter(){
        Router.navigate("/phone_printer/bluetooth_printer")
    }

    fun openPrinterConnectGuide(printerType: String){
        Router.build("/phone_printer/printer_connect_guide")
            .withString("printer_type",printerType)
            .navigation()
    }

    /**
     * Shares the /phone_printer/add path with openAddPrinter and differs only by the printer_id
     * extra.
     */
    fun openEditPrinter(printerId :Int){
        Router.build("/phone_printer/add")
            .withInt("printer_id",printerId)
            .navigation()
    }


    /**
     * Unlike the other openers, hands back whatever Router.navigate returns.
     */
    fun openAddPrinter(): Any? {
        return Router.navigate("/phone_printer/add")
    }

    fun openOrderReceiptConfig(activity: Activity,orderReceiptList: ArrayList<Serializable>, isPrintOtherDeviceOrder: Boolean, isPrintNotMerchantPlaceOrder: Boolean){
        Router.build("/phone_printer/config/order_receipt")
            .withSerializable("order_receipt_list",orderReceiptList)
            .withBoolean("is_print_other_device_order",isPrintOtherDeviceOrder)
            .withBoolean("is_print_not_merchant_place_order",isPrintNotMerchantPlaceOrder)
            .navigation(activity,259)
    }

    fun openElreNorConfig(activity: Activity,elreNor: Serializable){
        Router.build("/phone_printer/config/kitchen_receipt")
            .withSerializable("kitchen_receipt",elreNor)
            .navigation(activity,260)
    }

    fun openElreNorSelectProduct(activity: Activity,isPrintAllProduct:Boolean,spuList:ArrayList<String>?,categoryList:ArrayList<String>?){
        val postcord=Router.build("/phone_printer/config/kitchen_receipt_select_product")
            .withSerializable("is_print_all_product",isPrintAllProduct)

        // The lists are attached only when not printing all products, and each null list is
        // skipped, so the receiver may get one key, both keys or neither.
        if (!isPrintAllProduct&&(spuList != null||categoryList != null)){
            spuList?.let {
                postcord.withStringArrayList("spu_list",it)
            }
            categoryList?.let {
                postcord.withStringArrayList("category_list",it)
            }
        }
        postcord.navigation(activity, 261)
    }

    fun openKitchenSelectDish(activity: Activity,dishItems: ArrayList<DishItem>){
        Router.build("/talmero/printer/kitchen_select_dish_print")
            .withSerializable("dishItems",dishItems)
            .navigation(activity, 262)
    }
}
