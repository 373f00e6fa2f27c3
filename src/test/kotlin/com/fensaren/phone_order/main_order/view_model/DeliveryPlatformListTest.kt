/*
 * Calls OrderViewModel.initialize against a StandIn server for shop s1 and waits until
 * DeliveryPlatformStore holds a non-empty list. It then checks which platforms are in it and in
 * what order. The store is shared, so it is emptied first; otherwise a list left by earlier code
 * would satisfy the wait at once.
 */
package com.fensaren.phone_order.main_order.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn
import store.DeliveryPlatformStore

/** The order entry's Delivery dialog, against the server stand-in: the shop's own delivery, then its platforms open in the delivery settings. */
@RunWith(RobolectricTestRunner::class)
class DeliveryPlatformListTest {
    @Test
    fun openPlatformsFollowSelfDelivery() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val standIn = StandIn().start()
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        runBlocking { CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","supplier_id":"m1"}}""") }
        DeliveryPlatformStore.deliveryPlatforms().value = emptyList()

        // Only initialize's effect on the store matters here, so the view model itself is not
        // kept.
        OrderViewModel(repositories.shop, repositories.user, repositories.order).initialize()
        // The wait ends at the first non-empty list, so the assert below checks that first update.
        settle { DeliveryPlatformStore.deliveryPlatforms().value.isNotEmpty() }
        // DoorDash is closed in s1's delivery settings
        assertEquals(listOf("self_delivery", "uber_eats"), DeliveryPlatformStore.deliveryPlatforms().value.map { it.platform })
        standIn.stop()
    }
}
