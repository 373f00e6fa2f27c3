package com.fensaren.phone_table.table.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.table.api.TableApi
import com.fensaren.data.table.repository.TableRepository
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
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Moving an order to another table from the table search screen; a refused move ends in a toast, not a move. */
@RunWith(RobolectricTestRunner::class)
class SearchTableViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var changeAnswer = """{"code":0,"data":{"target_table_order_id":"o1"}}"""
    private var changeBody = ""

    // The table server: the table change answers changeAnswer; the filter groups are empty; anything else fails.
    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val answer = when {
            path.endsWith("/table/change") -> {
                changeBody = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                changeAnswer
            }
            else -> """{"code":0,"data":{"items":[]}}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = SearchTableViewModel(
        TableRepository(retrofit.create(TableApi::class.java)),
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
    )

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun moveOrderToTable2() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadUserAndTables()
        waitFor { viewModel.getLoadState().value == LoadState.Completed }
        viewModel.setTableId("o1")
        viewModel.openMoveTableDialog("t2", "2", "empty")
        viewModel.moveTable()
    }

    @Test
    fun theOrderMovesToTheChosenTable() {
        moveOrderToTable2()
        waitFor { viewModel.getEventFlow().value?.event == "move_table_success" }
        assertEquals("move_table_success", viewModel.getEventFlow().value?.event)
        listOf("\"shop_id\":\"s1\"", "\"order_id\":\"o1\"", "\"target_table_id\":\"t2\"")
            .forEach { assertTrue(changeBody, changeBody.contains(it)) }
    }

    @Test
    fun aRefusedMoveEndsInAToast() {
        changeAnswer = """{"code":29001,"msg":"table in use"}"""
        moveOrderToTable2()
        waitFor { viewModel.getEventFlow().value?.event == "toast" }
        assertEquals("toast", viewModel.getEventFlow().value?.event)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["place_order"]}}"""
    }
}
