/*
 * Drives SubOrderDetailViewModel against a Repositories handler with four answers. It returns s1
 * for the shop query and SUB_ORDER for the detail of so1, recording that request's query string.
 * mark_abnormal gets abnormalAnswer, and any other path gets code 0 with empty data. load writes
 * the cached user with the abnormal permission, loads so1 and waits for shopLoadState Completed.
 * One test checks the detail and how its dishes are reduced to one per product; the other checks
 * the 12009 answer to marking.
 */
package com.fensaren.phone_order.fenveno.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sub-order detail screen's view model: the sub-order of the shop comes with its dishes (one line per product for
 * the kitchen print choice), and marking an order that changed on another device raises the notice, not a failure.
 */
@RunWith(RobolectricTestRunner::class)
class SubOrderDetailViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Null until the detail request arrives, then its raw query, which is expected to be exactly
     * shop_id=s1.
     */
    private var detailQuery: String? = null
    /**
     * Set before load in the notice test, so the first mark_abnormal call already gets 12009.
     */
    private var abnormalAnswer = """{"code":0}"""

    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/merchant/v2/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1"}]}}"""
            path.endsWith("/sub_order/detail/so1") -> { detailQuery = request.url.query; SUB_ORDER }
            path.endsWith("/sub_order/mark_abnormal") -> abnormalAnswer
            else -> """{"code":0,"data":{}}"""
        }
    }
    private val viewModel = with(repositories) { SubOrderDetailViewModel(order, shop, user, cloudPrinter, printer, onlinePay) }

    private fun load() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["abnormal"]}}""")
        }
        viewModel.loadData("so1", "UNPAID")
        settle { viewModel.shopLoadState.value == LoadState.Completed }
    }

    @Test
    fun theSubOrderComesWithItsDishesOnceEachForTheKitchenChoice() {
        load()

        assertEquals(LoadState.Completed, viewModel.shopLoadState.value)
        assertEquals("shop_id=s1", detailQuery)
        val detail = viewModel.subOrderDetail.value!!
        // The three dish lines of SUB_ORDER in order, with p1 appearing twice.
        assertEquals(listOf("Noodles", "Tea", "Noodles"), detail.dishes_item_info?.items?.map { it.spu_name })
        // d1 and d3 share p1, so distinctDishes yields p1 then p2.
        assertEquals(listOf("p1", "p2"), viewModel.distinctDishes().map { it.spu_id })
    }

    @Test
    fun markingAnOrderChangedElsewhereRaisesTheNotice() {
        abnormalAnswer = """{"code":12009}"""
        load()

        viewModel.markAsAbnormal()
        // 12009 sets abnormalFlag. eventFlow staying null shows that it is not reported as a
        // failure event.
        settle { viewModel.abnormalFlag.value }
        assertTrue(viewModel.abnormalFlag.value)
        assertNull(viewModel.eventFlow.value)
    }

    private companion object {
        /**
         * d3 repeats p1 with a seat_number, which is the case distinctDishes must fold into the
         * one p1 entry.
         */
        const val SUB_ORDER = """{"code":0,"data":{"id":"so1","parent_order_id":"o1","shop_id":"s1","status":"CONFIRMED",
            "dishes_item_info":{"total":3,"items":[
              {"id":"d1","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal"},
              {"id":"d2","spu_id":"p2","spu_name":"Tea","quantity":2,"status":"normal"},
              {"id":"d3","spu_id":"p1","spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"2"}]}}}"""
    }
}
