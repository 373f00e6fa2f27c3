package navigation

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.table.navigation.TableNavigator
import com.fensaren.phone_order.main_order.fragment.OrderFragment
import com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.therouter.InnerTheRouterContentProvider
import com.therouter.TheRouter
import com.therouter.setContext
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's order page and the move-dish seat screen open through their routes, the seat screen with its extras. */
@RunWith(RobolectricTestRunner::class)
class PhoneOrderRoutesTest {
    @Test
    fun theOrderPageAndTheMoveDishScreenOpenByTheirRoutes() {
        // As in ReportRoutesTest: the router's provider hands it the context; the route map finishes in the background.
        Robolectric.setupContentProvider(InnerTheRouterContentProvider::class.java)
        // The provider keeps the first application it saw for the whole JVM; this test's application is a new one.
        setContext(ApplicationProvider.getApplicationContext())
        val until = System.currentTimeMillis() + 10_000
        while (!initedRouteMap && System.currentTimeMillis() < until) Thread.sleep(20)

        assertTrue(PhoneOrderNavigator.getOrderFragment() is OrderFragment)

        val seats = arrayListOf(ChooseSeatItemModel(seatNumber = 1, dishQuantity = 2), ChooseSeatItemModel(seatNumber = 2))
        TableNavigator.navigateToMoveDishSelectSeat(seats, seats[0], "select_target_seat")
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(MoveDishSelectSeatActivity::class.java.name, intent?.component?.className)
        val screen = MoveDishSelectSeatActivity().apply { this.intent = intent }
        TheRouter.inject(screen)
        assertEquals(listOf(1, 2), screen.seatList?.map { it.seatNumber })
        assertEquals(2, screen.prepareSeat?.dishQuantity)
        assertEquals("select_target_seat", screen.selectType)
    }
}
