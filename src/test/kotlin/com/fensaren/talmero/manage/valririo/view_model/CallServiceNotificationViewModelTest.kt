package com.fensaren.talmero.manage.valririo.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import callservice.CallServiceBus
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.order.model.CallServiceEventModel
import kotlinx.coroutines.runBlocking
import manage.api.FenveTixApi
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The main screen's call-waiter popup: a pushed call opens it, and a call handled elsewhere closes it. */
@RunWith(RobolectricTestRunner::class)
class CallServiceNotificationViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The server's open calls; the list query answers them, the detail query answers record r1.
    @Volatile
    private var openCalls = listOf("r1", "r2")
    private val server = Interceptor { chain ->
        val path = chain.request().url.encodedPath
        val body = when {
            path.endsWith("/call_waiter_record/query/r1") ->
                """{"code":0,"data":{"record_id":"r1","status":"unhandled","table_num":"T5","is_first_call":true}}"""
            path.endsWith("/call_waiter_record/list/query") ->
                """{"code":0,"data":{"total":${openCalls.size},"items":[${openCalls.joinToString(",") { "{\"record_id\":\"$it\"}" }}]}}"""
            else -> """{"code":404}"""
        }
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = CallServiceNotificationViewModel(
        CallServiceRepository(retrofit.create(FenveTixApi::class.java)),
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    )

    // Runs the main looper until the view model's requests (on the IO dispatcher) have come back.
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun pushedCallOpensThePopupAndAHandledCallClosesIt() {
        viewModel.startListening()
        shadowOf(Looper.getMainLooper()).idle()

        runBlocking { CallServiceBus.emitCallServiceNew(CallServiceEventModel("r1")) }
        awaitUntil { viewModel.viewState.value.isShow && CallServiceBus.getServiceState().value == 2 }
        assertTrue(viewModel.viewState.value.isShow)
        assertEquals("T5", viewModel.currentEvent?.callServiceDetail?.table_num)
        assertEquals(2, CallServiceBus.getServiceState().value)

        // Another device handled r1: the open list no longer holds it.
        openCalls = listOf("r2")
        runBlocking { CallServiceBus.emitCallServiceHandled() }
        awaitUntil { !viewModel.viewState.value.isShow && CallServiceBus.getServiceState().value == 1 }
        assertFalse(viewModel.viewState.value.isShow)
        assertEquals(1, CallServiceBus.getServiceState().value)
    }
}
