/*
 * Checks OpenPriceDishConfirmViewModel against a Repositories whose HTTP answers come from a
 * lambda. Only a request whose path ends in /open_price/list/ gets billAnswer, and its query
 * string is recorded in billQuery; every other request answers code 1. Each test stores the user
 * in CacheStore before loading, and the recorded query carries that user's shop id.
 */
package com.fensaren.phone_order.open_price.view_model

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

/** The open-price confirm screen lists the order's bill items for the user's shop; a refused bill shows the error state. */
@RunWith(RobolectricTestRunner::class)
class OpenPriceDishConfirmViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is a var so that a test can swap in a refusal before loading. JUnit builds a new
     * instance for each test method, so the swap never reaches the other test.
     */
    private var billAnswer = """{"code":0,"data":{"total":2,"items":[
        {"spu_name":"Crab","sku_name":"Large","quantity":1,"price":4200,"is_change_price":true},
        {"spu_name":"Rice","quantity":2,"price":150,"is_change_price":false}]}}"""
    private var billQuery = ""

    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/open_price/list/")) {
            billQuery = request.url.query.orEmpty()
            billAnswer
        } else """{"code":1}"""
    }
    private val viewModel = OpenPriceDishConfirmViewModel(repositories.order, repositories.user)

    /**
     * Stores the user, starts loading order o7, and waits until the state leaves Loading. It
     * returns whichever end state was reached, Completed or Error.
     */
    private fun load(): LoadState {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.loadDishes("o7")
        settle { viewModel.loadState.value != LoadState.Loading }
        return viewModel.loadState.value
    }

    @Test
    fun billItemsOfTheOrderAreListed() {
        assertEquals(LoadState.Completed, load())
        // The request carries the order id that was passed in and shop s1 from the stored USER.
        assertEquals("order_id=o7&shop_id=s1", billQuery)
        assertEquals(listOf("Crab" to 4200L, "Rice" to 150L), viewModel.items.map { it.spu_name to it.price })
        assertEquals("o7", viewModel.orderId)
    }

    @Test
    fun aRefusedBillEndsInTheErrorState() {
        billAnswer = """{"code":500,"msg":"no"}"""
        assertEquals(LoadState.Error, load())
        // On a refused bill no items are kept, not even the two from the default answer.
        assertEquals(0, viewModel.items.size)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
    }
}
