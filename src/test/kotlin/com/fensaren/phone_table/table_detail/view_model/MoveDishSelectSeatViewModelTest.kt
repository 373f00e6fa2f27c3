/*
 * Moves one dish between seats of a real order through MoveDishSelectSeatViewModel against a
 * StandIn server. The order and its dish lines are created and read through the repositories.
 * lines() reads the lines again each time it is called, so the same call shows the seats before
 * and after the move. The view model is prepared with both seats and Lemonade's current seat. A
 * click on the only offered seat triggers the move, and the test waits for loading to end.
 */
package com.fensaren.phone_table.table_detail.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** Moving a dish to another seat of a table order, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoveDishSelectSeatViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aDishMovedToTheChosenSeatIsServedThere() {
        val standIn = StandIn().start()
        // Retrofit points at the local server, so the repositories reach it in place of the real
        // back end.
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        runBlocking { CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","shop_id":"s2","shop_name":"Riverside"}}""") }
        // Table A1: Iced Tea on seat 1, Lemonade on seat 2 (placed with no staff session: a guest's order, still to confirm).
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d3", "k3", 1, "", seat_number = "1"),
            OrderCreateDishModel(emptyList(), emptyList(), "d4", "k5", 1, "", seat_number = "2"))
        // The order is created through the repository and cast to its result model to take the new
        // order id.
        val orderId = runBlocking { (repositories.order.createOrder("s2", dishes, "in-store", tableId = "t4").getOrThrow() as OrderCreateResultModel).order_id!! }
        // Reads the table info again on each call and joins history and new sub-orders, so dishes
        // on either side are counted.
        fun lines() = runBlocking { repositories.table.getTableInfo("s2", orderId).getOrThrow() }.let { it.his_sub_orders!! + it.new_sub_orders!! }.flatMap { it.dishes_item_info!!.items!! }
        val lemonade = lines().first { it.spu_name == "Lemonade" }

        val viewModel = MoveDishSelectSeatViewModel(repositories.order, repositories.user)
        // Both seats of the order go in, with seat 2 holding Lemonade as the source seat;
        // filteredSeats then offers a single seat, which the final check shows to be seat 1.
        viewModel.prepare(arrayListOf(ChooseSeatItemModel(1, null, orderId), ChooseSeatItemModel(2, arrayListOf(lemonade), orderId)),
            ChooseSeatItemModel(2, arrayListOf(lemonade), orderId), "select_target_seat")
        viewModel.onSeatClick(viewModel.filteredSeats.single())
        // Loading going false marks the end of the move request.
        settle { !viewModel.loadingState.value }

        // After the move, both dishes sit on seat 1.
        assertEquals(mapOf("Iced Tea" to "1", "Lemonade" to "1"), lines().associate { it.spu_name to it.seat_number })
        standIn.stop()
    }
}
