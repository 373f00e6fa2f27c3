/*
 * Registers seven printer routes with TheRouter. These cover printer type selection, order and
 * kitchen receipt setup, a connection guide, Bluetooth printers and adding a printer. When the
 * router calls init through IRouterMapAPT, addRoute adds one RouteItem per path, with action and
 * description left empty. ROUTERMAP0 carries the same seven entries as a JSON array in the same
 * order, so any route change has to be made in both places.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

/**
 * Keep stops code shrinking from removing or renaming this class, since nothing in this file names
 * it directly.
 */
@Keep
class RouterMap__TheRouter__713394465 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        /**
         * Entries are listed in the same order as the addRouteItem calls in addRoute, and each has
         * an empty params object.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/phone_printer/printer_type_list\",\"className\":\"com.mobvoyage.phone_printer.printer_type_list.activity.PrinterTypeListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/config/order_receipt\",\"className\":\"com.mobvoyage.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/config/kitchen_receipt_select_product\",\"className\":\"com.mobvoyage.phone_printer.printer_receipt.kitchen_receipt.activity.KitchenReceiptSelectProductActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/config/kitchen_receipt\",\"className\":\"com.mobvoyage.phone_printer.printer_receipt.kitchen_receipt.activity.KitchenReceiptActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/printer_connect_guide\",\"className\":\"com.mobvoyage.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/bluetooth_printer\",\"className\":\"com.mobvoyage.phone_printer.bluetooth_printer.activity.BluetoothPrinterActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_printer/add\",\"className\":\"com.mobvoyage.phone_printer.add_printer.activity.AddPrinterActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        /**
         * JvmStatic turns addRoute into a static method on the class itself as well as on the
         * companion.
         */
        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/phone_printer/brinorex", "com.fensaren.phone_printer.brinorex.activity.PrinterTypeListActivity", "", ""))
            // Three of the paths sit under "/phone_printer/config/", while the other four are
            // directly under "/phone_printer/".
            addRouteItem(RouteItem("/phone_printer/config/order_receipt", "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity", "", ""))
            // This path and the next both start with "/phone_printer/config/kitchen_receipt" but
            // are separate strings that map to two different activities in the same package.
            addRouteItem(RouteItem("/phone_printer/config/kitchen_receipt_select_product", "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity", "", ""))
            addRouteItem(RouteItem("/phone_printer/config/kitchen_receipt", "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity", "", ""))
            // The connection guide and the Bluetooth printer screen come from the same
            // bluetooth_printer package but are registered under different paths.
            addRouteItem(RouteItem("/phone_printer/printer_connect_guide", "com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity", "", ""))
            addRouteItem(RouteItem("/phone_printer/bluetooth_printer", "com.fensaren.phone_printer.bluetooth_printer.activity.BluetoothPrinterActivity", "", ""))
            addRouteItem(RouteItem("/phone_printer/add", "com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
