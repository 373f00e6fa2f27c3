/*
 * Exercises TopCategoryStatisticsReportViewModel against a handler that answers only the in-store
 * category summary path, returning whatever answer holds and recording each body. categories wraps
 * row JSON into a success body. settle waits for a given number of requests and for the load state
 * to leave Loading. The first case leaves the shop and period empty, so the view model falls back
 * to the cached shop. It then changes the order type with a new answer in place. The second case
 * passes the shop and period explicitly and answers with an error code.
 */
package com.fensaren.phone_report.telrizo.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The category sales report: rows come from the category summary of the signed-in shop, a change of order type asks
 * again and replaces them; the period the caller passed is the one asked for, and a failed first request shows the
 * empty page.
 */
@RunWith(RobolectricTestRunner::class)
class TopCategoryStatisticsReportViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = mutableListOf<JSONObject>()
    /**
     * Body returned for the next summary request; each case sets it before the request that should
     * receive it.
     */
    private var answer = ""

    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/dishes_category_sales/in_store/summary")) {
            sent += JSONObject(request.sent())
            answer
        } else """{"code":404}"""
    }
    private val viewModel = TopCategoryStatisticsReportViewModel(repositories.report, repositories.shop)

    /**
     * Wraps the given item objects in a code-0 body under topn_statistics.items.
     */
    private fun categories(vararg rows: String) =
        """{"code":0,"data":{"topn_statistics":{"items":[${rows.joinToString(",")}]}}}"""

    /**
     * Loops at least once, until sent holds requests entries and the state is not Loading, or 10 s
     * pass. Counting requests matters for a reload: the state is still Completed from the first
     * load until the second request goes out. The trailing sleep and idle let rows posted after
     * the state change arrive.
     */
    private fun settle(requests: Int) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while ((sent.size < requests || viewModel.loadState.value == LoadState.Loading) && System.currentTimeMillis() < end)
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun categoryRowsFollowShopAndOrderType() {
        // With shopId passed empty, the request uses this cached shop id, shop-7.
        runBlocking { CacheStore.putString(context, "cur_shop_id", "shop-7") }
        answer = categories(
            """{"name":"Drinks","sales_quantity":12,"sales_amount":4800,"sales_amount_ratio":0.25}""",
            """{"name":"Mains","sales_quantity":9,"sales_amount":14400,"sales_amount_ratio":0.75}""",
        )
        viewModel.initialize(shopId = "", filterTimeJson = "", selectedTimeType = "Yesterday")
        settle(1)
        assertEquals(LoadState.Completed, viewModel.loadState.value)
        assertEquals("shop-7", sent[0].getString("shop_id"))
        // No order type has been chosen yet, so an empty one is sent.
        assertEquals("", sent[0].getString("order_type"))
        // Column 0 is the name, 1 the quantity (12) and 3 the ratio: 0.25 is shown as 25.00.
        assertEquals(listOf("Drinks", "12", "25.00"), viewModel.rows()[0].let { listOf(it[0].content, it[1].content, it[3].content) })
        assertEquals("Mains", viewModel.rows()[1][0].content)

        answer = categories("""{"name":"Desserts","sales_quantity":3,"sales_amount":900,"sales_amount_ratio":1.0}""")
        viewModel.setOrderType("take-away")
        settle(2)
        assertEquals("take-away", sent[1].getString("order_type"))
        // Changing the order type keeps the period that was already asked for.
        assertEquals(sent[0].getLong("start_time"), sent[1].getLong("start_time"))
        // The new answer replaces the earlier rows instead of adding to them.
        assertEquals(listOf("Desserts"), viewModel.rows().map { it[0].content })
    }

    @Test
    fun callersPeriodIsAskedForAndAFailureShowsTheEmptyPage() {
        answer = """{"code":500,"msg":"busy"}"""
        viewModel.initialize(
            shopId = "shop-9",
            filterTimeJson = """{"startTimeMillis":1700000000000,"endTimeMillis":1700600000000}""",
            selectedTimeType = "Custom",
        )
        settle(1)
        assertEquals("shop-9", sent[0].getString("shop_id"))
        // The millisecond values from filterTimeJson are sent unchanged as start_time and
        // end_time.
        assertEquals(1_700_000_000_000L, sent[0].getLong("start_time"))
        assertEquals(1_700_600_000_000L, sent[0].getLong("end_time"))
        assertEquals(LoadState.Error, viewModel.loadState.value)
    }
}
