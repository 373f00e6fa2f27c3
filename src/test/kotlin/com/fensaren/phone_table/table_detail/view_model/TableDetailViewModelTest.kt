package com.fensaren.phone_table.table_detail.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.network.user.UserApi
import app.payapi.PaymentApi
import app.printer.api.PrinterApi
import app.shop.ShopService
import app.table.api.TableApi
import bartab.api.JalleTix
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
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
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The table detail screen's view model: a seat order at the table is split into one entry per guest, each with the
 * dishes of its seat, and every dish knows the sub-order that holds it.
 */
@RunWith(RobolectricTestRunner::class)
class TableDetailViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val json = when {
            path.endsWith("/merchant/v2/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1"}]}}"""
            path.endsWith("/table_order/detail/o1") -> TABLE_ORDER
            else -> """{"code":0,"data":{}}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val database = DatabaseModule().provideDatabase(context)
    private val viewModel = TableDetailViewModel(
        TableRepository(retrofit.create(TableApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
        UserRepository(context, retrofit.create(UserApi::class.java)),
        OrderRepository(
            retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java),
            retrofit.create(app.delivery.DeliveryApi::class.java)
        ),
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

    @Test
    fun aSeatOrderIsSplitIntoOneEntryPerGuest() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe"}}""")
        }
        viewModel.initTable("o1", null)
        settle { viewModel.loadingState.value == LoadState.Completed }

        assertEquals(LoadState.Completed, viewModel.loadingState.value)
        assertEquals(listOf(1, 2, 3), viewModel.seatItems.map { it.seatNumber })
        assertEquals(listOf(3, 0, 1), viewModel.seatItems.map { it.dishQuantity })
        assertEquals(listOf("Tea", "Noodles"), viewModel.seatItems[0].dishList?.map { it.spu_name })
        assertEquals(listOf("so2", "so1"), viewModel.seatItems[0].dishList?.map { it.sub_order_id })
    }

    private companion object {
        const val TABLE_ORDER = """{"code":0,"data":{"id":"o1","type":"in-store","status":"UNPAID",
            "quantity":{"number_of_diners":3},"table":{"table_id":"t1","table_num":"1"},
            "his_sub_orders":[{"id":"so1","dishes_item_info":{"total":2,"items":[
              {"id":"d1","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"1"},
              {"id":"d2","spu_id":"p3","spu_name":"Rice","quantity":1,"status":"normal","seat_number":"3"}]}}],
            "new_sub_orders":[{"id":"so2","dishes_item_info":{"total":1,"items":[
              {"id":"d3","spu_id":"p2","spu_name":"Tea","quantity":2,"status":"normal","seat_number":"1"}]}}]}}"""
    }
}
