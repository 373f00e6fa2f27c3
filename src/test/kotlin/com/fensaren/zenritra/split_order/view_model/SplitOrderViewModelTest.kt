package com.fensaren.zenritra.split_order.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.delivery.DeliveryApi
import app.shop.ShopService
import bartab.api.JalleTix
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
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

/** Splitting a bill: the order's unpaid dishes load, and the amount follows the dishes and quantities chosen. */
@RunWith(RobolectricTestRunner::class)
class SplitOrderViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var order = ORDER

    // The back office: the shop and the order with two unpaid dishes (2 x 12.50 and 1 x 3.50) and a cancelled one.
    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val answer = when {
            path.endsWith("/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1","shop_name":"Cafe"}]}}"""
            path.contains("/order/pos/detail/o1") -> order
            else -> """{"code":1}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = SplitOrderViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
        OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java)),
    )

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theAmountFollowsTheChosenDishesAndQuantities() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadOrder("o1", 0L)
        waitFor { viewModel.loadState == LoadState.Completed }

        assertEquals(setOf("d1", "d2"), viewModel.dishes.keys)
        assertEquals(0L, viewModel.payable)

        viewModel.toggleDishSelection("d1")
        assertEquals(2500L, viewModel.payable)
        viewModel.decreaseDishQuantity("d1")
        viewModel.decreaseDishQuantity("d1")
        assertEquals(1, viewModel.dishes["d1"]!!.quantity.value)
        assertEquals(1250L, viewModel.payable)
        viewModel.toggleDishSelection("d2")
        assertEquals(1600L, viewModel.payable)
    }

    @Test
    fun aFeeV2OrderIsSplitThroughTheV2Calculator() {
        order = ORDER.replace("\"fare\":{}", "\"fare\":{\"version\":\"v2\"}")
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadOrder("o1", 0L)
        waitFor { viewModel.loadState == LoadState.Completed }

        assertEquals(true, viewModel.feeV2)
        viewModel.toggleDishSelection("d1")
        viewModel.toggleDishSelection("d2")
        assertEquals(2850L, viewModel.payable)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
        const val ORDER = """{"code":0,"data":{"id":"o1","fare":{},"table":{"table_num":"1"},
            "payment":{"payment_method":"offline","offline_payment":{}},
            "sub_order_list":[{"id":"so1","status":"CONFIRMED","dishes_item_info":{"items":[
              {"id":"d1","spu_name":"Beef Noodles","quantity":2,"status":"normal","fare":{"item_sale_price":1250,"sub_total":2500}},
              {"id":"d2","spu_name":"Iced Tea","quantity":1,"status":"normal","fare":{"item_sale_price":350,"sub_total":350}},
              {"id":"d3","spu_name":"Lemonade","quantity":1,"status":"cancelled","fare":{"item_sale_price":400,"sub_total":400}}]}}]}}"""
    }
}
