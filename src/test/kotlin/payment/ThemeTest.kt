package payment

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.braberix.api.applicationprovider.LastActivityProvider
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.TransactionResult
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.InvalidParameterException

/** The checkout's payment calls reach the embedded SDK through Theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val listener = object : PaymentEventListener() {
        override fun onEndOfTransaction(result: TransactionResult, device: Device) {}
        override fun onStatusUpdate(status: String) {}
        override fun onSwipeCardTip(swipesCardTip: String, inProgress: Boolean?) {}
    }

    @Before
    fun screenInFront() {
        // as at process start, the manifest's provider tracks the screen in front, from which the SDK looks for the reader
        Robolectric.setupContentProvider(LastActivityProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @Test
    fun aSaleWithNoReaderConnectedIsRefusedByTheSdk() {
        Theme.startSale(context, "merchant-secret", listener, true, listOf(10, 15), ReceiptStore(context))
        assertThrows(IllegalStateException::class.java) {
            Theme.sale(BigInteger.valueOf(1250), Currency.GBP, "record-1")
        }
    }

    @Test
    fun theSdkRefusesToStartWithoutASharedSecret() {
        assertThrows(InvalidParameterException::class.java) {
            Theme.startSale(context, "", listener, false, null, ReceiptStore(context))
        }
    }
}
