/*
 * Tests the move-table flow of SearchTableViewModel against a handler that records and answers the
 * table change call. Every other call gets a success answer with an empty items list.
 * moveOrderToTable2 caches the user, waits for the tables to load, sets the order, opens the move
 * dialog for table t2 and moves. Each case then waits for the event it expects.
 */
package com.fensaren.phone_table.table.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Moving an order to another table from the table search screen; a refused move ends in a toast, not a move. */
@RunWith(RobolectricTestRunner::class)
class SearchTableViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Answer of the table change call; the refusal case swaps in a nonzero code before moving.
     */
    private var changeAnswer = """{"code":0,"data":{"target_table_order_id":"o1"}}"""
    /**
     * Raw body of the last table change request, read by substring checks.
     */
    private var changeBody = ""

    // The table server: the table change answers changeAnswer; the filter groups are empty; anything else fails.
    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/table/change")) {
            changeBody = request.sent()
            changeAnswer
        } else """{"code":0,"data":{"items":[]}}"""
    }
    private val viewModel = SearchTableViewModel(repositories.table, repositories.user)

    private fun moveOrderToTable2() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadUserAndTables()
        // The tables must be loaded before the move dialog is opened.
        settle { viewModel.getLoadState().value == LoadState.Completed }
        // The id set here is sent as order_id in the change request.
        viewModel.setTableId("o1")
        viewModel.openMoveTableDialog("t2", "2", "empty")
        viewModel.moveTable()
    }

    @Test
    fun theOrderMovesToTheChosenTable() {
        moveOrderToTable2()
        settle { viewModel.getEventFlow().value?.event == "move_table_success" }
        assertEquals("move_table_success", viewModel.getEventFlow().value?.event)
        // Substring checks on the raw body do not depend on key order or on other fields.
        listOf("\"shop_id\":\"s1\"", "\"order_id\":\"o1\"", "\"target_table_id\":\"t2\"")
            .forEach { assertTrue(changeBody, changeBody.contains(it)) }
    }

    @Test
    fun aRefusedMoveEndsInAToast() {
        changeAnswer = """{"code":29001,"msg":"table in use"}"""
        moveOrderToTable2()
        settle { viewModel.getEventFlow().value?.event == "toast" }
        assertEquals("toast", viewModel.getEventFlow().value?.event)
    }

    private companion object {
        /**
         * Signed-in user of shop s1 with the place_order permission; s1 is the shop_id expected in
         * the change request.
         */
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["place_order"]}}"""
    }
}
