/*
 * Wraps TheRouter in static helpers. Every call starts from buildNavigator, may add string extras,
 * and then either navigates or creates a fragment.
 */
package app.router

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import a.RouterMap__TheRouter__1050524791
import a.RouterMap__TheRouter__1467150235
import a.RouterMap__TheRouter__175941744
import a.RouterMap__TheRouter__415035544
import a.RouterMap__TheRouter__713394465
import a.RouterMap__TheRouter__735251154
import a.RouterMap__TheRouter__76044891
import a.RouterMap__TheRouter__1920
import a.RouterMap__TheRouter__1830
import com.fensaren.talmero.webview.activity.WebViewActivity
import com.fensaren.talmero.webview.activity.WebViewActivity__TheRouter__Autowired
import com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity
import com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity__TheRouter__Autowired
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity__TheRouter__Autowired
import com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity
import com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity__TheRouter__Autowired
import com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity
import com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity__TheRouter__Autowired
import a.RouterMap__TheRouter__1940
import com.fensaren.phone_login.password.activity.LoginActivity
import com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity
import com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity__TheRouter__Autowired
import com.fensaren.phone_login.password.activity.LoginActivity__TheRouter__Autowired
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity__TheRouter__Autowired
import com.fensaren.phone_report.email.activity.ReportSendEmailActivity
import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity
import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity__TheRouter__Autowired
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivity
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivity__TheRouter__Autowired
import com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity
import com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity__TheRouter__Autowired
import com.fensaren.phone_report.email.activity.ReportSendEmailActivity__TheRouter__Autowired
import com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity
import com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity__TheRouter__Autowired
import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity
import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity__TheRouter__Autowired
import com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity
import com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity__TheRouter__Autowired
import com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity
import com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity__TheRouter__Autowired
import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity
import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity__TheRouter__Autowired
import com.fensaren.phone_order.online_synorio.activity.OnlineOrderDetailActivity
import com.fensaren.phone_order.online_synorio.activity.OnlineOrderDetailActivity__TheRouter__Autowired
import com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity
import com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity__TheRouter__Autowired
import com.fensaren.phone_order.place_order.activity.PlaceOrderActivity
import com.fensaren.phone_order.place_order.activity.PlaceOrderActivity__TheRouter__Autowired
import com.fensaren.phone_scan.activity.ScanActivity
import com.fensaren.phone_scan.activity.ScanActivity__TheRouter__Autowired
import com.fensaren.phone_table.table.activity.SearchTableActivity
import com.fensaren.phone_table.table.activity.SearchTableActivity__TheRouter__Autowired
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity__TheRouter__Autowired
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity__TheRouter__Autowired
import com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity
import com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity__TheRouter__Autowired
import com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity
import com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity__TheRouter__Autowired
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivity
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivity__TheRouter__Autowired
import com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity
import com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity__TheRouter__Autowired
import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity
import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity__TheRouter__Autowired
import com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity
import com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity__TheRouter__Autowired
import com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity
import com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity__TheRouter__Autowired
import com.therouter.TheRouter
import java.lang.reflect.Method

abstract class AppRouter {
    companion object {
        /**
         * The route maps are registered here, as TheRouter's build plugin would have registered
         * them, so that each path opens its activity.
         */
        fun init(context: Context) {
            TheRouter.init(context)
            RouterMap__TheRouter__1050524791.addRoute()
            RouterMap__TheRouter__175941744.addRoute()
            RouterMap__TheRouter__415035544.addRoute()
            RouterMap__TheRouter__713394465.addRoute()
            RouterMap__TheRouter__735251154.addRoute()
            RouterMap__TheRouter__76044891.addRoute()
            RouterMap__TheRouter__1467150235.addRoute()
            RouterMap__TheRouter__1920.addRoute()
            RouterMap__TheRouter__1830.addRoute()
            RouterMap__TheRouter__1940.addRoute()
            autowire(WebViewActivity::class.java, WebViewActivity__TheRouter__Autowired::class.java)
            autowire(AddPrinterActivity::class.java, AddPrinterActivity__TheRouter__Autowired::class.java)
            autowire(ElreNorActivity::class.java, ElreNorActivity__TheRouter__Autowired::class.java)
            autowire(OrderReceiptActivity::class.java, OrderReceiptActivity__TheRouter__Autowired::class.java)
            autowire(KitchenSelectDishPrintActivity::class.java, KitchenSelectDishPrintActivity__TheRouter__Autowired::class.java)
            autowire(LoginActivity::class.java, LoginActivity__TheRouter__Autowired::class.java)
            autowire(ElreNorSelectProductActivity::class.java, ElreNorSelectProductActivity__TheRouter__Autowired::class.java)
            autowire(ReportSendEmailActivity::class.java, ReportSendEmailActivity__TheRouter__Autowired::class.java)
            autowire(TopProductStatisticsReportActivity::class.java, TopProductStatisticsReportActivity__TheRouter__Autowired::class.java)
            autowire(ProductDetailStatisticsReportActivity::class.java, ProductDetailStatisticsReportActivity__TheRouter__Autowired::class.java)
            autowire(ZalbeRaModifyActivity::class.java, ZalbeRaModifyActivity__TheRouter__Autowired::class.java)
            autowire(ScanActivity::class.java, ScanActivity__TheRouter__Autowired::class.java)
            autowire(SearchTableActivity::class.java, SearchTableActivity__TheRouter__Autowired::class.java)
            autowire(MoveDishSelectSeatActivity::class.java, MoveDishSelectSeatActivity__TheRouter__Autowired::class.java)
            autowire(MoveDishSelectDishActivity::class.java, MoveDishSelectDishActivity__TheRouter__Autowired::class.java)
            autowire(CrmVipRedeemActivity::class.java, CrmVipRedeemActivity__TheRouter__Autowired::class.java)
            autowire(CrmVipCouponSendListActivity::class.java, CrmVipCouponSendListActivity__TheRouter__Autowired::class.java)
            autowire(ShopOrderReportActivity::class.java, ShopOrderReportActivity__TheRouter__Autowired::class.java)
            autowire(PlaceOrderActivity::class.java, PlaceOrderActivity__TheRouter__Autowired::class.java)
            autowire(OpenPriceDishConfirmActivity::class.java, OpenPriceDishConfirmActivity__TheRouter__Autowired::class.java)
            autowire(OnlineOrderDetailActivity::class.java, OnlineOrderDetailActivity__TheRouter__Autowired::class.java)
            autowire(HistoryOnlineOrderDetailActivity::class.java, HistoryOnlineOrderDetailActivity__TheRouter__Autowired::class.java)
            autowire(SettlementHistoryActivity::class.java, SettlementHistoryActivity__TheRouter__Autowired::class.java)
            autowire(SaveEditTipsPreviewActivity::class.java, SaveEditTipsPreviewActivity__TheRouter__Autowired::class.java)
            autowire(NewReportPrintActivity::class.java, NewReportPrintActivity__TheRouter__Autowired::class.java)
            autowire(TopCategoryStatisticsReportActivity::class.java, TopCategoryStatisticsReportActivity__TheRouter__Autowired::class.java)
            autowire(CheckoutHistoryActivity::class.java, CheckoutHistoryActivity__TheRouter__Autowired::class.java)
            autowire(ParentOrderDetailActivity::class.java, ParentOrderDetailActivity__TheRouter__Autowired::class.java)
            autowire(SubOrderDetailActivity::class.java, SubOrderDetailActivity__TheRouter__Autowired::class.java)
            autowire(SpecialDiscountActivity::class.java, SpecialDiscountActivity__TheRouter__Autowired::class.java)
            autowire(PrinterConnectGuideActivity::class.java, PrinterConnectGuideActivity__TheRouter__Autowired::class.java)
        }

        /**
         * Lets TheRouter.inject(screen) run the screen's generated autowired injector, which copies
         * its route extras into its fields (TheRouter's build plugin would have wired each one in).
         */
        private fun autowire(screen: Class<*>, injector: Class<*>) {
            autowiredIndex[screen] = injector.getMethod("autowiredInject", Any::class.java)
        }

        /** TheRouter's index of screens and their injectors, which TheRouter.inject runs (kept internal to the library). */
        @Suppress("UNCHECKED_CAST")
        private val autowiredIndex by lazy {
            Class.forName("com.therouter.inject.DebugOnlyKt").getMethod("getAutowiredIndex")
                .invoke(null) as HashMap<Class<*>, Method>
        }

        fun buildNavigator(path: String) = TheRouter.build(path)

        /**
         * Null params navigate with no extras. The flags start the target in a new task and clear
         * the existing one.
         */
        fun navigateClearingTask(path: String, params: Map<String, String>?) {
            buildNavigator(path)
                .apply { 
                    params?.let { addStringParams(it) }
                }
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }

        fun navigate(path: String): Any {
            buildNavigator(path).navigation()
            return Unit
        }

        /**
         * Throws when no fragment is found for the path.
         */
        fun createFragment(path: String): Fragment {
            return buildNavigator(path).createFragment()
                ?: throw RuntimeException("fragment path $path not found")
        }

        fun navigateWithParams(path: String, params: Map<String, String>) {
            buildNavigator(path)
                .addStringParams(params)
                .navigation()
        }
    }
}
