/*
 * Checks CheckoutHistoryViewModel against a request lambda that returns two checkout records only
 * for order o1 asked with shop_id s1, and an empty list otherwise. open caches USER, calls
 * initPage and waits until the load state has left both Loading and NoLoading, then each test
 * reads loadState and checkoutHistory.
 */
package com.fensaren.zenritra.cymera.view_model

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

/** The checkout history screen lists the checkout records the back office keeps for the order and shop. */
@RunWith(RobolectricTestRunner::class)
class CheckoutHistoryViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The back office: order o1 of shop s1 has two checkout records, any other order none.
    private val repositories = Repositories(context) { request ->
        val url = request.url
        // The path and the shop_id query must both match, so the shop has to come from the cached
        // USER.
        if (url.encodedPath.endsWith("/checkout_record/list/o1") && url.queryParameter("shop_id") == "s1") {
            """{"code":0,"data":{"total":2,"items":[{"id":"r1","payment_info_list":[{"pay_channel":"cash","amount":1250}]},{"id":"r2"}]}}"""
        } else {
            """{"code":0,"data":{"total":0,"items":[]}}"""
        }
    }
    private val viewModel = CheckoutHistoryViewModel(repositories.user, repositories.checkout)

    private fun open(orderId: String) {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.initPage(orderId)
        // The wait ends on any finished state, so an Error ends it just as Completed does.
        settle { viewModel.loadState != LoadState.Loading && viewModel.loadState != LoadState.NoLoading }
    }

    @Test
    fun theOrdersRecordsAreListed() {
        open("o1")
        assertEquals(LoadState.Completed, viewModel.loadState)
        assertEquals(listOf("r1", "r2"), viewModel.checkoutHistory.map { it.id })
        // The amount stays in minor units, 1250 as in the reply.
        assertEquals(1250L, viewModel.checkoutHistory[0].payment_info_list!![0].amount)
    }

    @Test
    fun anOrderWithoutRecordsShowsTheEmptyState() {
        open("o2")
        // An empty record list is reported as Error, not as Completed.
        assertEquals(LoadState.Error, viewModel.loadState)
        assertEquals(0, viewModel.checkoutHistory.size)
    }

    private companion object {
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
    }
}
