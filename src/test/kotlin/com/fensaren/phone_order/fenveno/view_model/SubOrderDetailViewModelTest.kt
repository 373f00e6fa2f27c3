package com.fensaren.phone_order.fenveno.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.network.user.UserApi
import app.payapi.PaymentApi
import app.printer.api.PrinterApi
import app.shop.ShopService
import bartab.api.JalleTix
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.repository.ShopRepository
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
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The sub-order detail screen's view model: the sub-order of the shop comes with its dishes (one line per product for
 * the kitchen print choice), and marking an order that changed on another device raises the notice, not a failure.
 */
@RunWith(RobolectricTestRunner::class)
class SubOrderDetailViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var detailQuery: String? = null
    private var abnormalAnswer = """{"code":0}"""

    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val json = when {
            path.endsWith("/merchant/v2/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1"}]}}"""
            path.endsWith("/sub_order/detail/so1") -> { detailQuery = request.url.query; SUB_ORDER }
            path.endsWith("/sub_order/mark_abnormal") -> abnormalAnswer
            else -> """{"code":0,"data":{}}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val database = DatabaseModule().provideDatabase(context)
    private val viewModel = SubOrderDetailViewModel(
        OrderRepository(
            retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java),
            retrofit.create(app.delivery.DeliveryApi::class.java)
        ),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
        UserRepository(context, retrofit.create(UserApi::class.java)),
        CloudPrinterRepository(retrofit.create(order.api.PrintApi::class.java)),
        PrinterRepository(
            DatabaseModule().provideDishDao(database), retrofit.create(PrinterApi::class.java),
            DatabaseModule().providePrinterDao(database)
        ),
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

    private fun load() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["abnormal"]}}""")
        }
        viewModel.loadData("so1", "UNPAID")
        settle { viewModel.shopLoadState.value == LoadState.Completed }
    }

    @Test
    fun theSubOrderComesWithItsDishesOnceEachForTheKitchenChoice() {
        load()

        assertEquals(LoadState.Completed, viewModel.shopLoadState.value)
        assertEquals("shop_id=s1", detailQuery)
        val detail = viewModel.subOrderDetail.value!!
        assertEquals(listOf("Noodles", "Tea", "Noodles"), detail.dishes_item_info?.items?.map { it.spu_name })
        assertEquals(listOf("p1", "p2"), viewModel.distinctDishes().map { it.spu_id })
    }

    @Test
    fun markingAnOrderChangedElsewhereRaisesTheNotice() {
        abnormalAnswer = """{"code":12009}"""
        load()

        viewModel.markAsAbnormal()
        settle { viewModel.abnormalFlag.value }
        assertTrue(viewModel.abnormalFlag.value)
        assertNull(viewModel.eventFlow.value)
    }

    private companion object {
        const val SUB_ORDER = """{"code":0,"data":{"id":"so1","parent_order_id":"o1","shop_id":"s1","status":"CONFIRMED",
            "dishes_item_info":{"total":3,"items":[
              {"id":"d1","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal"},
              {"id":"d2","spu_id":"p2","spu_name":"Tea","quantity":2,"status":"normal"},
              {"id":"d3","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"2"}]}}}"""
    }
}
