/*
 * Tests the CRM VIP redeem and coupon-send view models against a StandIn server that each test
 * instance starts and @After stops. The init block writes the cached user, with supplier m1, shop
 * s1 and the send_coupon permission, before any test body runs. redeemScreen loads a coupon or a
 * customer and waits until loadState is Completed and the customer is set. The second test sends a
 * coupon through CrmVipCouponSendListViewModel and checks the result by opening a fresh redeem
 * screen.
 */
package com.fensaren.phone_order.cylatro.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crm.CrmApi
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.Repositories
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.data.settle
import com.fensaren.phone_order.R
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** The VIP screens against the server stand-in: a scanned coupon is redeemed once; a coupon sent to a customer joins the coupons they can redeem. */
@RunWith(RobolectricTestRunner::class)
class CrmVipRedeemViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A field, so JUnit's new instance per test gives each test its own server.
     */
    private val standIn = StandIn().start()
    private val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
    private val crm = CRMRepository(repositories.retrofit.create(CrmApi::class.java))

    init {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","username":"owner@harbour.test","supplier_id":"m1",
                "shop_id":"s1","permissions":["send_coupon"]}}""")
        }
    }

    @After
    fun stop() = standIn.stop()

    /**
     * Either argument may be empty. The scanned case passes only a coupon id, and the send case
     * passes only a customer id.
     */
    private fun redeemScreen(couponId: String, customerId: String) = CrmVipRedeemViewModel(repositories.user, crm).apply {
        loadCouponDetail(couponId, customerId)
        settle { loadState.value == LoadState.Completed && customer != null }
    }

    /**
     * Waits until redeeming turns false. The test reads message straight after this returns.
     */
    private fun CrmVipRedeemViewModel.redeem() {
        redeemCoupon()
        settle { !redeeming.value }
    }

    @Test
    fun aScannedCouponIsRedeemedOnceAndLeavesTheUnusedOnes() {
        val screen = redeemScreen("uc1", "")
        val coupon = screen.selectedCoupon!!
        assertEquals(Triple("Alice Tan", 2, "$5 off $20"), Triple(screen.customer?.name, screen.couponCount.value, coupon.coupon_info?.title))
        // the total visits counter
        assertEquals(12, screen.pointCount.value)
        screen.redeem()
        assertEquals(StringUtils.getString(R.string.crm_vip_redeem_successfully), screen.message.value)
        // The count is awaited on its own, apart from the message that the first wait already
        // covered.
        settle { screen.couponCount.value == 1 }
        assertEquals(1, screen.couponCount.value)

        // Reselecting the coupon that was just redeemed and redeeming it again must give the
        // check-tips message, not a second success.
        screen.selectCoupon(coupon)
        screen.redeem()
        assertEquals(StringUtils.getString(R.string.crm_vip_coupon_check_tips), screen.message.value)
    }

    @Test
    fun aCouponSentToACustomerCanBeRedeemed() {
        val send = CrmVipCouponSendListViewModel(repositories.user, crm)
        send.initialize("s1", "cu2")
        settle { send.loadState.value == LoadState.Completed }
        // The coupon to send is picked by title from the server's own list, fetched directly
        // through crmApi.
        send.selectItem(runBlocking { crm.crmApi.getCouponSendList(mapOf("shop_id" to "s1")) }.data!!.items!!.first { it.title == "10% off" })
        send.sendCoupon()
        settle { !send.sending.value }
        assertEquals(StringUtils.getString(R.string.common_success), send.message.value)

        // cu2's redeem screen, loaded without a coupon id, must show exactly the one coupon sent.
        assertEquals(1, redeemScreen("", "cu2").couponCount.value)
    }
}
