package app.router

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.report.route.ReportNavigator
import app.router.navigation.RouteNavigator
import com.fensaren.phone_manage.manage.activity.SettingActivity
import com.fensaren.phone_report.email.activity.ReportSendEmailActivity
import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity
import com.fensaren.phone_report.main_report.activity.ReportActivity
import com.fensaren.phone_report.report_print.activity.NewReportPrintActivity
import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity
import com.therouter.InnerTheRouterContentProvider
import com.therouter.TheRouter
import com.therouter.setContext
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The application's router set-up: the report and manage paths open their screens, and a report screen's fields
 * receive the extras its caller routed with (TheRouter.inject, as BaseActivity calls it).
 */
@RunWith(RobolectricTestRunner::class)
class ReportRoutesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun nextStarted(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun reportAndManagePathsOpenTheirScreensWithTheirExtras() {
        // Android creates the manifest's providers (TheRouter's hands the router the application context) before the
        // application starts; Robolectric creates them only when asked. The router keeps that context for the process,
        // so the three routes are checked in one test.
        Robolectric.setupContentProvider(InnerTheRouterContentProvider::class.java)
        // The provider keeps the first application it saw for the whole JVM; this test's application is a new one.
        setContext(ApplicationProvider.getApplicationContext())
        // MerchantApplication.onCreate has run AppRouter.init; TheRouter finishes its route map in the background.
        val until = System.currentTimeMillis() + 10_000
        while (!initedRouteMap && System.currentTimeMillis() < until) Thread.sleep(20)

        ReportNavigator.openTopProductReport("s1", "c7", "Mains", """{"start":1,"end":2}""", "custom", "dine_in", "uber")
        var intent = nextStarted()
        assertEquals(TopProductStatisticsReportActivity::class.java.name, intent.component?.className)
        val product = TopProductStatisticsReportActivity().apply { this.intent = intent }
        TheRouter.inject(product)
        assertEquals("s1", product.shopId)
        assertEquals("c7", product.categoryId)
        assertEquals("Mains", product.categoryName)
        assertEquals("""{"start":1,"end":2}""", product.filterTimeJson)
        assertEquals("custom", product.selectedTimeType)
        assertEquals("dine_in", product.orderType)
        assertEquals("uber", product.deliveryPlatform)

        ReportNavigator.openSendEmailReport(shopIds = arrayListOf("s1", "s2"), startTime = 1_700_000_000_000L, endTime = 1_700_086_400_000L)
        intent = nextStarted()
        assertEquals(ReportSendEmailActivity::class.java.name, intent.component?.className)
        val email = ReportSendEmailActivity().apply { this.intent = intent }
        TheRouter.inject(email)
        assertEquals(listOf("s1", "s2"), email.shopIds)
        assertEquals(1_700_000_000_000L, email.startTime)
        assertEquals(1_700_086_400_000L, email.endTime)

        // The shop order report, as an app link to its path opens it.
        AppRouter.navigateWithParams("/phone_report/shop_order_report",
            mapOf("shop_id" to "s2", "filter_time_json" to """{"start":3,"end":4}""", "selected_time_type" to "week"))
        intent = nextStarted()
        assertEquals(ShopOrderReportActivity::class.java.name, intent.component?.className)
        val order = ShopOrderReportActivity().apply { this.intent = intent }
        TheRouter.inject(order)
        assertEquals(listOf("s2", """{"start":3,"end":4}""", "week"), listOf(order.shopId, order.filterTimeJson, order.selectedTimeType))

        // The report header's print action.
        ReportNavigator.openReportPrint("s1", "Harbour Kitchen", 1_700_000_000_000L, 1_700_086_400_000L)
        intent = nextStarted()
        assertEquals(NewReportPrintActivity::class.java.name, intent.component?.className)
        val print = NewReportPrintActivity().apply { this.intent = intent }
        TheRouter.inject(print)
        assertEquals(listOf("s1", "Harbour Kitchen"), listOf(print.shopId, print.shopName))
        assertEquals(listOf(1_700_000_000_000L, 1_700_086_400_000L), listOf(print.startTime, print.endTime))

        AppRouter.navigate("/phone_report/report")
        assertEquals(ReportActivity::class.java.name, nextStarted().component?.className)

        RouteNavigator.settingPage()
        assertEquals(SettingActivity::class.java.name, nextStarted().component?.className)
    }
}
