package com.fensaren.phone_order.confirm_order.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.delivery.DeliveryApi
import app.shop.ShopService
import bartab.api.JalleTix
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.CarDishes
import com.fensaren.talmero.order.model.ShoppingCarDishes
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Placing an order from the confirm screen: the cart is priced, then created; dishes the server reports out of stock are marked. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var createAnswer = """{"code":0,"data":{"order_id":"o1","is_online_synorio":false}}"""
    private var createBody = ""

    // The order server: calculate prices the cart, create answers createAnswer; anything else fails.
    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val answer = when {
            path.endsWith("/calculate") -> """{"code":0,"data":{"sub_total":500,"dishes_total":400}}"""
            path.endsWith("/pos/create") -> {
                createBody = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                createAnswer
            }
            else -> """{"code":1}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = ConfirmOrderViewModel(
        OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java)),
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
    )

    private fun dish(id: String, sku: String, quantity: Int) =
        ShoppingCarDishes(id, CarDishes(id = "d-$id", name = "Tea", skuId = sku, isOpenPrice = false, openPrice = null,
            isWeightDishes = false, weight = null, weightUnit = null), quantity, 300, null, null, null, null)

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun openTableOrder() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.initOrder(listOf(dish("c1", "k1", 2), dish("c2", "k2", 1)), "t1", "A1", 3, false, "in-store", null, null)
        waitFor { viewModel.loadState.value == LoadState.Completed }
    }

    @Test
    fun tableOrderIsPricedAndCreatedWithItsCart() {
        openTableOrder()
        // A table order shows the dishes total, not the sub total.
        assertEquals(400L, viewModel.totalCost.value)

        viewModel.createOrder()
        waitFor { viewModel.eventFlow.value?.event == "order_create_success" }
        assertEquals("o1", (viewModel.eventFlow.value?.data as OrderCreateResultModel).order_id)
        assertEquals(LoadState.Completed, viewModel.createLoadState.value)
        listOf("\"table_id\":\"t1\"", "\"sku_id\":\"k1\"", "\"quantity\":2", "\"item_id\":\"c2\"", "\"number_of_diners\":3", "\"fare_version\":\"v2\"")
            .forEach { assertTrue(it, createBody.contains(it)) }
    }

    @Test
    fun outOfStockDishesAreMarkedAndTheDialogOpens() {
        openTableOrder()
        createAnswer = """{"code":30017,"data":{"failed_dishes_items":[{"item_id":"c2"}],"is_online_synorio":false}}"""

        viewModel.createOrder()
        waitFor { viewModel.createLoadState.value == LoadState.Error }
        assertEquals(listOf("c2"), viewModel.failedDishes.map { it.id })
        assertTrue(viewModel.dialogVisible.value)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["place_order"]}}"""
    }
}
