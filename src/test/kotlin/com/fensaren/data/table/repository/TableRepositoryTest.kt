/*
 * Checks TableRepository's table-code generation and its cloud-print check. The handler looks up
 * its answer by path suffix in answers and logs each path with its body in requests. Each test
 * sets answers before a call, so the same call is seen both succeeding and refused. Server error
 * codes are expected back as specific exception types inside the Result.
 */
package com.fensaren.data.table.repository

import app.table.api.TableApi
import com.fensaren.data.printer.exception.CloudPrintNotBind
import com.fensaren.data.printer.exception.CloudPrintOffline
import com.fensaren.data.sent
import com.fensaren.data.standIn
import com.fensaren.data.table.exception.GeneratedCodeLimitException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The table jobs through TableRepository: a temporary table code is generated or refused at the limit; its cloud print names the printer's state. */
@RunWith(RobolectricTestRunner::class)
class TableRepositoryTest {
    private val requests = mutableListOf<String>()
    /**
     * Keys are path suffixes; while the map is empty, no request gets an answer.
     */
    private var answers = mapOf<String, String>()

    // The table server: answers each path with the text set in `answers`; other paths 404.
    private val repository = TableRepository(
        standIn { request ->
            requests += request.url.encodedPath + " " + request.sent()
            // The first entry whose key ends the path wins; null when none matches.
            answers.entries.firstOrNull { request.url.encodedPath.endsWith(it.key) }?.value
        }.create(TableApi::class.java)
    )

    @Test
    fun temporaryCodeIsGeneratedForTheTableOrRefusedAtTheLimit() = runBlocking {
        answers = mapOf("table_code/generate" to
            """{"code":0,"data":{"total":1,"items":[{"table_id":"t7","code_num":1,"table_code_list":[{"code":"C1"}]}]}}""")
        // Asks for one temporary code for table t7 of shop s1.
        val code = repository.generateTableCode("s1", "temporary", 1, "t7").getOrThrow()
        assertEquals("C1", code.items!!.single().table_code_list!!.single().code)
        // The logged request is the failure message, so a failure shows what was sent; the table
        // id must be in the body.
        assertTrue(requests.last(), requests.last().contains("\"table_id\":\"t7\""))

        // Code 12303 is expected as GeneratedCodeLimitException.
        answers = mapOf("table_code/generate" to """{"code":12303,"msg":"limit"}""")
        val refused = repository.generateTableCode("s1", "temporary", 1, "t7").exceptionOrNull()
        assertTrue(refused.toString(), refused is GeneratedCodeLimitException)
    }

    @Test
    fun cloudPrintOfTheCodeNamesAnOfflineOrUnboundPrinter() = runBlocking {
        answers = mapOf("print_temporary_code" to """{"code":0}""")
        // Code 0 yields true.
        assertTrue(repository.checkCloudPrint("s1", "C1").getOrThrow())
        answers = mapOf("print_temporary_code" to """{"code":15006}""")
        // Code 15006 means the printer is offline; 27005 below means no printer is bound.
        assertTrue(repository.checkCloudPrint("s1", "C1").exceptionOrNull() is CloudPrintOffline)
        answers = mapOf("print_temporary_code" to """{"code":27005}""")
        assertTrue(repository.checkCloudPrint("s1", "C1").exceptionOrNull() is CloudPrintNotBind)
    }
}
