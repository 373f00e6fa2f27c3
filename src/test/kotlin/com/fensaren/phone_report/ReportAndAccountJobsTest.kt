/*
 * Logs the owner in against a StandIn server and drives the report, report printing, password,
 * account deletion, subscription, web page and message centre view models against it. The server
 * and Retrofit are instance fields, so each test gets fresh ones, and stop shuts the server after
 * each test. The interceptor sends whatever token logIn last stored, so logIn must run before any
 * call that needs the owner. The three report tests first place and pay two cash orders through
 * ownerWithTwoPaidOrders. The LAN tests open a ServerSocket on port 9100 of a loopback address to
 * play the printer.
 */
package com.fensaren.phone_report

import app.common.util.TimezoneDateManager
import android.content.Context
import android.os.Looper
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.printer4.NewLanPrinter
import app.printer4.PrinterManager
import com.fensaren.data.Repositories
import com.fensaren.data.manage.data_source.MessageListPagingSource
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.settle
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.phone_manage.R
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.model.PrinterInfoModel
import com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel
import com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel
import com.fensaren.data.subscription.repository.SubscriptionRepository
import com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import org.json.JSONObject
import app.payment.network.PaymentApi
import app.timezone.updateTimezone
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel
import com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel
import com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel
import com.fensaren.talmero.model.LoadState
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import manage.api.MessageApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The owner's report and account jobs against the server stand-in, after two orders of shop s1 were placed and paid in
 * cash (Beef Noodles 12.50; Iced Tea 3.50 and Lemonade 4.00): the main report's totals for today and yesterday, the
 * category and product reports, the report printed on a LAN printer (a listener on 127.0.0.6), the password change,
 * and the message centre's list.
 */
@RunWith(RobolectricTestRunner::class)
class ReportAndAccountJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block runs
     * before the server and Retrofit below are created.
     */
    init {
        // the shop's clock in the device's timezone, as in the shop (another test leaves another zone and a 12-hour clock)
        TimezoneDateManager.setTimezone(java.util.TimeZone.getDefault().id, false)
        // Robolectric creates no content provider of the manifest: Firebase's starts FirebaseApp (saving the user reaches Crashlytics)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
    }
    private val standIn = StandIn().start()
    /**
     * Starts empty and is replaced with the login's token when logIn succeeds.
     */
    private var token = ""
    /**
     * The interceptor reads token each time a request is made, so requests after logIn carry the
     * owner's bearer token and earlier ones carry an empty one.
     */
    private val retrofit = Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build())
        .build()
    private val repositories = Repositories(context, retrofit)

    /**
     * Returns the login Result so that tests can assert isSuccess or isFailure. On success it also
     * stores the token and saves the user locally, which the view models that read the stored user
     * rely on.
     */
    private fun logIn(password: String = "owner123") = runBlocking {
        repositories.login.login("owner@harbour.test", password, "mobile").onSuccess { token = it.token; repositories.user.saveUserInfo(it) }
    }

    /**
     * Creates an in-store order at table t1 with one of each dish, asks for a pre-checkout, and
     * submits a payment of its amount, or 0 if there is none. Any failing step throws through
     * getOrThrow and fails the test.
     */
    private fun placeAndPay(vararg dishes: Pair<String, String>) = runBlocking {
        val items = dishes.map { (dish, sku) -> OrderCreateDishModel(emptyList(), emptyList(), dish, sku, 1, "") }
        val order = repositories.order.createOrder("s1", items, "in-store", tableId = "t1").getOrThrow() as OrderCreateResultModel
        val pre = repositories.onlinePay.sendPaymentRequest(mapOf("order_id" to order.order_id, "shop_id" to "s1")).getOrThrow() as PreCheckoutModel
        repositories.checkout.submitPayment(total_amount = pre.amount ?: 0, pre_checkout_record_id = pre.preCheckoutRecordId, shopId = "s1",
            queueId = "", isDeliveryPay = false).getOrThrow()
    }

    /**
     * Pays 12.50 for the noodles, then 3.50 + 4.00 for the drinks, so 2000 cents over two orders.
     */
    private fun ownerWithTwoPaidOrders() {
        logIn()
        placeAndPay("d1" to "k1")
        placeAndPay("d3" to "k3", "d4" to "k5")
    }

    @After
    fun stop() = standIn.stop()

    @Test
    fun mainReportShowsTodaysPaidOrdersWithTheirCurveAndNothingYesterday() {
        ownerWithTwoPaidOrders()
        val report = with(repositories) { NewReportViewModel(user, shop, report) }
        report.inStoreFilterBar.selectedShopIdList = mutableListOf("s1")
        report.inStoreFilterBar.selectTimeType(ReportFilterTimeType.Today)
        report.loadInStoreSummary()
        settle { report.inStoreCompletedState.value == LoadState.Completed }
        // 2000 = 1250 + 350 + 400, and 2 is the number of paid orders.
        assertEquals(2000L to 2, report.inStoreSummary?.let { it.paid_amount to it.paid_quantity })
        // the curve has a point an hour, the orders' hour holding both
        val curve = report.inStoreOrderDetail?.report_details.orEmpty()
        // The curve has 24 points, one for each hour of the day, and they sum to the same 2000.
        assertEquals(24, curve.size)
        assertEquals(2000L, curve.sumOf { it.paid_amount ?: 0 })

        report.inStoreFilterBar.selectTimeType(ReportFilterTimeType.Yesterday)
        report.loadInStoreSummary()
        // The state may still read Completed from the Today load, so the wait also requires the
        // quantity to drop to 0.
        settle { report.inStoreCompletedState.value == LoadState.Completed && report.inStoreSummary?.paid_quantity == 0 }
        assertEquals(0L to 0, report.inStoreSummary?.let { it.paid_amount to it.paid_quantity })
    }

    @Test
    fun categoryAndProductReportsListTheDishesSold() {
        ownerWithTwoPaidOrders()
        val categories = TopCategoryStatisticsReportViewModel(repositories.report, repositories.shop)
        categories.initialize(shopId = "s1", filterTimeJson = "", selectedTimeType = "Today")
        settle { categories.loadState.value == LoadState.Completed }
        // The first two cells of each row are the category and its quantity sold: one main and two
        // drinks.
        assertEquals(setOf(listOf("Mains", "1"), listOf("Drinks", "2")), categories.rows().map { row -> row.take(2).map { it.content } }.toSet())

        val products = TopProductStatisticsReportViewModel(repositories.report)
        // Asks for category c2, whose products are expected to be the two drinks.
        products.initialize("s1", "c2", "", "Today", "", "")
        settle { products.loadState().value == LoadState.Completed }
        assertEquals(setOf("Iced Tea", "Lemonade"), products.tableRows().map { it[0].content }.toSet())
    }

    @Test
    fun reportIsPrintedOnTheLanPrinter() {
        ownerWithTwoPaidOrders()
        val database = DatabaseModule().provideDatabase(context)
        runBlocking {
            // Stores a LAN printer for s1, keyed by the listener's loopback address, with one
            // report receipt in its order setting, so the report print has a printer to use.
            DatabaseModule().provideDishDao(database).insertPrinter(
                PrinterEntity(sn = "127.0.0.6", shop_id = "s1", printer_type = "lan", printer_command_type = "universal_receipt",
                    print_setting = PrinterSetting(listOf(OrderSetting(receipt_setting = listOf(ReceiptSetting("report", 1)))))))
        }
        val print = with(repositories) { NewReportPrintViewModel(printer, cloudPrinter, user, shop, order, table, report, onlinePay) }
        val now = System.currentTimeMillis()
        // The window runs from an hour ago to a minute ahead, which covers the orders just paid.
        print.startLoad(shopId = "s1", shopName = "Harbour Kitchen Central", startTime = now - 3_600_000, endTime = now + 60_000)
        settle { print.loadState.value == LoadState.Completed }
        // Clears the default selection so that only the two reports toggled next are printed.
        print.selectedReports.clear()
        print.toggleReport("in_store_product_report")
        print.toggleReport("in_store_checkout_report")
        val printed = ServerSocket(9100, 1, InetAddress.getByName("127.0.0.6")).use { lan ->
            lan.soTimeout = 20_000
            // the printer is connected, as after an earlier print on it
            (PrinterManager.instance.createPrinter(PrinterInfoModel("127.0.0.6", PrinterConnectType.lan)) as NewLanPrinter)
                .also { PrinterManager.connections["127.0.0.6"] = it }.connectWithRetry({}) {}
            print.generateReport()
            val received = ByteArrayOutputStream()
            // A reader thread copies everything the printer connection sends. Its writes and the
            // final read share one lock on received.
            val reader = Thread {
                lan.accept().use { socket ->
                    socket.soTimeout = 5_000
                    val buffer = ByteArray(1024)
                    // Reads until the stream ends or the 5-second read timeout throws, and
                    // runCatching swallows that exception.
                    runCatching { while (socket.getInputStream().read(buffer).also { if (it > 0) synchronized(received) { received.write(buffer, 0, it) } } >= 0) Unit }
                }
            }.apply { start() }
            // Drains the main looper while the reader is alive, for at most 25 seconds, so that
            // print work posted there can run and reach the socket.
            val end = System.currentTimeMillis() + 25_000
            while (reader.isAlive && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                reader.join(10)
            }
            String(synchronized(received) { received.toByteArray() }, Charsets.UTF_8)
        }
        // 20.00 is the total of both orders. The printed text is passed as each assertion's
        // message.
        listOf("Harbour Kitchen Central", "Beef Noodles", "Lemonade", "20.00").forEach { assertTrue(printed, printed.contains(it)) }
    }

    @Test
    fun connectedIdleLanPrinterIsReportedConnected() {
        // Only connects, with no print. A printer that is connected and idle must report connected
        // once the listener has accepted it.
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.7")).use { lan ->
            lan.soTimeout = 10_000
            val printer = PrinterManager.instance.createPrinter(PrinterInfoModel("127.0.0.7", PrinterConnectType.lan)) as NewLanPrinter
            printer.connectWithRetry({}) {}
            lan.accept().use {
                val end = System.currentTimeMillis() + 5_000
                // Polls getStatus every 10 ms for up to 5 seconds, then checks isConnected.
                while (printer.getStatus() != PrinterStatus.connected && System.currentTimeMillis() < end) Thread.sleep(10)
                assertTrue(printer.isConnected())
            }
            printer.disconnect()
        }
    }

    @Test
    fun wrongOldPasswordIsRefusedAndTheNewOneLogsIn() {
        logIn()
        val wrong = ModifyPasswordViewModel(repositories.user)
        // The old password is wrong, while the new password and its confirmation match.
        wrong.onOldPasswordChanged("nope123"); wrong.onNewPasswordChanged("harbour9"); wrong.onConfirmPasswordChanged("harbour9")
        wrong.submit()
        settle { wrong.oldPasswordError.value.isNotEmpty() }
        // The error shown is the manage module's old-password-incorrect string.
        assertEquals(context.getString(R.string.manage_old_password_incorrect), wrong.oldPasswordError.value)

        val right = ModifyPasswordViewModel(repositories.user)
        right.onOldPasswordChanged("owner123"); right.onNewPasswordChanged("harbour9"); right.onConfirmPasswordChanged("harbour9")
        right.submit()
        settle { right.eventFlow.value != null }
        assertEquals("save_success", right.eventFlow.value?.event)
        // After the change the old password fails and the new one logs in. Each logIn also
        // replaces the token.
        assertTrue(logIn("owner123").isFailure)
        assertTrue(logIn("harbour9").isSuccess)
    }

    @Test
    fun deletedAccountNoLongerLogsIn() {
        logIn()
        AccountDeleteViewModel(repositories.login, repositories.user, repositories.shop).deleteAccount()
        // Deletion is taken as done once the locally stored user is gone.
        settle { runBlocking { repositories.user.getUserInfoFromLocal() } == null }
        assertTrue(logIn().isFailure)
    }

    @Test
    fun subscriptionShowsThePlansExpiryInTheShopsZoneAndItsRenewalOptions() {
        logIn()
        // the shop's zone (s1: New York) as the login sets it
        runBlocking { TimezoneDateManager.updateTimezone(repositories.shop, "s1", false) }
        val page = SubscriptionPageViewModel(repositories.user, repositories.shop, SubscriptionRepository(retrofit.create(PaymentApi::class.java), context))
        page.initPage()
        settle { page.loadState.value == LoadState.Completed }
        // expire_at 2025-12-01 00:00 UTC, the evening before in New York, as the settings screen shows it
        assertEquals("Basic" to "2025-11-30", page.subscriptionState.phone.value to page.subscriptionState.userName.value)
        // Two plans by product identifier: monthly with no discount and yearly with 0.17.
        assertEquals(listOf("monthly" to 0f, "yearly" to 0.17f), page.subscriptionState.subscriptions.map { it.android_product_identifier to it.discount })
    }

    @Test
    fun webPageAskingForUserInfoGetsTheUserWithTheMerchantsShopsAndTheShop() {
        logIn()
        var reply: JSONObject? = null
        // The reply arrives through the callback, and settle waits until it is set.
        WebPageViewModel(repositories.login, repositories.user, repositories.shop).handleEvent(null, "getUserInfo", emptyMap()) { reply = it as JSONObject }
        settle { reply != null }
        val user = reply!!.getJSONObject("user")
        assertEquals("owner@harbour.test", user.getString("username"))
        // Reads every shop_id in the user's shop_list array, in array order.
        assertEquals(listOf("s1", "s2"), (0 until user.getJSONArray("shop_list").length()).map { user.getJSONArray("shop_list").getJSONObject(it).getString("shop_id") })
        assertEquals("Harbour Kitchen Central", reply!!.getJSONObject("shop").getString("name"))
    }

    @Test
    fun messageCentreListsTheMessagesNewestFirst() {
        logIn()
        // Loads the first page of 20 straight from the paging source, with the owner's token added
        // by the interceptor.
        val page = runBlocking { MessageListPagingSource(retrofit.create(MessageApi::class.java)).load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        val messages = (page as PagingSource.LoadResult.Page).data
        // Newest first means the promotion message comes before the system one.
        assertEquals(listOf("promotion" to "Card payments", "system" to "Welcome"), messages.map { it.type to it.title })
    }
}
