package com.fensaren.phone_order.open_price.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.delivery.DeliveryApi
import bartab.api.JalleTix
import com.fensaren.data.order.repository.OrderRepository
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

/** The open-price confirm screen lists the order's bill items for the user's shop; a refused bill shows the error state. */
@RunWith(RobolectricTestRunner::class)
class OpenPriceDishConfirmViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var billAnswer = """{"code":0,"data":{"total":2,"items":[
        {"spu_name":"Crab","sku_name":"Large","quantity":1,"price":4200,"is_change_price":true},
        {"spu_name":"Rice","quantity":2,"price":150,"is_change_price":false}]}}"""
    private var billQuery = ""

    private val server = Interceptor { chain ->
        val request = chain.request()
        val answer = if (request.url.encodedPath.endsWith("/open_price/list/")) {
            billQuery = request.url.query.orEmpty()
            billAnswer
        } else """{"code":1}"""
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = OpenPriceDishConfirmViewModel(
        OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java)),
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
    )

    private fun load(): LoadState {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadDishes("o7")
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.loadState.value == LoadState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.loadState.value
    }

    @Test
    fun billItemsOfTheOrderAreListed() {
        assertEquals(LoadState.Completed, load())
        assertEquals("order_id=o7&shop_id=s1", billQuery)
        assertEquals(listOf("Crab" to 4200L, "Rice" to 150L), viewModel.items.map { it.spu_name to it.price })
        assertEquals("o7", viewModel.orderId)
    }

    @Test
    fun aRefusedBillEndsInTheErrorState() {
        billAnswer = """{"code":500,"msg":"no"}"""
        assertEquals(LoadState.Error, load())
        assertEquals(0, viewModel.items.size)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
    }
}
