package com.fensaren.phone_report.main_report.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.report.api.ReportApi
import app.shop.ShopService
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The main report's completed in-store orders: the period summary of the selected shops gives the sales rows, with a
 * row for each dish tax that has an amount when prices exclude tax.
 */
@RunWith(RobolectricTestRunner::class)
class NewReportViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = mutableListOf<JSONObject>()

    private val server = Interceptor { chain ->
        val request = chain.request()
        val json = if (request.url.encodedPath.endsWith("/in_store/order/completed/summary")) {
            sent += JSONObject(Buffer().also { request.body?.writeTo(it) }.readUtf8())
            """{"code":0,"data":{"currency":"USD","sales_details":{"product_sales_total":5000,"extra_needing_sales_total":300,
               "dishes_taxes":[{"tax_name":"VAT","tax":120},{"tax_name":"GST","tax":0}]},"tax_details":{}}}"""
        } else """{"code":404}"""
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = NewReportViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
        ReportRepository(context, retrofit.create(ReportApi::class.java)),
    )

    @Test
    fun periodSummaryFillsSalesAndTaxRows() {
        viewModel.inStoreFilterBar.selectedShopIdList = mutableListOf("s1", "s2")
        viewModel.loadInStoreSummary()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.inStoreCompletedState.value != LoadState.Completed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val body = sent.single()
        assertEquals("""["s1","s2"]""", body.getJSONArray("shop_id_list").toString())
        assertEquals(LoadState.Completed, viewModel.inStoreCompletedState.value)
        assertEquals(listOf(5000L, 300L), viewModel.inStoreSummaryItems.take(2).map { it.amount })
        // Prices without tax: each dish tax with an amount gets its row, a zero one none.
        assertEquals(listOf("VAT" to 120L), viewModel.inStoreSummaryItems.filter { it.title in setOf("VAT", "GST") }
            .map { it.title to it.amount })
    }
}
