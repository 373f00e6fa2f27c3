/*
 * Tests TableDetailViewModel against a Repositories whose HTTP calls are answered by a lambda that
 * maps each request path to a fixed JSON body. Each test first calls openTable, which writes a
 * signed-in user to CacheStore, calls initTable and waits until loadingState is Completed. The
 * tests then read seatItems, tableDetailState or the list of detail ids that were requested. The
 * last test renders TableDetailOrderListView from the loaded state and checks which sub-order id
 * its click callback passes.
 */
package com.fensaren.phone_table.table_detail.view_model

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runAndroidComposeUiTest
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.order.model.detail.groupBySeatNumber
import com.fensaren.data.settle
import com.fensaren.phone_table.table_detail.ui.view.TableDetailOrderListView
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talmero.order.filter.OrderRemoteSource

/**
 * The table detail screen's view model: a seat order at the table is split into one entry per guest, each with the
 * dishes of its seat, and every dish knows the sub-order that holds it.
 */
@RunWith(RobolectricTestRunner::class)
class TableDetailViewModelTest {
    /**
     * Robolectric's application context, shared by the Repositories and by the CacheStore writes
     * in openTable.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Records the order id of every table_order detail request, in request order. JUnit builds a
     * new instance for each test, so the list starts empty each time.
     */
    private val detailsAsked = ArrayList<String>()
    /**
     * The branches of the when are tried in order. Any path that matches none of them gets an
     * empty data object with code 0.
     */
    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        // Recorded before the when, so a requested id is listed even if no branch answers it. For
        // example, ".../table_order/detail/o2" is recorded as "o2".
        if (path.contains("/table_order/detail/")) detailsAsked.add(path.substringAfterLast("/detail/"))
        when {
            // The only shop in this answer is s1, the same shop_id as the user that openTable
            // stores.
            path.endsWith("/merchant/v2/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1"}]}}"""
            path.endsWith("/table_order/detail/o1") -> TABLE_ORDER
            path.endsWith("/table_order/detail/o2") -> SHARED_DISH_ORDER
            path.endsWith("/table_order/detail/o3") -> TWO_SEAT_ORDERS
            else -> """{"code":0,"data":{}}"""
        }
    }
    /**
     * with(repositories) lets the constructor arguments name the Repositories properties directly.
     * The view model is built when the field is initialised, before any openTable call.
     */
    private val viewModel = with(repositories) { TableDetailViewModel(table, shop, user, order, cloudPrinter, printer, onlinePay) }

    @Test
    fun aSeatOrderIsSplitIntoOneEntryPerGuest() {
        // o1 has 3 diners: history sub-order so1 holds Noodles (seat 1) and Rice (seat 3), and new
        // sub-order so2 holds Tea x2 (seat 1).
        openTable("o1")

        assertEquals(LoadState.Completed, viewModel.loadingState.value)
        // There is one entry per diner, so seat 2 is listed even though no dish has that seat.
        assertEquals(listOf(1, 2, 3), viewModel.seatItems.map { it.seatNumber })
        // Quantities are summed per seat: seat 1 is Tea 2 + Noodles 1 = 3, seat 2 is 0, and seat 3
        // is Rice 1.
        assertEquals(listOf(3, 0, 1), viewModel.seatItems.map { it.dishQuantity })
        // The Tea from the new sub-order comes before the Noodles from the history, even though
        // the history is listed first in the JSON.
        assertEquals(listOf("Tea", "Noodles"), viewModel.seatItems[0].dishList?.map { it.spu_name })
        // Each dish keeps the id of the sub-order it came from: so2 for Tea and so1 for Noodles.
        assertEquals(listOf("so2", "so1"), viewModel.seatItems[0].dishList?.map { it.sub_order_id })
    }

    @Test
    fun aDishForTheWholeTableIsListedAfterTheSeats() {
        // o2 has a single sub-order, so3, with Noodles that has no seat_number followed by Tea on
        // seat 1.
        openTable("o2")

        // the seat-grouped list of the screen (TableDetailOrderListView) groups the dishes so
        val dishes = viewModel.tableDetailState.value!!.new_sub_orders!![0].dishes_item_info!!.items!!
        // The dish with no seat is grouped under the key "" and comes after seat "1", although
        // Noodles is first in the JSON.
        assertEquals(listOf("1" to listOf("Tea"), "" to listOf("Noodles")), dishes.groupBySeatNumber().map { (seat, items) -> seat to items.map { it.spu_name } })
    }

    @Test
    fun anOrderChangedBeforeTheTableOpensDoesNotLoadItAgain() {
        // A change for another order, o9, is posted before initTable runs.
        runBlocking { OrderRemoteSource.postOrderChanged("o9") }
        openTable("o2")

        // Only o2 appears, and only once, so the earlier change caused no extra detail fetch.
        assertEquals(listOf("o2"), detailsAsked)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aDishTappedInTheMergedSeatCardActsOnTheSubOrderThatHoldsIt() = runAndroidComposeUiTest<ComponentActivity> {
        // o3 has two history sub-orders: so4 with Noodles on seat 1 and so5 with Rice on seat 2.
        openTable("o3")
        var picked = ""
        setContent {
            val detail = viewModel.tableDetailState.value!!
            // o3 has no new sub-orders, so new_sub_orders is null here. Only the callback's first
            // argument, the id, is kept.
            Column { TableDetailOrderListView(true, null, detail.new_sub_orders, detail.his_sub_orders) { id, _ -> picked = id } }
        }
        // substring = true matches any node whose text contains Rice, not only text equal to it.
        onNodeWithText("Rice", substring = true).performClick()
        // Rice belongs to so5, so the callback must pass so5 and not so4.
        assertEquals("so5", picked)
    }

    private fun openTable(orderId: String) {
        runBlocking {
            // The user entry, with token t1 and shop s1, is written on every call, before
            // initTable starts the load.
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe"}}""")
        }
        viewModel.initTable(orderId, null)
        // The tests read the view model's state only after this returns. The first test also
        // asserts Completed.
        settle { viewModel.loadingState.value == LoadState.Completed }
    }

    private companion object {
        /**
         * Dishes on seats 1 and 3 across two sub-orders, with 3 diners, so seat 2 has nothing.
         */
        const val TABLE_ORDER = """{"code":0,"data":{"id":"o1","type":"in-store","status":"UNPAID",
            "quantity":{"number_of_diners":3},"table":{"table_id":"t1","table_num":"1"},
            "his_sub_orders":[{"id":"so1","dishes_item_info":{"total":2,"items":[
              {"id":"d1","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"1"},
              {"id":"d2","spu_id":"p3","spu_name":"Rice","quantity":1,"status":"normal","seat_number":"3"}]}}],
            "new_sub_orders":[{"id":"so2","dishes_item_info":{"total":1,"items":[
              {"id":"d3","spu_id":"p2","spu_name":"Tea","quantity":2,"status":"normal","seat_number":"1"}]}}]}}"""
        /**
         * One sub-order in which the first dish has no seat_number field at all.
         */
        const val SHARED_DISH_ORDER = """{"code":0,"data":{"id":"o2","type":"in-store","status":"UNPAID",
            "quantity":{"number_of_diners":1},"table":{"table_id":"t1","table_num":"1"},
            "new_sub_orders":[{"id":"so3","dishes_item_info":{"total":2,"items":[
              {"id":"d4","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal"},
              {"id":"d5","spu_id":"p2","spu_name":"Tea","quantity":1,"status":"normal","seat_number":"1"}]}}]}}"""
        /**
         * Two history sub-orders with one dish each, on different seats.
         */
        const val TWO_SEAT_ORDERS = """{"code":0,"data":{"id":"o3","type":"in-store","status":"UNPAID",
            "quantity":{"number_of_diners":2},"table":{"table_id":"t1","table_num":"1"},
            "his_sub_orders":[{"id":"so4","dishes_item_info":{"total":1,"items":[
              {"id":"d6","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"1"}]}},
              {"id":"so5","dishes_item_info":{"total":1,"items":[
              {"id":"d7","spu_id":"p3","spu_name":"Rice","quantity":1,"status":"normal","seat_number":"2"}]}}]}}"""
    }
}
