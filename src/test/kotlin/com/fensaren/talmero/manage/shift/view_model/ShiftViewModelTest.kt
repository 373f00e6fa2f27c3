/*
 * Drives ShiftViewModel against an in-memory back office: the Repositories lambda turns each
 * request into a JSON body chosen by the end of its path, and the test's own fields steer the
 * answers. The fields shiftOpen and featureClosed pick the current-shift reply. The start endpoint
 * records each body and opens the shift on its first success, so any later start gets code 28002.
 * Each test first sets the view model's user or the cached user, then calls a load or start
 * method, waits on a condition with settle and asserts the flags. The paging test builds the pax
 * checkout source directly on the same fake's Retrofit.
 */
package com.fensaren.talmero.manage.shift.view_model

import android.content.Context
import android.os.Looper
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.paging.PaxCheckoutListPagingSource
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.data.user.model.User
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starting a shift and reading the current one, through ShiftViewModel and ChangeScheduleRepository; the start-shift
 * reminder: shown once a day to a cashier while shifts are on and none is open; the shift's pax checkout list.
 */
@RunWith(RobolectricTestRunner::class)
class ShiftViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Bodies of every start-shift request, parsed from what sent() gives, in arrival order; tests
     * count them to know a start has reached the fake.
     */
    private val started = mutableListOf<JSONObject>()
    /**
     * The fake reads this on request threads while the test and the start endpoint write it, so
     * writes must be visible across threads.
     */
    @Volatile
    private var shiftOpen = false
    private var featureClosed = false

    private val repositories = Repositories(context) { request ->
        when {
            // featureClosed wins over shiftOpen; an open shift is one empty object in items, and
            // no open shift is an empty list.
            request.url.encodedPath.endsWith("/shift/current_shift") -> when {
                featureClosed -> """{"code":28004}"""
                shiftOpen -> """{"code":0,"data":{"shift_feature_status":"activated","items":[{}]}}"""
                else -> """{"code":0,"data":{"shift_feature_status":"activated","items":[]}}"""
            }
            request.url.encodedPath.endsWith("/shift/start") -> {
                started += JSONObject(request.sent())
                // The also applies only to the else branch, so the first start answers success and
                // opens the shift, and every later start answers 28002 and leaves it open.
                if (shiftOpen) """{"code":28002}""" else """{"code":0,"data":{}}""".also { shiftOpen = true }
            }
            request.url.encodedPath.endsWith("/shift/pax_checkout_statistics") ->
                """{"code":0,"data":{"items":[{"meal_number":"P1","total":1250}],"total":1}}"""
            else -> """{"code":404}"""
        }
    }
    /**
     * with(repositories) hands the constructor the user, changeSchedule and shop repositories
     * built on the fake above.
     */
    private val viewModel = with(repositories) { ShiftViewModel(user, changeSchedule, shop) }
    private val staff = User("u1", supplierId = "s1", shopName = "Shop", shopId = "shop-7", role = "staff", nickname = "Ann")

    // Lets the view model's pending requests come back.
    private fun letRequestsReturn() {
        // The reminder checks expect a flag to stay false, so there is no change to wait for; the
        // main looper is drained 30 times with 10 ms pauses, at least 300 ms in all, giving
        // pending replies time to arrive and be handled.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun startShiftOpensTheShopsShift() {
        viewModel.currentUser = staff
        viewModel.loadShiftInfo()
        settle { viewModel.getShiftFeatureOpen() }
        // Feature on and no open shift: the shop may start one.
        assertTrue(viewModel.getHasCurrentShift())

        viewModel.startShift(5000)
        settle { !viewModel.getHasCurrentShift() && started.size == 1 }
        // The start body carries the current user's shop id, the start cash exactly as passed
        // (5000) and no punch_in field.
        assertEquals("shop-7", started[0].getString("shop_id"))
        assertEquals(5000, started[0].getLong("start_cash"))
        assertFalse(started[0].has("punch_in"))
        // The shift read back from the server is open.
        viewModel.setHasCurrentShift(true)
        // The flag was set to true just before this reload, so the wait below can only end once
        // the open shift has been read and the flag falls to false.
        viewModel.loadShiftInfo()
        settle { !viewModel.getHasCurrentShift() }
        assertFalse(viewModel.getHasCurrentShift())

        // Starting again is answered "shift already open" (28002): still one open shift.
        viewModel.startShift(100)
        settle { started.size == 2 }
        assertFalse(viewModel.getHasCurrentShift())
    }

    @Test
    fun closedShiftFeatureIsReported() {
        viewModel.currentUser = staff
        // With featureClosed set, the fake answers 28004 for the current shift whatever shiftOpen
        // holds; the feature flag is first set to true so the wait can see it turn false.
        featureClosed = true
        viewModel.setShiftFeatureOpen(true)
        viewModel.loadShiftInfo()
        settle { !viewModel.getShiftFeatureOpen() }
        assertFalse(viewModel.getShiftFeatureOpen())
        assertTrue(viewModel.getHasCurrentShift())
    }

    @Test
    fun reminderShowsOnceADayAndNotWhileAShiftIsOpen() {
        runBlocking {
            // Seeds the cache with user u1 in shop s1 holding the check_out permission before
            // loadCurrentUser is called.
            CacheStore.putString(context, "user_id", "u1")
            CacheStore.putString(
                context, "user",
                """{"token":"t","data":{"user_id":"u1","shop_id":"s1","permissions":["check_out"]}}"""
            )
        }

        viewModel.loadCurrentUser()
        settle { viewModel.isAlertShown }
        assertTrue(viewModel.isAlertShown)

        // Dismissed: loading again the same day does not bring it back.
        viewModel.setAlertShown(false)
        viewModel.reloadShiftInfo()
        letRequestsReturn()
        assertFalse(viewModel.isAlertShown)

        // A new day, but a shift is already open: no reminder.
        runBlocking { CacheStore.putLong(context, "start_shift_alert_last_time_u1", 0L) }
        // From here the current-shift reply carries one item, an open shift.
        shiftOpen = true
        viewModel.reloadShiftInfo()
        letRequestsReturn()
        assertFalse(viewModel.isAlertShown)
    }

    @Test
    fun paxCheckoutListLoadsTheShiftsPage() {
        val source = PaxCheckoutListPagingSource().apply {
            api = repositories.retrofit.create(ChangeScheduleApi::class.java)
            request = DishesStatisticsRequestModel(shopId = "shop-7", shiftId = "sh-1")
            onSummary = {}
        }
        // A Refresh with a null key asks for the first page: load size 20, placeholders off. The
        // fake's page holds one item, P1 at 1250.
        val page = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals(listOf("P1" to 1250L), (page as PagingSource.LoadResult.Page).data.map { it.meal_number to it.total })
    }
}
