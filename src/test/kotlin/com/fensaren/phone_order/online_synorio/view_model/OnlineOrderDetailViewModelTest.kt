/*
 * Accepts online order on1 for shop s1 through the order repository against a local StandIn
 * server, then opens it in OnlineOrderDetailViewModel and checks its status, totals and delivery
 * contact. The order of calls matters: the accept comes first so that the detail loads as
 * preparing, and the same accept is sent again only at the end to check that it is refused.
 */
package com.fensaren.phone_order.online_synorio.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.data.order.repository.actionForDeliveryOrderV2Handled
import com.fensaren.data.settle
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** An online order accepted through the order repository shows as preparing on its detail screen, its customer on the Customer tab; it can't be accepted twice. */
@RunWith(RobolectricTestRunner::class)
class OnlineOrderDetailViewModelTest {
    @Test
    fun anAcceptedOrderIsPreparing() {
        val standIn = StandIn().start()
        val orders = Repositories(ApplicationProvider.getApplicationContext<Context>(),
            Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build()).order
        // A blocking lambda that returns only the response's code, so the same accept request can
        // be sent once at the start and once at the end.
        val accept = { runBlocking { orders.actionForDeliveryOrderV2Handled("", mapOf("shop_id" to "s1", "order_id" to "on1", "action" to "accept")).code } }
        assertEquals(0, accept())

        val screen = OnlineOrderDetailViewModel(orders)
        screen.loadOrderDetail("on1", "preparing")
        settle { screen.loadState.value == LoadState.Completed }
        val order = screen.orderDetail!!
        // The total is written as its sum: 2 × 1250 + 350 + 299 = 3149.
        assertEquals(Triple("preparing", "UE-48213", 2L * 1250 + 350 + 299), Triple(order.status, order.platform_order_id, order.fare.totalPrice))
        // the Customer tab: the delivery's contact and address
        assertEquals(Triple("Chloe Park", "+1 555 0142", "18 Quay Street, Harbour City"),
            order.delivery_address!!.let { Triple(it.name, it.mobile, it.getLocationDetail()) })
        // The identical accept now answers 12003 instead of 0, so an order that is already
        // accepted is not accepted again.
        assertEquals(12003, accept())
        standIn.stop()
    }
}
