/*
 * Runs CheckoutViewModel end to end against StandIn, a local server, reached through Retrofit with
 * a bearer token added to every request. checkout() signs in, caches the returned user, then
 * places the two-dish order on table t1 in shop s1 and opens it, so every test that calls it
 * starts from 2380 unpaid. Those tests then pay whole or split parts through cash, card and other
 * channels and apply order or per-dish discounts. They read the order summary or current shift
 * back from the server to confirm what it stored. The last tests reach the tips and settlement
 * view models and two launcher classes directly.
 */
package com.fensaren.zenritra.checkout.view_model

import android.content.Context
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.runAndroidComposeUiTest
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.config2.LauncherConfig
import app.date.CurrencyFormatter
import app.json.BaseJsonListener
import app.jalvario.pay.JalvaRioPayLauncher
import bartab.api.JalleTix
import calsario.launcher.CalsaRioLauncher
import cashbox.api.CashBoxApi
import checkout.ui.view.DiscountBottomSheet
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.fensaren.data.Repositories
import com.fensaren.data.bar_tab.repository.BarTabRepository
import com.fensaren.data.cash_box.repository.CashBoxRepository
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.SpecialDiscountModel
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.data.order.model.confirm.ExtraParamsModel
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.model.detail.getDiscountTotal
import com.fensaren.data.settle
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn
import java.math.BigInteger

/**
 * Paying an order of Beef Noodles (12.50) and Chicken Rice with a fried egg (11.30) on the checkout screen, signed in to
 * the server stand-in: split parts, a special discount, card channels, tips under a shift, batch settlement.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started when the test instance is built; JUnit builds a new instance for each test, and
     * stop() ends it after the test, so no test sees another's orders.
     */
    private val standIn = StandIn().start().also { it.pointApp() }
    /**
     * Empty until checkout() signs in; the interceptor reads it on every request, so later calls
     * carry the new token.
     */
    private var token = ""
    private val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build())
        .build())
    /**
     * Created but not resumed; it is passed to the pay and confirm calls and to the pay launcher.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()

    /**
     * Stops the server this test instance started.
     */
    @After
    fun stop() = standIn.stop()

    /** Signs the owner in, places the order and opens its checkout. */
    private fun checkout(): CheckoutViewModel {
        // The login result gives the token for the interceptor and is cached as JSON under "user".
        val info = runBlocking { repositories.login.login("owner@harbour.test", "owner123", "").getOrThrow() }
        token = info.token
        runBlocking { CacheStore.putString(context, "user", Gson().toJson(info)) }
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 1, ""),
            OrderCreateDishModel(emptyList(), listOf(ExtraParamsModel("o1", mutableListOf("v1"))), "d2", "k2", 1, ""))
        // createOrder's result is cast to OrderCreateResultModel to reach the new order's id.
        val created = runBlocking { repositories.order.createOrder("s1", dishes, "in-store", tableId = "t1").getOrThrow() } as OrderCreateResultModel
        return with(repositories) {
            CheckoutViewModel(printer, cloudPrinter, user, shop, order, checkout, onlinePay, CashBoxRepository(retrofit.create(CashBoxApi::class.java)))
        }.apply {
            // The wait on Completed keeps callers from reading orderDetail before the order has
            // arrived.
            fetchOrder(created.order_id.orEmpty())
            settle { orderLoadState.value == LoadState.Completed }
        }
    }

    private fun CheckoutViewModel.payCash() {
        // Order matters: the cash channel is chosen, the payable text refreshed, then payment and
        // confirmation run, and the wait follows.
        payChannels.value = phonePayChannels.first { it.enum == "cash" }
        updatePayableText()
        payWithChannel(activity)
        confirmCheckout(activity)
        settle { loading.value }
    }

    @Test
    fun splitPartsPaidInCashLeaveTheRestAndADiscountedRestClosesTheOrder() {
        val viewModel = checkout()
        // 1250 + 1130 = 2380 minor units before any part is paid.
        assertEquals(2380L, viewModel.calculatePayable())
        // The first part: the Beef Noodles.
        viewModel.applySplitOrder(SplitOrderResultModel(emptyList(), emptyList(), 1250L, 0L))
        viewModel.payCash()
        // A first part leaves the order open, so the success tips report isClosed false.
        assertEquals(false, viewModel.paymentSuccessTips!!.isClosed)
        viewModel.hideOfflinePaySuccessDialog(false)
        settle { viewModel.orderLoadState.value == LoadState.Completed && viewModel.calculatePayable() == 1130L }
        assertEquals(1130L, viewModel.calculatePayable())

        // The rest, with 1.30 off: paid in full, the order closes.
        viewModel.applyDiscount(viewModel.feeTotal, "1.30", "regular", 0.0, null)
        viewModel.payCash()
        assertEquals(true, viewModel.paymentSuccessTips!!.isClosed)
    }

    @Test
    fun aDiscountTakenOffAPaidPartIsNotTakenAgainOffTheRest() {
        val viewModel = checkout()
        // The Beef Noodles with 1.30 off: 11.20 paid, the server keeps the discount.
        viewModel.applySplitOrder(SplitOrderResultModel(emptyList(), emptyList(), 1250L, 0L))
        // The 1.30 comes off the 1250 part, so 1120 is paid; the rest must still be 1130, since
        // the server counted the discount against the paid part.
        viewModel.applyDiscount(viewModel.feeTotal, "1.30", "regular", 0.0, null)
        viewModel.payCash()
        viewModel.hideOfflinePaySuccessDialog(false)
        settle { viewModel.orderLoadState.value == LoadState.Completed && viewModel.orderDetail?.fare?.unpaid_total == 1130L }
        assertEquals(1130L, viewModel.calculatePayable())
    }

    @Test
    fun aCardTipAfterAPartPaidInCashGoesOnTheCardPayment() {
        val viewModel = checkout()
        viewModel.applySplitOrder(SplitOrderResultModel(emptyList(), emptyList(), 1250L, 0L))
        viewModel.payCash()
        viewModel.hideOfflinePaySuccessDialog(false)
        settle { viewModel.orderLoadState.value == LoadState.Completed && viewModel.orderDetail?.fare?.unpaid_total == 1130L }
        // The rest on the Braberix reader, 11.30 with a 2.00 tip.
        runBlocking { viewModel.setPreCheckout(viewModel.loadPreCheckout().getOrThrow()) }
        val sale = TransactionResult().apply {
            type = TransactionType.SALE; finStatus = FinancialStatus.AUTHORISED; eFTTransactionID = "eft1"
            // Minor units: 1330 is the 1130 rest plus a 200 tip.
            totalAmount = BigInteger.valueOf(1330L); tipAmount = BigInteger.valueOf(200L)
        }
        runBlocking { viewModel.handleSaleResult(sale) }
        val tips = runBlocking { repositories.order.getOrderSummary("s1", viewModel.orderId).getOrThrow() }.tips!!.tips_list!!
        // One tips entry per payment: the cash part of 1250 has no tip, and the card part of 1130
        // carries 200.
        assertEquals(listOf(1250L to null, 1130L to 200L), tips.map { it.checkout_amount to it.tips_details?.amount })
    }

    @Test
    fun aPartlyApprovedCardSaleWhoseReversalDoesNotStartIsShownAsAFailure() {
        val viewModel = checkout()
        val sale = TransactionResult().apply {
            type = TransactionType.SALE; finStatus = FinancialStatus.PARTIALLY_APPROVED; eFTTransactionID = "eft1"
            // A partly approved sale of 1000 out of the 2380 owed.
            totalAmount = BigInteger.valueOf(1000L)
        }
        // The payment SDK is not started here, so the reversal of the 10.00 cannot start.
        viewModel.viewModelScope.launch { viewModel.handleSaleResult(sale) }
        settle { viewModel.errorMessageState.value.isNotEmpty() || viewModel.noticeMessageState.value.isNotEmpty() }
        // The outcome must come as an error, with no notice.
        assertEquals("", viewModel.noticeMessageState.value)
        assertNotEquals("", viewModel.errorMessageState.value)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aPercentKeyedInTheDiscountSheetTakesThatShareOfTheOrder() = runAndroidComposeUiTest<ComponentActivity> {
        val viewModel = checkout()
        // Registers the already built view model in the activity's store, so a CheckoutViewModel
        // asked for from that activity is this instance.
        ViewModelProvider(activity!!, viewModelFactory { initializer { viewModel } })[CheckoutViewModel::class.java]
        // The sheet gets the order's fee total and no-op callbacks; only the amount it shows is
        // checked.
        setContent { DiscountBottomSheet(viewModel.feeTotal, MutableSharedFlow(), {}, { _, _, _, _, _ -> }) }
        // Percent mode: the empty field opens the keypad, 5 is pressed, and the amount line must
        // show 119, 5 % of 2380, through CurrencyFormatter.
        onNodeWithText(context.getString(R.string.checkout_by_percent)).performClick()
        // The percent field, still empty, opens the keypad.
        onAllNodes(hasClickAction() and hasText("")).onFirst().performClick()
        // The keypad lies below the sheet's height on the test's small screen: its key is pressed by its click action.
        onNodeWithText("5").performSemanticsAction(SemanticsActions.OnClick)
        // 5 % of 23.80
        onNodeWithText("${context.getString(R.string.checkout_amount)}: ${CurrencyFormatter.formatPrice(119L)}", useUnmergedTree = true).assertExists()
    }

    @Test
    fun aSpecialDiscountOnADishLowersWhatIsPaidAndTheServerTakesItOff() {
        val viewModel = checkout()
        // The noodles line is the first item of the order's only sub-order.
        val noodles = viewModel.orderDetail!!.sub_order_list!!.single().dishes_item_info!!.items!!.first()
        // A fixed 625 off one noodles, half its 1250; 2380 − 625 = 1755.
        viewModel.applySpecialDiscounts(Gson().toJson(listOf(CheckoutSplitDishesModel(id = noodles.id, quantity = 1,
            special_discount = SpecialDiscountModel("Staff meal", "special_discount_amount", "6.25", 625L, 0L, 625L)))))
        assertEquals(1755L, viewModel.calculatePayable())
        viewModel.payCash()
        // The single cash payment of 1755 closes the order.
        assertEquals(true to 1755L, viewModel.paymentSuccessTips!!.isClosed to viewModel.paymentSuccessTips!!.amount)
        // The paid order's detail lists the dish's discount as its own row, and no order discount.
        val fare = runBlocking { repositories.order.getOrderSummary("s1", viewModel.orderDetail!!.id!!).getOrThrow() }.fare!!
        // The summary keeps the dish discount as its own named row, and the order discount total
        // is 0.
        assertEquals(listOf("Staff meal" to 625L) to 0L, fare.special_discount_list!!.map { it.name to it.amount } to fare.getDiscountTotal())
    }

    @Test
    fun eachCardChannelEndsInItsFlowsFailureAndLeavesTheOrderUnpaid() {
        val viewModel = checkout()
        // Uses the shop's channel with that enum when it is listed, otherwise an open channel
        // built on the spot, so each flow is reached either way.
        val channel = { enum: String -> viewModel.phonePayChannels.firstOrNull { it.enum == enum } ?: PhonePayChannelListModel(is_open = true, name = enum, enum = enum) }
        // The channel's WAN terminal, kept as the default: it does not answer.
        viewModel.payChannels.value = channel("ghl")
        viewModel.payWithChannel(activity)
        settle { viewModel.chargeLoading.value }
        // The order's single listed pay device is passed on, and its failure then appears in
        // memoState.
        viewModel.printCheckout(activity, viewModel.payDeviceList.single().device_id, true, false)
        settle { viewModel.memoState.value.isNotEmpty() }
        assertEquals(context.getString(R.string.ghl_pay_payment_failed), viewModel.memoState.value)
        // After that attempt the stored default pay device is GHL-0001.
        assertEquals("GHL-0001", runBlocking { repositories.checkout.getDefaultPayDevice() })
        // Failures are read from memoState, so it is cleared before the next channel that reports
        // there.
        viewModel.memoState.value = ""
        // The Braberix reader: the shop has no shared secret for it.
        viewModel.payChannels.value = channel("braberix")
        viewModel.payWithChannel(activity)
        // This channel reports through a toast rather than memoState.
        settle { ShadowToast.getLatestToast() != null }
        assertEquals("Please configure the merchant's SSK.", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The PAX terminal: none answers.
        viewModel.payChannels.value = channel("pax_store")
        viewModel.payWithChannel(activity)
        settle { viewModel.memoState.value.isNotEmpty() }
        assertEquals(context.getString(R.string.payment_terminal_no_terminal), viewModel.memoState.value)
        // The pay app: not installed.
        viewModel.memoState.value = ""
        // Gives the view model a launcher that hands each result to JalvarioResultCoroutine in the
        // view model's scope; the deeplink attempt reports through it.
        viewModel.jalvaRioLauncher = JalvaRioPayLauncher.create(activity) { success, result ->
            viewModel.viewModelScope.launch { JalvarioResultCoroutine(success, viewModel, result).invoke() }
        }
        viewModel.payChannels.value = channel("deeplink")
        viewModel.payWithChannel(activity)
        settle { viewModel.memoState.value.isNotEmpty() }
        assertEquals(context.getString(R.string.ghl_pay_payment_failed), viewModel.memoState.value)

        // Reloaded from the server at the end: none of the four attempts took money, so all 2380
        // is still unpaid.
        viewModel.fetchOrder(viewModel.orderId)
        settle { viewModel.orderLoadState.value == LoadState.Completed }
        assertEquals(2380L, viewModel.orderDetail!!.fare!!.unpaid_total)
    }

    @Test
    fun aTipEnteredUnderTheOpenShiftIsStoredAndShownAndTheCardPaymentIsSettled() {
        val viewModel = checkout()
        // the owner's shift in s1 is open (the stand-in's data)
        viewModel.payChannels.value = viewModel.phonePayChannels.first { it.enum == "card" }
        viewModel.payWithChannel(activity)
        viewModel.confirmCheckout(activity)
        settle { viewModel.loading.value }
        // The card payment's transaction number serves as the checkout record id for the tip and
        // is found again in settlement.
        val recordId = viewModel.paymentSuccessTips!!.transactionNumber

        val tips = EnterTipsViewModel(repositories.changeSchedule, repositories.user)
        // The tips view model loads the shift first; the tip is submitted only once that load is
        // Completed.
        tips.loadShiftInfo()
        settle { tips.loadState.value == LoadState.Completed }
        tips.setSelectedRecord(Gson().fromJson("""{"checkout_record_id":"$recordId","is_entered_tips":false}""", RecordsModel::class.java))
        tips.submitPayment("card", 300L)
        // Polls the order summary until its tip total reads 300.
        settle { runBlocking { repositories.order.getOrderSummary("s1", viewModel.orderId) }.getOrNull()?.tips?.tips_total == 300L }
        val shift = runBlocking { repositories.changeSchedule.fetchCurrentShift("s1").getOrThrow() }.items!!.single()!!
        // The open shift counts the 300 tip and no order left without a recorded tip.
        assertEquals(300L to 0L, shift.tips!!.tips_total to shift.tips!!.un_record_orders)

        // The card payment waits for the batch settlement, which settles it.
        val settlement = JalvaRioSettlementViewModel(repositories.changeSchedule, repositories.user, repositories.shop,
            BarTabRepository(context, repositories.retrofit.create(JalleTix::class.java)), repositories.checkout)
        settlement.observeEvents()
        settle { settlement.unsettledTransactions.isNotEmpty() }
        // The card payment is the only unsettled transaction, and the batch settlement below must
        // leave the list empty.
        assertEquals(recordId, settlement.unsettledTransactions.single().checkout_record_id)
        settlement.checkTipsAndSettle()
        settle { settlement.resultMessage.value.isNotEmpty() }
        assertTrue(settlement.unsettledTransactions.isEmpty())
    }

    @Test
    fun aPayAppInstalledButDisabledIsReportedAsNotEnabled() {
        // Installed in the shadow package manager with its application marked disabled.
        val pkg = "com.bellera.app.denovopay"
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = false }
        })
        var error: JSONObject? = null
        val launcher = CalsaRioLauncher(context)
        launcher.setGetDeviceCallback(object : BaseJsonListener() {
            override fun onResponse(json: JSONObject?) {}
            override fun onError(json: JSONObject?) { error = json }
        })
        // The failure comes back through onError, and the code 102 is expected.
        launcher.launchGetTerminal(JSONObject().put("applicationType", "DVPAYLITE"), null)
        assertEquals(102, error!!.getInt("error_code"))
    }

    @Test
    fun theLauncherTellsTpnNotFoundFromCatcherActionNotFound() {
        val config = LauncherConfig()
        // The two codes must differ, or a missing TPN could not be told apart from a missing
        // catcher action.
        assertEquals(308, config.errorTpnNotFound)
        assertNotEquals(config.errorTpnNotFound, config.errorCatcherActionNotFound)
    }
}
