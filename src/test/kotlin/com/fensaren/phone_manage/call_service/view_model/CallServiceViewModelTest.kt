/*
 * Checks the service-request flow in two ways against a StandIn server. The first test calls
 * CallServiceRepository and CallServiceViewModel directly through a Retrofit built on the server's
 * url. The second launches CallServiceActivity with Robolectric after pointApp. Both tests write a
 * cached "user" JSON for shop s1 before anything reads it. Each test starts its own StandIn and
 * stops it at the end.
 */
package com.fensaren.phone_manage.call_service.view_model

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.settle
import com.fensaren.phone_manage.call_service.activity.CallServiceActivity
import com.fensaren.phone_manage.call_service.fragment.CallServiceFragment
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import manage.api.FenveTixApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** The service requests screen against the server stand-in: the entry is on, two requests wait, and one marked handled moves to the handled list; a page made again from saved state keeps its status. */
@RunWith(RobolectricTestRunner::class)
class CallServiceViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun twoRequestsWaitAndOneHandledMovesToTheHandledList() {
        val standIn = StandIn().start()
        // Retrofit rejects a base url that does not end in a slash, hence the appended "/".
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        val calls = CallServiceRepository(repositories.retrofit.create(FenveTixApi::class.java))
        val viewModel = CallServiceViewModel(calls, repositories.user)
        runBlocking {
            // Written before the repository calls below, so the signed-in user for shop s1 is
            // already in the cache when they run.
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Harbour Kitchen Central"}}""")
            assertEquals(true, calls.getCallServiceEntryConfig("s1").getOrNull())
            assertEquals(2, calls.getCallServiceUnhandledRecordQuantity("s1").getOrNull())
        }
        viewModel.updateServiceStatus("unhandled")
        // markRecordHandled is called only once pagingData is set, that is, after
        // updateServiceStatus has taken effect.
        settle { viewModel.pagingData != null }
        viewModel.markRecordHandled("r1")
        // The refresh_order_list event signals that the mark has finished. The lists are read back
        // from the server only after it.
        settle { viewModel.events.value?.event == "refresh_order_list" }

        runBlocking {
            // r1 missing from the unhandled list and its detail reading handled confirm that the
            // server's state changed, not just the view model's.
            assertEquals(listOf("r2"), calls.getCallServiceRecordUnhandledList("s1").getOrThrow().map { it.record_id })
            assertEquals("handled", calls.getCallServiceRecordDetail("r1").getOrThrow().status)
        }
        standIn.stop()
    }

    @Test
    fun aPageRecreatedFromSavedStateKeepsItsStatus() {
        val standIn = StandIn().start().also { it.pointApp() }
        runBlocking { CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1"}}""") }
        val screen = Robolectric.buildActivity(CallServiceActivity::class.java).setup()
        settle { true }
        // As after a rotation: the pages are made again from their saved state.
        screen.recreate()
        settle { true }

        // Only resumed CallServiceFragment instances are counted, so fragments that exist after
        // recreate but are not resumed are left out.
        val shown = screen.get().supportFragmentManager.fragments.filter { it is CallServiceFragment && it.isResumed }
        // Each fragment's own ViewModelProvider yields its view model. The set drops duplicates,
        // so the assert holds only if every shown page reports unhandled.
        assertEquals(setOf("unhandled"), shown.map { ViewModelProvider(it)[CallServiceViewModel::class.java].serviceStatus }.toSet())
        standIn.stop()
    }
}
