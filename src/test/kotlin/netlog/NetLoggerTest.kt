/*
 * Checks that NetLogger.logHttpTraffic follows the net config's mode, filters and detail level, by
 * reading back LoganLogger's log files. tearDown resets the shared config so that it does not
 * carry into the next test. traffic() logs a fake request and 200 reply with x-tid flow1.
 * written() parses the third tab-separated field of each line as JSON and returns the httpResult
 * of every netData entry.
 */
package netlog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.common.util.AppConfigHelper
import com.google.gson.JsonParser
import logreport.LoganLogger
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** HTTP traffic is written to the local log as the net config asks, long replies in chunks. */
@RunWith(RobolectricTestRunner::class)
class NetLoggerTest {
    private val logDir = File(LoganLogger.logDir)

    @Before
    fun setUp() {
        AppConfigHelper.countryCode = "US"
        LoganLogger.init(ApplicationProvider.getApplicationContext<Context>(), "0123456789012345")
        // Emptying the folder lets written() see only the lines that this test wrote.
        logDir.listFiles()?.forEach { it.delete() }
    }

    @After
    fun tearDown() {
        NetLogger.getNetConfig().apply { mode = 0; detailLevel = 0; filters = emptyList() }
    }

    private fun traffic(url: String, body: String) {
        val request = Request.Builder().url(url).build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .header("x-tid", "flow1").body(body.toResponseBody()).build()
        NetLogger.logHttpTraffic("pos", request, response, null, 1_000L, 1_250L)
    }

    /** The httpResult of each netData entry written to today's log file (beside them may lie the crash of an HTTP call that an earlier test left running). */
    private fun written(): List<String> =
        (logDir.listFiles()?.flatMap { it.readLines() } ?: emptyList()).map { line ->
            JsonParser.parseString(line.split('\t', limit = 3)[2]).asJsonObject.getAsJsonArray("__logs__")[0].asJsonObject
        }.filter { log -> log.get("action ").asString == "netData" }.map { log ->
            val data = log.getAsJsonObject("data")
            // Every entry must carry the reply's x-tid as its xid.
            assertEquals("flow1", data.get("xid").asString)
            data.get("httpResult").asString
        }

    @Test
    fun longReplyIsWrittenInChunksUnderOneLogId() {
        NetLogger.getNetConfig().apply { mode = 1; detailLevel = 0 }

        traffic("https://api.test/orders/list?page=2", "a".repeat(70_000))

        // 70,000 characters give two full chunks of 32,767 and a remainder of 4,466 (70,000 − 2 ×
        // 32,767).
        assertEquals(listOf(32767, 32767, 4466), written().map { it.length })
    }

    @Test
    fun onlyUrlsMatchingAFilterAreWrittenAndDetailLevelDropsBodies() {
        NetLogger.getNetConfig().apply { mode = 2; detailLevel = 0; filters = listOf("/orders") }
        // Here /orders appears only in the query, and nothing is expected to be written.
        traffic("https://api.test/menu?next=/orders", "menu")
        assertTrue(written().isEmpty())

        traffic("https://api.test/orders/list", "orders \uD83D\uDE00")
        // The surrogate pair is expected to be written as the word emoji.
        assertEquals(listOf("orders emoji"), written())

        NetLogger.getNetConfig().apply { mode = 0 }
        traffic("https://api.test/orders/list", "off")
        // Mode 0 writes nothing, so the count stays at one.
        assertEquals(1, written().size)

        NetLogger.getNetConfig().apply { mode = 1; detailLevel = 1 }
        traffic("https://api.test/orders/list", "summary only")
        // Detail level 1 still writes an entry, but with an empty httpResult.
        assertEquals(listOf("orders emoji", ""), written())
    }
}
