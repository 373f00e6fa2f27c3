/*
 * Shows the order history screen as two tabbed pages. HistoryOrderPage lets pageStateView decide
 * from the view model's loadState whether to draw PageContentView. PageContentView hosts a
 * ViewPager2 of fragment pages from OrderPagerAdapter. The selected index lives in the view
 * model's countState: tab clicks write it, and each recomposition pushes it into the pager through
 * the remembered instance.
 */
package unpaidorder.page

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.viewpager2.widget.ViewPager2
import app.theme.AppColors
import com.fensaren.talmero.ui.view.CommonPageStateView
import com.fensaren.phone_order.main_order.adapter.OrderPagerAdapter
import com.fensaren.phone_order.main_order.ui.view.HistoryOrderTabsView
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel

@Composable
fun HistoryOrderPage(fragment: Fragment) {
    // viewModel() without a key returns the instance scoped to the current ViewModelStoreOwner, so
    // PageContentView reads the same loadState and countState object.
    val viewModel = viewModel<HistoryOrderViewModel>()
    CommonPageStateView(viewModel.loadState.value) {
        PageContentView(fragment)
    }
}

@Composable
fun PageContentView(fragment: Fragment) {
    val viewModel = viewModel< HistoryOrderViewModel>()
    val titles = listOf(
        "history_in_store_order",
        "history_online_synorio",
    )
    // Stays null until the AndroidView factory runs, so the sync call below is skipped on the
    // first composition and the factory sets the initial item itself.
    val viewpager2Instance = remember { mutableStateOf<ViewPager2?>(null) }
    // Reading countState here makes this composable recompose on every tab change, which re-runs
    // the setCurrentItem sync without animation.
    val selectedIndex = viewModel.countState.value
    // Keep an already created pager in sync with the selected tab
    viewpager2Instance.value?.setCurrentItem(selectedIndex, false)
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Without the tabs, nothing here writes countState, and swiping is disabled, so the
            // pager stays on its current page.
            if (viewModel.onlineOrderEnabled.value) {
                HistoryOrderTabsView(selectedIndex) { index ->
                    viewModel.countState.value = index
                }
                Spacer(Modifier.height(1.dp))
            }

            // The factory runs once per AndroidView, so later index changes only reach the pager
            // through the remembered instance. With offscreenPageLimit equal to the two titles,
            // both fragment pages stay alive while switching.
            AndroidView(
                factory = { context ->
                    val view = ViewPager2(context)
                    val orderPagerAdapter = OrderPagerAdapter(
                        fragment = fragment,
                        tabs = titles,
                    )
                    view.adapter = orderPagerAdapter
                    view.isUserInputEnabled = false
                    view.setCurrentItem(selectedIndex)
                    view.offscreenPageLimit = titles.size
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    viewpager2Instance.value = view
                    view
                }
            )
        }
    }
}
