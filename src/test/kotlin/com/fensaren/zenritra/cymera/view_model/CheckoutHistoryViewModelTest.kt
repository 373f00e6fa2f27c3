package com.fensaren.zenritra.cymera.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.CheckoutApi
import api.checkout.OfflinePayApi
import com.fensaren.data.checkout.repository.CheckoutRepository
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The checkout history screen lists the checkout records the back office keeps for the order and shop. */
@RunWith(RobolectricTestRunner::class)
class CheckoutHistoryViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The back office: order o1 of shop s1 has two checkout records, any other order none.
    private val server = Interceptor { chain ->
        val url = chain.request().url
        val answer = if (url.encodedPath.endsWith("/checkout_record/list/o1") && url.queryParameter("shop_id") == "s1") {
            """{"code":0,"data":{"total":2,"items":[{"id":"r1","payment_info_list":[{"pay_channel":"cash","amount":1250}]},{"id":"r2"}]}}"""
        } else {
            """{"code":0,"data":{"total":0,"items":[]}}"""
        }
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = CheckoutHistoryViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        CheckoutRepository(context, retrofit.create(CheckoutApi::class.java), retrofit.create(OfflinePayApi::class.java)),
    )

    private fun open(orderId: String) {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.initPage(orderId)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.loadState == LoadState.Loading || viewModel.loadState == LoadState.NoLoading) {
            if (System.currentTimeMillis() > end) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theOrdersRecordsAreListed() {
        open("o1")
        assertEquals(LoadState.Completed, viewModel.loadState)
        assertEquals(listOf("r1", "r2"), viewModel.checkoutHistory.map { it.id })
        assertEquals(1250L, viewModel.checkoutHistory[0].payment_info_list!![0].amount)
    }

    @Test
    fun anOrderWithoutRecordsShowsTheEmptyState() {
        open("o2")
        assertEquals(LoadState.Error, viewModel.loadState)
        assertEquals(0, viewModel.checkoutHistory.size)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
    }
}
