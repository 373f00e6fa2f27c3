/*
 * Checks CallServiceNotificationViewModel against a fake that answers the call-record list from
 * openCalls and the detail query for record r1 only. The test starts listening, then pushes a
 * new-call event and a handled event through CallServiceBus. After each event it waits until the
 * popup flag and the bus's service state both have their expected values. Replacing openCalls
 * between the two events is what makes the handled event find r1 gone.
 */
package com.fensaren.talmero.manage.valririo.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import callservice.CallServiceBus
import com.fensaren.data.Repositories
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.settle
import com.fensaren.talmero.order.model.CallServiceEventModel
import kotlinx.coroutines.runBlocking
import manage.api.FenveTixApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's call-waiter popup: a pushed call opens it, and a call handled elsewhere closes it. */
@RunWith(RobolectricTestRunner::class)
class CallServiceNotificationViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The server's open calls; the list query answers them, the detail query answers record r1.
    @Volatile
    private var openCalls = listOf("r1", "r2")
    /**
     * openCalls is volatile because the fake reads it on request threads while the test replaces
     * it.
     */
    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/call_waiter_record/query/r1") ->
                """{"code":0,"data":{"record_id":"r1","status":"unhandled","table_num":"T5","is_first_call":true}}"""
            // The list reply is rebuilt on every request: with r1 and r2 it is total 2 and items
            // [{"record_id":"r1"},{"record_id":"r2"}].
            path.endsWith("/call_waiter_record/list/query") ->
                """{"code":0,"data":{"total":${openCalls.size},"items":[${openCalls.joinToString(",") { "{\"record_id\":\"$it\"}" }}]}}"""
            else -> """{"code":404}"""
        }
    }
    private val viewModel = CallServiceNotificationViewModel(
        CallServiceRepository(repositories.retrofit.create(FenveTixApi::class.java)), repositories.user
    )

    @Test
    fun pushedCallOpensThePopupAndAHandledCallClosesIt() {
        viewModel.startListening()
        // Runs whatever startListening posted to the main looper before any event is emitted on
        // the bus.
        shadowOf(Looper.getMainLooper()).idle()

        runBlocking { CallServiceBus.emitCallServiceNew(CallServiceEventModel("r1")) }
        // The wait needs both the popup flag and a bus state of 2, so neither assertion runs ahead
        // of the other update.
        settle { viewModel.viewState.value.isShow && CallServiceBus.getServiceState().value == 2 }
        assertTrue(viewModel.viewState.value.isShow)
        // T5 comes from the r1 detail reply, the only record the detail query answers.
        assertEquals("T5", viewModel.currentEvent?.callServiceDetail?.table_num)
        assertEquals(2, CallServiceBus.getServiceState().value)

        // Another device handled r1: the open list no longer holds it.
        openCalls = listOf("r2")
        runBlocking { CallServiceBus.emitCallServiceHandled() }
        settle { !viewModel.viewState.value.isShow && CallServiceBus.getServiceState().value == 1 }
        assertFalse(viewModel.viewState.value.isShow)
        assertEquals(1, CallServiceBus.getServiceState().value)
    }
}
