package com.fensaren.phone_report.report_print.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.network.user.UserApi
import app.payapi.PaymentApi
import app.printer.api.PrinterApi
import app.report.api.ReportApi
import app.shop.ShopService
import app.table.api.TableApi
import bartab.api.JalleTix
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import order.api.OrderApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The report print screen's view model: the last printed report types come back as the selection (online ones only
 * when the shop has online orders), printing asks the back office for the chosen reports of the shop and period and
 * remembers the choice; with no printer anywhere the failure dialog shows, a cloud printer that takes the job shows
 * "printing".
 */
@RunWith(RobolectricTestRunner::class)
class NewReportPrintViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val reportQueries = mutableListOf<JSONObject>()
    private val cloudPrints = mutableListOf<JSONObject>()
    private var cloudCode = 0

    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val body = { JSONObject(Buffer().also { request.body?.writeTo(it) }.readUtf8()) }
        val json = when {
            path.endsWith("/report/v2/report/print/query") -> { reportQueries += body(); """{"code":0,"data":{}}""" }
            path.endsWith("/cloud_printer/report/print") -> { cloudPrints += body(); """{"code":$cloudCode}""" }
            else -> """{"code":404}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val database = DatabaseModule().provideDatabase(context)
    private val reportRepository = ReportRepository(context, retrofit.create(ReportApi::class.java))
    private val viewModel = NewReportPrintViewModel(
        PrinterRepository(
            DatabaseModule().provideDishDao(database), retrofit.create(PrinterApi::class.java),
            DatabaseModule().providePrinterDao(database)
        ),
        CloudPrinterRepository(retrofit.create(order.api.PrintApi::class.java)),
        UserRepository(context, retrofit.create(UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
        OrderRepository(
            retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java),
            retrofit.create(app.delivery.DeliveryApi::class.java)
        ),
        TableRepository(retrofit.create(TableApi::class.java)),
        reportRepository,
        OnlinePayRepository(retrofit.create(PaymentApi::class.java)),
    )

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printChosenReports() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
            reportRepository.clearLastPrintTypes("in_store_tax_report,online_tax_report,in_store_special_case")
        }
        viewModel.startLoad(shopId = "s1", shopName = "Cafe", startTime = 1_000L, endTime = 2_000L)
        settle { viewModel.loadState.value == LoadState.Completed }
        assertEquals(listOf("in_store_tax_report", "in_store_special_case"), viewModel.selectedReports.toList())

        viewModel.toggleReport("in_store_special_case")
        viewModel.toggleReport("in_store_checkout_report")
        viewModel.generateReport()
        settle { !viewModel.printing.value }
    }

    @Test
    fun chosenReportsAreFetchedAndRememberedAndNoPrinterShowsTheFailure() {
        cloudCode = 27005
        printChosenReports()

        val query = reportQueries.single()
        assertEquals("s1", query.getString("shop_id"))
        assertEquals(1_000L, query.getLong("start_time"))
        assertEquals(2_000L, query.getLong("end_time"))
        assertEquals("""["in_store_tax_report","in_store_checkout_report"]""", query.getJSONArray("report_types").toString())
        assertEquals(query.getJSONArray("report_types").toString(), cloudPrints.single().getJSONArray("report_types").toString())
        assertEquals("in_store_tax_report,in_store_checkout_report", runBlocking { reportRepository.getLastPrintTypes() })
        assertTrue(viewModel.isPrinting.value)
        assertFalse(viewModel.isPrintingOrder.value)
    }

    @Test
    fun aCloudPrinterTakingTheReportShowsPrinting() {
        cloudCode = 0
        printChosenReports()

        assertEquals(1, cloudPrints.size)
        assertTrue(viewModel.isPrintingOrder.value)
        assertFalse(viewModel.isPrinting.value)
    }
}
