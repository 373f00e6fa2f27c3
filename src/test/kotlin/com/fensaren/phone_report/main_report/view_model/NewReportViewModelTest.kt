/*
 * Runs NewReportViewModel against a Repositories instance whose request handler answers only the
 * completed in-store summary path with one fixed sales summary, and returns a 404 code for any
 * other path. Each request body to that path is parsed and kept in sent. A test sets view model
 * state, starts the summary load, then pumps the Robolectric main looper with settle until the
 * completed state reads Completed. Only then does it check the recorded request body and the
 * summary items. The second case first stores a module setting in CacheStore and loads the tabs,
 * so the summary is built under that setting.
 */
package com.fensaren.phone_report.main_report.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.phone_report.R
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
 * The main report's completed in-store orders: the period summary of the selected shops gives the sales rows, with a
 * row for each dish tax that has an amount when prices exclude tax.
 */
@RunWith(RobolectricTestRunner::class)
class NewReportViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Summary request bodies in arrival order; single() later requires exactly one request per
     * load.
     */
    private val sent = mutableListOf<JSONObject>()

    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/in_store/order/completed/summary")) {
            sent += JSONObject(request.sent())
            """{"code":0,"data":{"currency":"USD","sales_details":{"product_sales_total":5000,"extra_needing_sales_total":300,
               "special_discount_total":200,"dishes_taxes":[{"tax_name":"VAT","tax":120},{"tax_name":"GST","tax":0}]},"tax_details":{}}}"""
        } else """{"code":404}"""
    }
    private val viewModel = with(repositories) { NewReportViewModel(user, shop, report) }

    /**
     * Polls done for up to 10 seconds, idling the main looper and sleeping 10 ms each round so
     * results posted from background threads are delivered; the last idle runs anything posted
     * after done turned true. A timeout does not fail here; the assertions that follow do.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun periodSummaryFillsSalesAndTaxRows() {
        viewModel.inStoreFilterBar.selectedShopIdList = mutableListOf("s1", "s2")
        viewModel.loadInStoreSummary()
        settle { viewModel.inStoreCompletedState.value == LoadState.Completed }

        val body = sent.single()
        assertEquals("""["s1","s2"]""", body.getJSONArray("shop_id_list").toString())
        assertEquals(LoadState.Completed, viewModel.inStoreCompletedState.value)
        // The first two rows take product_sales_total (5000) and extra_needing_sales_total (300)
        // from the fixed answer, in that order.
        assertEquals(listOf(5000L, 300L), viewModel.inStoreSummaryItems.take(2).map { it.amount })
        // Prices without tax: each dish tax with an amount gets its row, a zero one none.
        assertEquals(listOf("VAT" to 120L), viewModel.inStoreSummaryItems.filter { it.title in setOf("VAT", "GST") }
            .map { it.title to it.amount })
    }

    @Test
    fun newPricingSummaryShowsTheDishDiscount() {
        // The setting must be cached before loadTabs, which reads it; with fare_v2 on,
        // special_discount_total (200) shows as the dish discount row.
        runBlocking { CacheStore.putString(context, "cache_module_setting", """{"feature_setting":{"fare_v2":true}}""") }
        viewModel.loadTabs()
        // Waiting for the tabs makes sure the setting has been read before the summary load
        // starts.
        settle { viewModel.tabs.isNotEmpty() }
        viewModel.loadInStoreSummary()
        settle { viewModel.inStoreCompletedState.value == LoadState.Completed }
        assertEquals(listOf(200L), viewModel.inStoreSummaryItems
            .filter { it.title == context.getString(R.string.new_fee_dish_discount) }.map { it.amount })
    }
}
