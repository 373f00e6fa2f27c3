/*
 * Checks Theme as the link between the checkout and the payment SDK. The listener queues each
 * TransactionResult that ends a transaction. The test brings up a front activity and marks the
 * active network as having internet, then starts a sale session. A zero-amount sale is expected to
 * throw IllegalStateException, and a FAILED result is expected to reach the listener within five
 * seconds.
 */
package payment

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.braberix.api.applicationprovider.LastActivityProvider
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.math.BigInteger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The checkout's payment calls reach the embedded SDK through Theme, and the SDK's answers reach the checkout's listener. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A blocking queue lets poll wait for the result instead of reading the queue at once.
     */
    private val results = LinkedBlockingQueue<TransactionResult>()
    private val listener = object : PaymentEventListener() {
        override fun onEndOfTransaction(result: TransactionResult, device: Device) { results.add(result) }
        override fun onStatusUpdate(status: String) {}
        override fun onSwipeCardTip(swipesCardTip: String, inProgress: Boolean?) {}
    }

    @Test
    fun aRefusedSaleThrowsAndItsFailedResultReachesTheCheckout() {
        // as at process start, the manifest's provider tracks the screen in front, from which the SDK looks for the reader
        Robolectric.setupContentProvider(LastActivityProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).setup()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability before the sale starts.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)

        Theme.startSale(context, "merchant-secret", listener, true, listOf(10, 15), ReceiptStore(context))
        assertThrows(IllegalStateException::class.java) {
            Theme.sale(BigInteger.ZERO, Currency.GBP, "record-1")
        }
        // poll returns null after five seconds with no result, and the !! then fails the test.
        assertEquals(FinancialStatus.FAILED, results.poll(5, TimeUnit.SECONDS)!!.finStatus)
    }
}
