/*
 * Drives CheckoutViewModel through cash checkouts against a request lambda that picks a JSON reply
 * by URL path and records the pre-checkout and payment bodies it receives. Each test caches USER,
 * loads order o1 and keys an amount through takeCash, then calls confirmCheckout and checks the
 * recorded bodies or the view model's state. The lambda reads the var fields at request time, so a
 * test that reassigns payAnswer or orderAnswer before takeCash changes only its own replies, since
 * JUnit builds a fresh instance for each test. The seat payment test instead builds its own view
 * model on the server that StandIn starts.
 */
package com.fensaren.zenritra.checkout.view_model

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cashbox.api.CashBoxApi
import com.braberix.api.shared.Device
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.fensaren.data.Repositories
import com.fensaren.data.cash_box.repository.CashBoxRepository
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import com.fensaren.zenritra.checkout.model.SplitOrderType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/**
 * Paying an order in cash on the checkout screen: the order and its pay channels load, the cash taken is confirmed and submitted.
 * The seat case runs against the server stand-in, which records the seat's payment.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Returned for every offline_pay request; the refused-payment test swaps it for an error reply
     * before anything is keyed.
     */
    private var payAnswer = """{"code":0,"data":{"payment_id":"cr1","payment_channel":"cash","is_order_closed":true}}"""
    /**
     * The last bodies sent to offline_pay and pre_checkout, kept as text so the asserts can search
     * them for JSON fragments.
     */
    private var payBody = ""
    private var preCheckoutBody = ""
    /**
     * Order o1 with 1250 unpaid; the seat tests replace it with orders whose dishes carry seat
     * numbers.
     */
    private var orderAnswer = """{"code":0,"data":{"id":"o1","fare":{"unpaid_total":1250}}}"""

    // The back office: the shop's pay channels, the order's unpaid total, the pre-checkout and the payment.
    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            // Card is listed with is_open false, so it must drop out of phonePayChannels and leave
            // cash as the only channel.
            path.contains("/payment_setting/") ->
                """{"code":0,"data":{"pay_channel_list":[{"enum":"cash","method_enum":"cash","name":"Cash","is_open":true},{"enum":"card","method_enum":"card","name":"Card","is_open":false}]}}"""
            path.contains("/order/pos/detail/o1") -> orderAnswer
            // The shop's cloud printer prints checkout receipts.
            path.contains("/cloud/auto_print/") ->
                """{"code":0,"data":{"auto_print_conditions":[{"name":"checkout","print_receipts":[{"name":"checkout","is_open":true}]}]}}"""
            // The pre-checkout reply gives record id pc1, which the later payment body must carry.
            path.endsWith("/order/pre_checkout") -> {
                preCheckoutBody = request.sent()
                """{"code":0,"data":{"pre_checkout_record_id":"pc1","pay_amount":1250}}"""
            }
            path.endsWith("/offline_pay") -> {
                payBody = request.sent()
                payAnswer
            }
            else -> """{"code":1}"""
        }
    }
    private val viewModel = checkoutViewModel(repositories)

    /**
     * Builds the view model from one Repositories' members plus a cash box repository on its
     * Retrofit, so the StandIn test can reuse it with a different backend.
     */
    private fun checkoutViewModel(repositories: Repositories) = with(repositories) {
        CheckoutViewModel(
            printer, cloudPrinter, user, shop, order, checkout, onlinePay, CashBoxRepository(retrofit.create(CashBoxApi::class.java))
        )
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Shared setup: caches USER so the view model works for shop s1, loads o1 and waits for it,
     * presses each character of keyed as one key and adds one cash split payment; an empty string
     * presses nothing.
     */
    private fun takeCash(keyed: String) {
        runBlocking { CacheStore.putString(context, "user", USER) }
        viewModel.fetchOrder("o1")
        settle { viewModel.orderLoadState.value == LoadState.Completed }
        // Only the open channel is offered, and it is the one chosen.
        assertEquals(listOf("cash"), viewModel.phonePayChannels.map { it.enum })
        // 1250 is the unpaid_total of the order reply, before any discount or split.
        assertEquals(1250L, viewModel.calculatePayable())
        viewModel.selectedChannel.value = ""
        keyed.forEach { viewModel.appendInput(it.toString()) }
        viewModel.addSplitPayment("cash", "cash")
    }

    @Test
    fun cashAboveTheTotalIsConfirmedWithItsChangeAndPaysTheOrder() {
        takeCash("20")
        // 20.00 is keyed against 12.50 due, so paymentSubmitting is set and totalAmount holds the
        // change, 2000 - 1250 = 750.
        assertTrue(viewModel.paymentSubmitting.value)
        assertEquals(750L, viewModel.totalAmount.value)

        viewModel.confirmCheckout(activity)
        settle { viewModel.loading.value }
        // The change stays in the drawer: only the order's total is submitted, against the pre-checkout record.
        listOf("\"total_amount\":1250", "\"pre_checkout_record_id\":\"pc1\"", "\"payment_channel\":\"cash\"", "\"shop_id\":\"s1\"")
            .forEach { assertTrue(it, payBody.contains(it)) }
        // isClosed follows is_order_closed in payAnswer, and payMethod is the channel's name from
        // the payment settings, not its enum.
        assertTrue(viewModel.paymentSuccessTips!!.isClosed)
        assertEquals("Cash", viewModel.paymentSuccessTips!!.payMethod)
    }

    @Test
    fun aRefusedPaymentShowsItsReason() {
        // Only the payment is refused; the pre-checkout still succeeds, so the reason shown must
        // come from the offline_pay reply.
        payAnswer = """{"code":21012,"reason":"Card declined"}"""
        takeCash("12.5")
        viewModel.confirmCheckout(activity)
        // memoState stays empty until the reason arrives, so the wait is on it; loading must be
        // false again afterwards.
        settle { viewModel.memoState.value.isNotEmpty() }
        assertEquals("Card declined", viewModel.memoState.value)
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun aDiscountLowersWhatIsToPayAndGoesWithThePreCheckout() {
        takeCash("")
        // Ten percent of 1250 is a discount of 125, so payable drops to 1250 - 125 = 1125.
        viewModel.applyDiscount(viewModel.feeTotal, "", "vip", 10.0, viewModel.calcDiscountAmount("percent", "10"))
        assertEquals(1125L, viewModel.calculatePayable())
        viewModel.addSplitPayment("cash", "cash")
        assertTrue(viewModel.paymentSubmitting.value)

        viewModel.confirmCheckout(activity)
        settle { viewModel.loading.value }
        // The 125 discount travels in the pre-checkout body, and the payment carries the
        // discounted total.
        assertTrue(preCheckoutBody, preCheckoutBody.contains("\"discount\":125"))
        assertTrue(payBody, payBody.contains("\"total_amount\":1125"))
    }

    @Test
    fun aSeatOfASeatSplitOrderPaysItsOwnDishes() {
        // Three seat-numbered dishes, given out of order: seat 2 at 700, seat 1 at 350 and seat 10
        // at 200, together the 1250 unpaid.
        orderAnswer = """{"code":0,"data":{"id":"o1","type":"in-store","fare":{"unpaid_total":1250},"sub_order_list":[{"status":"CONFIRMED",
            "dishes_item_info":{"items":[{"spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"2","fare":{"item_sale_price":700,"sub_total":700}},
            {"spu_name":"Tea","quantity":1,"status":"normal","seat_number":"1","fare":{"item_sale_price":350,"sub_total":350}},
            {"spu_name":"Rice","quantity":1,"status":"normal","seat_number":"10","fare":{"item_sale_price":200,"sub_total":200}}]}}]}}"""
        takeCash("")
        viewModel.switchSplitOrderType(SplitOrderType.seat)
        // Seats come back in numeric order 1, 2, 10, neither in the reply's order nor in string
        // order, which would put 10 before 2.
        assertEquals(listOf("1", "2", "10"), viewModel.seatDishes().keys.toList())
        viewModel.selectSeat("2")
        // Seat 2 pays only its Noodles, 700 of the 1250.
        assertEquals(700L, viewModel.calculatePayable())
        viewModel.addSplitPayment("cash", "cash")

        viewModel.confirmCheckout(activity)
        settle { viewModel.loading.value }
        // The pre-checkout names the seat split and the seat, and the payment carries only the
        // seat's 700.
        listOf("\"checkout_method\":\"split_by_seats\"", "\"seat_number\":\"2\"").forEach { assertTrue(preCheckoutBody, preCheckoutBody.contains(it)) }
        assertTrue(payBody, payBody.contains("\"total_amount\":700"))

        // An even split takes one share per seat, rounded up.
        viewModel.switchSplitOrderType(SplitOrderType.AA)
        viewModel.selectSeat(null)
        // 1250 over the three seats is 416.67, which becomes 417.
        assertEquals(417L, viewModel.calculatePayable())
    }

    @Test
    fun aSeatTakesItsShareOfTheOrderDiscountOff() {
        // 2.50 off the order: seat 2's Noodles (7.00 of 12.50) take 1.40 of it.
        orderAnswer = """{"code":0,"data":{"id":"o1","type":"in-store","fare":{"unpaid_total":1250},
            "payment":{"payment_method":"offline","offline_payment":{"discount_amount":250}},"sub_order_list":[{"status":"CONFIRMED",
            "dishes_item_info":{"items":[{"spu_name":"Noodles","quantity":1,"status":"normal","seat_number":"2","fare":{"item_sale_price":700,"sub_total":700}},
            {"spu_name":"Tea","quantity":1,"status":"normal","seat_number":"1","fare":{"item_sale_price":350,"sub_total":350}},
            {"spu_name":"Rice","quantity":1,"status":"normal","seat_number":"10","fare":{"item_sale_price":200,"sub_total":200}}]}}]}}"""
        takeCash("")
        viewModel.switchSplitOrderType(SplitOrderType.seat)
        viewModel.selectSeat("2")
        // 250 × 700 / 1250 = 140 of the discount falls on seat 2, leaving 700 - 140 = 560.
        assertEquals(560L, viewModel.calculatePayable())
    }

    @Test
    fun aSeatPaidInCashReadsBackPaidAndTheNextSeatPaysItsFeeShare() {
        // Started for this test and stopped at its end; its url is the Retrofit base of this
        // test's own view model, so the class-level lambda answers nothing here.
        val standIn = StandIn().start()
        val viewModel = checkoutViewModel(Repositories(context,
            Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build()))
        // Shop s2 charges a 10 % service fee; seat 1 has an Iced Tea (3.50), seat 2 Beef Noodles (12.50).
        runBlocking { CacheStore.putString(context, "user", USER.replace("s1", "s2")) }
        // Dish d3 goes to seat 1 and d1 to seat 2; the order is created on the server first, and
        // the fetch uses the order_id it returns.
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d3", "k3", 1, "", seat_number = "1"),
            OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 1, "", seat_number = "2"))
        val created = runBlocking { viewModel.orderRepository.createOrder("s2", dishes, "in-store", tableId = "t4").getOrThrow() } as OrderCreateResultModel
        viewModel.fetchOrder(created.order_id.orEmpty())
        settle { viewModel.orderLoadState.value == LoadState.Completed }
        viewModel.switchSplitOrderType(SplitOrderType.seat)
        viewModel.selectSeat("1")
        // The 3.50 Iced Tea plus the 10 % fee of 0.35 gives 385.
        assertEquals(385L, viewModel.calculatePayable())
        viewModel.addSplitPayment("cash", "cash")
        viewModel.confirmCheckout(activity)
        settle { viewModel.loading.value }

        // The order is loaded again: seat 1 is paid by its pay record and can't be chosen again.
        viewModel.hideOfflinePaySuccessDialog(false)
        // seatOrders shows seat 1 as paid only once the reload has finished, so the wait is on
        // that flag.
        settle { viewModel.seatOrders().firstOrNull()?.isPaid == true }
        val (seat1, seat2) = viewModel.seatOrders()
        assertEquals(true to 385L, seat1.isPaid to seat1.payable)
        viewModel.selectSeat("1")
        // A paid seat can't be chosen: selectedSeat stays null.
        assertEquals(null, viewModel.selectedSeat.value)
        // Seat 2 is still unpaid: 1250 plus a 10 % fee of 125 gives 1375.
        assertEquals(Triple(false, 125L, 1375L), Triple(seat2.isPaid, seat2.serviceFee, seat2.payable))
        standIn.stop()
    }

    @Test
    fun aShopThatPrintsCheckoutReceiptsOffersThePrintAfterPaying() {
        takeCash("12.5")
        // True because the auto_print reply has an open checkout receipt under the checkout
        // condition.
        assertTrue(viewModel.isCheckoutPrintOpen.value)
    }

    @Test
    fun aDeclinedVoidShowsItsErrorAndAnApprovedOneNone() {
        val void = { status: FinancialStatus ->
            TransactionResult().apply { type = TransactionType.VOID_SALE; finStatus = status; statusMessage = "Void $status" }
        }
        // The callback is called directly, with no card transaction run: an approved void leaves
        // errorMessageState empty, and a declined one puts its status message first.
        viewModel.transactionCallback.onEndOfTransaction(void(FinancialStatus.AUTHORISED), Device())
        assertEquals("", viewModel.errorMessageState.value)
        viewModel.transactionCallback.onEndOfTransaction(void(FinancialStatus.DECLINED), Device())
        assertTrue(viewModel.errorMessageState.value, viewModel.errorMessageState.value.startsWith("Void DECLINED"))
    }

    private companion object {
        /**
         * Each test caches this under the key "user"; its shop_id s1 is what the payment body must
         * carry, and the StandIn test swaps it for s2.
         */
        const val USER = """{"token":"t","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":["check_out"]}}"""
    }
}
