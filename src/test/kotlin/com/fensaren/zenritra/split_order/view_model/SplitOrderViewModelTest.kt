/*
 * Drives SplitOrderViewModel through a request lambda that serves the shop query and order o1,
 * with the order text kept in a var so a test can rewrite its fare before loading. Each test
 * caches USER, calls loadOrder, waits for Completed, then selects dishes and changes quantities,
 * reading payable after each step. payable counts only the selected dishes at their chosen
 * quantities, and the v2 tests get the same figures when the order's fare carries version v2.
 */
package com.fensaren.zenritra.split_order.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Splitting a bill: the order's unpaid dishes load, and the amount follows the dishes and quantities chosen. */
@RunWith(RobolectricTestRunner::class)
class SplitOrderViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The lambda reads this at request time, so a replace done before loadOrder is what the view
     * model loads.
     */
    private var order = ORDER

    // The back office: the shop and the order with two unpaid dishes (2 x 12.50 and 1 x 3.50) and a cancelled one.
    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/shop/query") -> """{"code":0,"data":{"items":[{"shop_id":"s1","shop_name":"Cafe"}]}}"""
            path.contains("/order/pos/detail/o1") -> order
            else -> """{"code":1}"""
        }
    }
    private val viewModel = SplitOrderViewModel(repositories.user, repositories.shop, repositories.order)

    @Test
    fun theAmountFollowsTheChosenDishesAndQuantities() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadOrder("o1", 0L)
        settle { viewModel.loadState == LoadState.Completed }

        // The cancelled d3 is left out, and nothing is selected yet, so payable is 0.
        assertEquals(setOf("d1", "d2"), viewModel.dishes.keys)
        assertEquals(0L, viewModel.payable)

        viewModel.toggleDishSelection("d1")
        // d1 is selected at its full quantity of 2: 2 × 1250 = 2500.
        assertEquals(2500L, viewModel.payable)
        viewModel.decreaseDishQuantity("d1")
        viewModel.decreaseDishQuantity("d1")
        // Two decreases from 2 end at 1, not at 0.
        assertEquals(1, viewModel.dishes["d1"]!!.quantity.value)
        assertEquals(1250L, viewModel.payable)
        viewModel.toggleDishSelection("d2")
        // One d1 at 1250 plus d2 at 350 gives 1600.
        assertEquals(1600L, viewModel.payable)
    }

    @Test
    fun aFeeV2OrderIsSplitThroughTheV2Calculator() {
        // Only the order-level fare changes, to version v2, which the view model reports as feeV2.
        order = ORDER.replace("\"fare\":{}", "\"fare\":{\"version\":\"v2\"}")
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadOrder("o1", 0L)
        settle { viewModel.loadState == LoadState.Completed }

        assertEquals(true, viewModel.feeV2)
        viewModel.toggleDishSelection("d1")
        viewModel.toggleDishSelection("d2")
        // Both dishes at full quantity: 2500 + 350 = 2850.
        assertEquals(2850L, viewModel.payable)
    }

    @Test
    fun oneOfTwoTaxInclusiveFeeV2DishesCostsItsOwnPrice() {
        // Beef Noodles at 12.50 with 25 % tax in it (10.00 before tax): the split takes one of the two.
        order = ORDER.replace("\"fare\":{}", "\"fare\":{\"version\":\"v2\"}").replace("\"fare\":{\"item_sale_price\":1250,\"sub_total\":2500}",
            "\"is_inclusive_tax\":true,\"fare\":{\"item_sale_price\":1250,\"sub_total\":2500,\"item_price_pre_tax_hp\":\"10\",\"taxes\":[{\"name\":\"VAT\",\"rate\":\"25\"}]}")
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadOrder("o1", 0L)
        settle { viewModel.loadState == LoadState.Completed }

        viewModel.toggleDishSelection("d1")
        viewModel.decreaseDishQuantity("d1")
        // 10.00 before tax at 25 % gives back 12.50, so one copy costs 1250, its sale price, with
        // no tax added on top.
        assertEquals(1250L, viewModel.payable)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
        /**
         * d1 and d2 are normal and d3 is cancelled; the empty order-level fare is the text the v2
         * tests replace.
         */
        const val ORDER = """{"code":0,"data":{"id":"o1","fare":{},"table":{"table_num":"1"},
            "payment":{"payment_method":"offline","offline_payment":{}},
            "sub_order_list":[{"id":"so1","status":"CONFIRMED","dishes_item_info":{"items":[
              {"id":"d1","spu_name":"Beef Noodles","quantity":2,"status":"normal","fare":{"item_sale_price":1250,"sub_total":2500}},
              {"id":"d2","spu_name":"Iced Tea","quantity":1,"status":"normal","fare":{"item_sale_price":350,"sub_total":350}},
              {"id":"d3","spu_name":"Lemonade","quantity":1,"status":"cancelled","fare":{"item_sale_price":400,"sub_total":400}}]}}]}}"""
    }
}
