package navigation

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.table.navigation.TableNavigator
import com.fensaren.phone_order.main_order.fragment.OrderFragment
import com.fensaren.phone_table.table.activity.TableListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's order page and the table list open through their routes, as the application registers them at start. */
@RunWith(RobolectricTestRunner::class)
class PhoneOrderRoutesTest {
    @Test
    fun theOrderPageAndTheTableListOpenByTheirRoutes() {
        assertTrue(PhoneOrderNavigator.getOrderFragment() is OrderFragment)

        TableNavigator.navigateToTableList()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(TableListActivity::class.java.name, started?.component?.className)
    }
}
