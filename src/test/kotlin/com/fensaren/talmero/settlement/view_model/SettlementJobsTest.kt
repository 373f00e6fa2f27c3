/*
 * Runs settlement view models and repositories against a fake back office held in the Repositories
 * lambda. Every request's path and body go into requests. The volatile fields choose the settle
 * reply's envelope code, its device status and the single item of the unsettled list. Before each
 * test the cached user u1 of shop s1 is written, and the tests later find that shop_id in what is
 * sent. Tests change those fields between calls and clear the result message before each new
 * settlement, so each wait ends on the new outcome.
 */
package com.fensaren.talmero.settlement.view_model

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import bartab.api.JalleTix
import com.fensaren.data.Repositories
import com.fensaren.data.bar_tab.repository.BarTabRepository
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.page.startBatchSettlement
import com.fensaren.talmero.settlement.page.startBatchSettlementWithActivity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/** The deep-link terminal's batch settlement, the tips dialog that starts a batch settlement, and the tip sent for one bill, against a back office answered in memory. */
@RunWith(RobolectricTestRunner::class)
class SettlementJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Volatile
    private var settleStatus = "success"
    @Volatile
    private var settleCode = 0
    @Volatile
    private var unsettled = """{"status":"sale","amount":1250,"checkout_record_id":"r1","device_id":"T1"}"""
    /**
     * Synchronized because the fake appends from request threads while the test searches the list.
     */
    private val requests = Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        // Each request is logged before it is answered, so requests to unmatched paths show up as
        // well.
        requests.add(path to request.sent())
        when {
            // The settle reply always lists device T1: settleCode sets the envelope code and
            // settleStatus sets that device's status.
            path.endsWith("/transaction_settle/settlement_list") ->
                """{"code":$settleCode,"msg":"refused","data":{"items":[{"device_id":"T1","settle_status":"$settleStatus"}]}}"""
            // With unsettled set to the empty string, items becomes an empty array and the list
            // reads back empty.
            path.endsWith("/transaction_settle/un_settled_list") -> """{"code":0,"data":{"items":[$unsettled]}}"""
            path.endsWith("/shift_settlement/detail") -> """{"code":0,"data":{}}"""
            else -> """{"code":0,"data":{}}"""
        }
    }
    private val changeSchedule = repositories.changeSchedule
    private val users = repositories.user

    @Before
    fun signIn() {
        runBlocking {
            CacheStore.putString(context, "user_id", "u1")
            CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","shop_id":"s1"}}""")
        }
    }

    @Test
    fun batchSettlementReportsTheOutcomeAndReloadsTheList() {
        val viewModel = JalvaRioSettlementViewModel(
            changeSchedule, users,
            repositories.shop, BarTabRepository(context, repositories.retrofit.create(JalleTix::class.java)), repositories.checkout,
        )
        // After observeEvents the wait holds until the unsettled list shows the fake's r1 sale.
        viewModel.observeEvents()
        settle { viewModel.unsettledTransactions.isNotEmpty() }
        assertEquals("r1", viewModel.unsettledTransactions.single().checkout_record_id)

        // Settled: the list comes back empty and the success toast shows.
        unsettled = ""
        // unsettled was emptied just before, so the list read after this settlement must come back
        // empty, as checked below.
        viewModel.checkTipsAndSettle()
        settle { viewModel.resultMessage.value.isNotEmpty() }
        assertEquals(context.getString(R.string.common_success), viewModel.resultMessage.value)
        assertFalse(viewModel.settleDialogVisible.value)
        assertTrue(viewModel.unsettledTransactions.isEmpty())
        // The last settlement_list request is the one this run made; its body must ask for no
        // forced settle, for shop s1.
        val settleSent = requests.last { it.first.endsWith("/settlement_list") }.second
        assertTrue(settleSent, settleSent.contains("\"is_compel_settled\":false") && settleSent.contains("\"shop_id\":\"s1\""))

        // A device the server could not settle: the device notice instead of success.
        settleStatus = "abnormal"
        // Clearing the message first means the wait below ends on this run's outcome, not on the
        // success left from the previous one.
        viewModel.setResultMessage("")
        viewModel.checkTipsAndSettle()
        settle { viewModel.resultMessage.value.isNotEmpty() }
        assertEquals(context.getString(R.string.deep_add_device_tips), viewModel.resultMessage.value)

        // Refused: the failure toast.
        settleCode = 500
        viewModel.setResultMessage("")
        // The envelope now has code 500 while the device status is still abnormal; the failure
        // toast is expected over the device notice.
        viewModel.checkTipsAndSettle()
        settle { viewModel.resultMessage.value.isNotEmpty() }
        assertEquals(context.getString(R.string.common_fail), viewModel.resultMessage.value)
    }

    @Test
    fun offlineSettlementIsReportedAsADisconnectedNetwork() {
        // With no active network the call must fail before any request is made, which the empty
        // requests list confirms.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val result = runBlocking { changeSchedule.getSettlementList("s1", arrayOf("T1"), false) }
        assertEquals("connect error: Network disconnect", (result.exceptionOrNull() as CommonApiException).msg)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun confirmingTheTipsDialogClosesItWhileTheBatchSettles() {
        val viewModel = SettlementViewModel(
            changeSchedule, users,
            repositories.shop, BarTabRepository(context, repositories.retrofit.create(JalleTix::class.java)), repositories.checkout,
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each entry point gets its dialog state set to true first and must leave it false.
        viewModel.getTipsPendingState().value = true
        startBatchSettlement(viewModel, activity)
        assertFalse(viewModel.getTipsPendingState().value)
        viewModel.getEmptyTipsState().value = true
        startBatchSettlementWithActivity(viewModel, activity)
        assertFalse(viewModel.getEmptyTipsState().value)
    }

    @Test
    fun tipOfOneBillIsSentWithItsMethod() {
        val viewModel = EnterTipsViewModel(changeSchedule, users)
        val record = Gson().fromJson(
            """{"checkout_record_id":"r7","checkout_amount":2000,"is_entered_tips":true}""", RecordsModel::class.java
        )
        viewModel.setSelectedRecord(record)
        // A card tip of 300 minor units for record r7, whose record already says a tip was
        // entered.
        viewModel.submitPayment("card", 300L)
        settle { requests.any { it.first.endsWith("/shift/enter_tips") } }
        // A card tip goes as a third-party payment with the card as its sub-method.
        val sent = requests.first { it.first.endsWith("/shift/enter_tips") }.second
        assertTrue(sent, sent.contains("\"amount\":300") && sent.contains("\"checkout_record_id\":\"r7\"") &&
            sent.contains("\"payment_method\":\"third_party_payment\"") && sent.contains("\"sub_payment_method\":\"card\""))
    }
}
