package com.fensaren.phone_order.main_order.view_model

import android.content.Context
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.session.SessionFlows
import com.fensaren.data.Repositories
import com.fensaren.data.order.data_source.SubOrderListPagingSource
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.settle
import com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** The main screen's New tab (pay-later shop s2), against the server stand-in: a guest's order waits under "Unconfirmed" until its detail's Confirm. */
@RunWith(RobolectricTestRunner::class)
class NewOrderListTest {
    @Test
    fun aGuestOrderWaitsUnconfirmedUntilConfirmed() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val standIn = StandIn().start()
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        runBlocking { CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","shop_id":"s2","shop_name":"Riverside"}}""") }
        // The session's user, whose shop the list's paging source asks for (an earlier test's may linger).
        SessionFlows.getUserFlow().value = runBlocking { repositories.user.getUserInfoFromLocal() }?.user
        // An Iced Tea ordered at table A1 with no staff session, as from the table's QR menu.
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d3", "k3", 1, ""))
        val created = runBlocking { repositories.order.createOrder("s2", dishes, "in-store", tableId = "t4").getOrThrow() } as OrderCreateResultModel
        val newTab = NewOrderViewModel(repositories.order, repositories.user).apply { loadOrders() }
        settle { newTab.pagingData != null }
        // The tab's list under its filter (Unconfirmed), or under the given status.
        fun listed(status: String? = null) = newTab.buildOrderParams().mapValues { it.value!! }.toMutableMap().also { p -> status?.let { p["statuses"] = listOf(it) } }
            .let { runBlocking { SubOrderListPagingSource(repositories.retrofit.create(OrderApi::class.java), it, 20).load(PagingSource.LoadParams.Refresh(null, 20, false)) } }
            .let { (it as PagingSource.LoadResult.Page).data.map { o -> o.sub_order_id to o.status } }
        assertEquals(listOf(created.sub_order_id to "UNCONFIRMED"), listed())

        val detail = with(repositories) { SubOrderDetailViewModel(order, shop, user, cloudPrinter, printer, onlinePay) }
        detail.loadData(created.sub_order_id, "UNPAID")
        settle { detail.shopLoadState.value == LoadState.Completed }
        detail.confirmOrder()
        settle { detail.eventFlow.value != null }
        assertEquals("order_confirm_success", detail.eventFlow.value?.event)
        assertEquals(emptyList<Any>(), listed())
        assertEquals(listOf(created.sub_order_id to "CONFIRMED"), listed("CONFIRMED"))
        standIn.stop()
    }
}
