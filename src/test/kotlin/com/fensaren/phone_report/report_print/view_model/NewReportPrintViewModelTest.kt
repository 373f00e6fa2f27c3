/*
 * Drives NewReportPrintViewModel against a request handler with two paths: the report print query,
 * which returns empty data, and the cloud report print, which returns cloudCode. Both bodies are
 * recorded for inspection. printChosenReports seeds a signed-in user and the last print types,
 * loads the screen, changes the selection, then generates the report and waits for printing to
 * end. Each case sets cloudCode before that shared flow, then checks the two requests, the
 * remembered types and the two printing flags.
 */
package com.fensaren.phone_report.report_print.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The report print screen's view model: the last printed report types come back as the selection (online ones only
 * when the shop has online orders), printing asks the back office for the chosen reports of the shop and period and
 * remembers the choice; with no printer anywhere the failure dialog shows, a cloud printer that takes the job shows
 * "printing".
 */
@RunWith(RobolectricTestRunner::class)
class NewReportPrintViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val reportQueries = mutableListOf<JSONObject>()
    private val cloudPrints = mutableListOf<JSONObject>()
    /**
     * Code the cloud print path answers with; 0 means the job was taken, and any other value leads
     * to the failure flags.
     */
    private var cloudCode = 0

    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/report/v2/report/print/query") -> { reportQueries += JSONObject(request.sent()); """{"code":0,"data":{}}""" }
            path.endsWith("/cloud_printer/report/print") -> { cloudPrints += JSONObject(request.sent()); """{"code":$cloudCode}""" }
            else -> """{"code":404}"""
        }
    }
    private val viewModel = with(repositories) {
        NewReportPrintViewModel(printer, cloudPrinter, user, shop, order, table, report, onlinePay)
    }

    /**
     * Caches the user for shop s1 and seeds three last print types. The online type among them is
     * missing from the selection checked after the load.
     */
    private fun printChosenReports() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
            repositories.report.clearLastPrintTypes("in_store_tax_report,online_tax_report,in_store_special_case")
        }
        viewModel.startLoad(shopId = "s1", shopName = "Cafe", startTime = 1_000L, endTime = 2_000L)
        settle { viewModel.loadState.value == LoadState.Completed }
        assertEquals(listOf("in_store_tax_report", "in_store_special_case"), viewModel.selectedReports.toList())

        // The first toggle removes the already selected special case and the second adds the
        // checkout report, so the selection becomes tax, then checkout.
        viewModel.toggleReport("in_store_special_case")
        viewModel.toggleReport("in_store_checkout_report")
        viewModel.generateReport()
        // printing going false marks the end of both the query and the cloud print.
        settle { !viewModel.printing.value }
    }

    @Test
    fun chosenReportsAreFetchedAndRememberedAndNoPrinterShowsTheFailure() {
        cloudCode = 27005
        printChosenReports()

        val query = reportQueries.single()
        assertEquals("s1", query.getString("shop_id"))
        assertEquals(1_000L, query.getLong("start_time"))
        assertEquals(2_000L, query.getLong("end_time"))
        // The types are sent in selection order: the kept tax report first, then the newly added
        // checkout report.
        assertEquals("""["in_store_tax_report","in_store_checkout_report"]""", query.getJSONArray("report_types").toString())
        assertEquals(query.getJSONArray("report_types").toString(), cloudPrints.single().getJSONArray("report_types").toString())
        // The sent choice is remembered as one comma-joined string in the same order.
        assertEquals("in_store_tax_report,in_store_checkout_report", runBlocking { repositories.report.getLastPrintTypes() })
        // With a nonzero cloud code, isPrinting is set and isPrintingOrder is not.
        assertTrue(viewModel.isPrinting.value)
        assertFalse(viewModel.isPrintingOrder.value)
    }

    @Test
    fun aCloudPrinterTakingTheReportShowsPrinting() {
        cloudCode = 0
        printChosenReports()

        assertEquals(1, cloudPrints.size)
        assertTrue(viewModel.isPrintingOrder.value)
        assertFalse(viewModel.isPrinting.value)
    }
}
