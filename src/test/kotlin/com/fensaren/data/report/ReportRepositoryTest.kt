/*
 * Checks ReportRepository's open-orders summary and report e-mail against one handler. The handler
 * answers the summary path and the push path from two mutable strings and records each request
 * body in sent. Each test swaps an answer string midway, so the same call is seen both accepted
 * and refused. A refusal is checked to come back as a failed Result rather than a thrown
 * exception.
 */
package com.fensaren.data.report

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.report.api.ReportApi
import com.fensaren.data.Repositories
import com.fensaren.data.report.exception.ReportSendEmailLimitSameTimeException
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.sent
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily report's open-orders summary (asked for the chosen shops and range) and the report e-mail, through ReportRepository and ReportApi. */
@RunWith(RobolectricTestRunner::class)
class ReportRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = mutableListOf<JSONObject>()
    /**
     * Code 0 accepts the e-mail; the second test switches it to 24001.
     */
    private var emailAnswer = """{"code":0}"""
    /**
     * Amounts are expected back as given: unpaid 1250 and split-paid 300.
     */
    private var summaryAnswer = """{"code":0,"data":{"currency":"EUR","split_paid_amount":300,"unpaid_amount":1250,"unpaid_order_quantity":2}}"""

    private val repository = Repositories(context) { request ->
        when {
            request.url.encodedPath.endsWith("/in_store/order/ongoing/summary") -> summaryAnswer.also { sent += JSONObject(request.sent()) }
            request.url.encodedPath.endsWith("/report/push") -> emailAnswer.also { sent += JSONObject(request.sent()) }
            else -> """{"code":404}"""
        }
    }.report

    @Test
    fun openOrdersSummaryIsAskedForTheShopsAndRangeAndARefusalFails() = runBlocking {
        // Times are in milliseconds and are sent unchanged as start_time and end_time; the shop
        // ids go as a list.
        val summary = repository.fetchReportByRange(1_000L, 86_400_000L, listOf("shop-7", "shop-8")).getOrThrow()
        assertEquals(listOf(1250L, 300L), listOf(summary.unpaid_amount, summary.split_paid_amount))
        assertEquals(1_000L, sent[0].getLong("start_time"))
        assertEquals(86_400_000L, sent[0].getLong("end_time"))
        // The shop list keeps its order as a JSON array.
        assertEquals("[\"shop-7\",\"shop-8\"]", sent[0].getJSONArray("shop_id_list").toString())

        // A refused summary is a failure, so the report shows no open-orders figures.
        summaryAnswer = """{"code":500,"msg":"busy"}"""
        // Code 500 with a message gives a failed Result instead of a summary.
        assertTrue(repository.fetchReportByRange(1_000L, 86_400_000L, listOf("shop-7")).isFailure)
    }

    @Test
    fun reportEmailGoesToTheSupplierOrTheShop() = runBlocking {
        // A non-empty supplier id makes the report dimension supplier and leaves shop_id out of
        // the body.
        assertTrue(repository.sendReportEmailByScope("shop-7", "sup-1", "a@b.c", 1L, 2L).isSuccess)
        assertEquals("supplier", sent[0].getString("report_dimension"))
        assertEquals("sup-1", sent[0].getString("supplier_id"))
        assertFalse(sent[0].has("shop_id"))

        // A report of the same time range already on its way: the caller is told so.
        emailAnswer = """{"code":24001}"""
        // An empty supplier id falls back to the shop dimension, sending shop_id instead.
        val again = repository.sendReportEmailByScope("shop-7", "", "a@b.c", 1L, 2L)
        assertEquals("shop", sent[1].getString("report_dimension"))
        assertEquals("shop-7", sent[1].getString("shop_id"))
        // The request is still sent (sent[1]); code 24001 comes back as
        // ReportSendEmailLimitSameTimeException.
        assertTrue(again.exceptionOrNull() is ReportSendEmailLimitSameTimeException)
    }
}
