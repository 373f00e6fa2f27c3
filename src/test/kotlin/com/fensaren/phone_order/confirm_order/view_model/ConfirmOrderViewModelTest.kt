/*
 * Exercises ConfirmOrderViewModel from initOrder through createOrder. Two tests share a
 * Repositories handler that always answers calculate with sub_total 500 and dishes_total 400. The
 * same handler answers create with createAnswer and keeps the sent body in createBody. The third
 * test builds its own view model on a StandIn server for shop s2. Every test writes the cached
 * user, calls initOrder and waits for loadState Completed before reading the price or creating the
 * order.
 */
package com.fensaren.phone_order.confirm_order.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.CarDishes
import com.fensaren.talmero.order.model.ShoppingCarDishes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** Placing an order from the confirm screen: the cart is priced, then created; dishes the server reports out of stock are marked. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Read by the handler on each create call. The out-of-stock test replaces it with code 30017
     * before creating.
     */
    private var createAnswer = """{"code":0,"data":{"order_id":"o1","is_online_synorio":false}}"""
    /**
     * Holds the raw body of the latest create request, so the test can search it for expected JSON
     * fragments.
     */
    private var createBody = ""

    // The order server: calculate prices the cart, create answers createAnswer; anything else fails.
    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/calculate") -> """{"code":0,"data":{"sub_total":500,"dishes_total":400}}"""
            path.endsWith("/pos/create") -> {
                createBody = request.sent()
                createAnswer
            }
            else -> """{"code":1}"""
        }
    }
    private val viewModel = with(repositories) { ConfirmOrderViewModel(order, user, shop) }

    /**
     * A cart line with the given item id, a dish id made by prefixing d-, the given sku and
     * quantity, and a fixed 300 as the next argument. It has no open price and no weight.
     */
    private fun dish(id: String, sku: String, quantity: Int) =
        ShoppingCarDishes(id, CarDishes(id = "d-$id", name = "Tea", skuId = sku, isOpenPrice = false, openPrice = null,
            isWeightDishes = false, weight = null, weightUnit = null), quantity, 300, null, null, null, null)

    private fun openTableOrder() {
        runBlocking { CacheStore.putString(context, "user", USER) }
        // Two lines: c1 (k1, quantity 2) and c2 (k2, quantity 1), for table t1 with A1 and 3 as
        // the diners count, which the create body later shows as number_of_diners.
        viewModel.initOrder(listOf(dish("c1", "k1", 2), dish("c2", "k2", 1)), "t1", "A1", 3, false, "in-store", null, null)
        settle { viewModel.loadState.value == LoadState.Completed }
    }

    @Test
    fun tableOrderIsPricedAndCreatedWithItsCart() {
        openTableOrder()
        // A table order shows the dishes total, not the sub total.
        assertEquals(400L, viewModel.totalCost.value)

        viewModel.createOrder()
        settle { viewModel.eventFlow.value?.event == "order_create_success" }
        assertEquals("o1", (viewModel.eventFlow.value?.data as OrderCreateResultModel).order_id)
        assertEquals(LoadState.Completed, viewModel.createLoadState.value)
        // Fragments of the create body: the table, c1's sku and quantity, c2's id, the diner count
        // and fare_version v2. Each fragment is checked on its own and also serves as the failure
        // message.
        listOf("\"table_id\":\"t1\"", "\"sku_id\":\"k1\"", "\"quantity\":2", "\"item_id\":\"c2\"", "\"number_of_diners\":3", "\"fare_version\":\"v2\"")
            .forEach { assertTrue(it, createBody.contains(it)) }
    }

    @Test
    fun outOfStockDishesAreMarkedAndTheDialogOpens() {
        openTableOrder()
        // Code 30017 with c2 in failed_dishes_items: only c2 should be marked, and createLoadState
        // should end in Error.
        createAnswer = """{"code":30017,"data":{"failed_dishes_items":[{"item_id":"c2"}],"is_online_synorio":false}}"""

        viewModel.createOrder()
        settle { viewModel.createLoadState.value == LoadState.Error }
        assertEquals(listOf("c2"), viewModel.failedDishes.map { it.id })
        assertTrue(viewModel.dialogVisible.value)
    }

    @Test
    fun anOrderAfterSwitchingToTheOtherShopIsPricedThere() {
        val standIn = StandIn().start()
        // A separate view model on a StandIn server, apart from the field one that uses the fixed
        // handler.
        val viewModel = with(Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())) {
            ConfirmOrderViewModel(order, user, shop)
        }
        // USER with s1 replaced by s2 signs in to the other shop.
        runBlocking { CacheStore.putString(context, "user", USER.replace("s1", "s2")) }
        // Riverside (s2) adds its 10 % service fee to Beef Noodles (12.50).
        viewModel.initOrder(listOf(dish("c1", "k1", 1)), null, null, null, false, "take_away", null, null)
        settle { viewModel.loadState.value == LoadState.Completed }
        // 12.50 plus 10 % is 13.75, held here as 1375.
        assertEquals(1375L, viewModel.totalCost.value)
        standIn.stop()
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["place_order"]}}"""
    }
}
