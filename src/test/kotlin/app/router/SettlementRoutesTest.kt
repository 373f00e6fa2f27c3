package app.router

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.router.navigation.RouteNavigator
import com.fensaren.talmero.settlement.activity.EnterTipsActivity
import com.fensaren.talmero.settlement.activity.SettlementActivity
import com.fensaren.talmero.settlement.activity.SettlementHistoryActivity
import com.fensaren.talmero.settlement.activity.SettlementRecordActivity
import com.therouter.InnerTheRouterContentProvider
import com.therouter.TheRouter
import com.therouter.setContext
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settlement paths open their screens; the history screen receives the device it was opened for. */
@RunWith(RobolectricTestRunner::class)
class SettlementRoutesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun nextStarted(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun settlementPathsOpenTheirScreens() {
        // As in ReportRoutesTest: the router's provider and context, then the route map TheRouter finishes in the background.
        Robolectric.setupContentProvider(InnerTheRouterContentProvider::class.java)
        setContext(ApplicationProvider.getApplicationContext())
        val until = System.currentTimeMillis() + 10_000
        while (!initedRouteMap && System.currentTimeMillis() < until) Thread.sleep(20)

        RouteNavigator.transactionSettlementPage()
        assertEquals(SettlementActivity::class.java.name, nextStarted().component?.className)

        RouteNavigator.openTransactionSettlementHistory("T1")
        val intent = nextStarted()
        assertEquals(SettlementHistoryActivity::class.java.name, intent.component?.className)
        val history = SettlementHistoryActivity().apply { this.intent = intent }
        TheRouter.inject(history)
        assertEquals("T1", history.deviceSn)

        RouteNavigator.settlementRecordListPage()
        assertEquals(SettlementRecordActivity::class.java.name, nextStarted().component?.className)

        RouteNavigator.enterTipsPage()
        assertEquals(EnterTipsActivity::class.java.name, nextStarted().component?.className)
    }
}
