/*
 * Exercises ParentOrderDetailViewModel in three settings: against a StandIn server with an order
 * placed through the repository, inside a Compose bottom sheet that shows its sale-reversal
 * content, and against a lambda server that refuses every call. Each test builds the view model
 * from the same nine collaborators. The first test must store the user and create the order before
 * it loads, because loading takes the created order's id.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runAndroidComposeUiTest
import androidx.test.core.app.ApplicationProvider
import app.sheet.sheetContent
import com.fensaren.data.Repositories
import com.fensaren.data.order.model.confirm.ExtraParamsModel
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** The order detail screen's view model: an order placed at the server stand-in opens with its dishes and total. */
@RunWith(RobolectricTestRunner::class)
class ParentOrderDetailViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aPlacedOrderOpensWithItsDishesAndTotal() {
        val standIn = StandIn().start()
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        val viewModel = with(repositories) {
            ParentOrderDetailViewModel(order, shop, user, cloudPrinter, printer, changeSchedule, onlinePay, checkout, ReceiptStore(context))
        }
        runBlocking { CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u2","shop_id":"s1","shop_name":"Cafe"}}""") }
        // Beef Noodles (12.50) and a Chicken Rice (9.80) with a fried egg (1.50).
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 1, ""),
            OrderCreateDishModel(emptyList(), listOf(ExtraParamsModel("o1", mutableListOf("v1"))), "d2", "k2", 1, ""))
        // The take-away order for s1 holds one Beef Noodles and one Chicken Rice with option o1
        // set to v1. getOrThrow fails the test if the server refuses.
        val created = runBlocking { repositories.order.createOrder("s1", dishes, "take_away").getOrThrow() } as OrderCreateResultModel

        // Loading starts from loadShopSettings with the order id, and a null id becomes an empty
        // string. The test waits for pageLoadState to reach Completed before it reads orderDetail.
        viewModel.loadShopSettings(created.order_id.orEmpty())
        settle { viewModel.pageLoadState.value == LoadState.Completed }
        val detail = viewModel.orderDetail.value!!
        assertEquals(created.order_id, detail.id)
        // Dish names are gathered from every sub-order's item list in order, and a missing list
        // counts as empty.
        assertEquals(listOf("Beef Noodles", "Chicken Rice"), detail.sub_order_list!!.flatMap { it.dishes_item_info?.items.orEmpty() }.map { it.spu_name })
        // 2380 is the sum in cents of the noodles, the rice and the egg: 1250 + 980 + 150.
        assertEquals(2380L, detail.fare?.receivable_total)
        standIn.stop()
    }

    @OptIn(ExperimentalTestApi::class, ExperimentalMaterialApi::class)
    @Test
    fun cancellingTheSaleReversalMethodSheetClosesIt() = runAndroidComposeUiTest<ComponentActivity> {
        // Every request answers code 1. The sheet test needs the view model only to exist, not to
        // load data.
        val repositories = Repositories(context) { """{"code":1}""" }
        val viewModel = with(repositories) {
            ParentOrderDetailViewModel(order, shop, user, cloudPrinter, printer, changeSchedule, onlinePay, checkout, ReceiptStore(context))
        }
        // This is lateinit because the state is created only inside the composition. Reading it
        // before setContent composes would throw.
        lateinit var sheet: ModalBottomSheetState
        setContent {
            // The sheet starts Hidden, and with half-expanded skipped, show() opens it fully.
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
            val scope = rememberCoroutineScope()
            ModalBottomSheetLayout(sheetState = sheet, sheetContent = {
                sheetContent(viewModel, activity!!, null, false, false, mutableStateOf(OrderSheetType.SaleReversal), sheet, scope)
            }) {}
            // show() is a suspend call, so it runs once from a LaunchedEffect when the content
            // first composes. This makes the sheet visible before the first assertion.
            LaunchedEffect(Unit) { sheet.show() }
        }
        waitForIdle()
        assertTrue(sheet.isVisible)
        // The button is found by the app's cancel string resource, so the lookup follows whatever
        // text the current resources give.
        onNodeWithText(context.getString(R.string.common_cancel)).performClick()
        waitForIdle()
        assertFalse(sheet.isVisible)
    }

    @Test
    fun aReloadTheServerRefusesEndsTheSpinner() {
        // The refusal carries code 1 and a message. The view model is expected to turn it into the
        // Error state rather than stay in Loading.
        val repositories = Repositories(context) { """{"code":1,"msg":"order not found"}""" }
        val viewModel = with(repositories) {
            ParentOrderDetailViewModel(order, shop, user, cloudPrinter, printer, changeSchedule, onlinePay, checkout, ReceiptStore(context))
        }
        viewModel.reloadOrderDetail()
        // The wait is only for actionLoadState to leave Loading, which lets the following line
        // tell Error apart from any other end state.
        settle { viewModel.actionLoadState.value != LoadState.Loading }
        assertEquals(LoadState.Error, viewModel.actionLoadState.value)
    }
}
