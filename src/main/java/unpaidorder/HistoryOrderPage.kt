/*
 * Shows the history orders as a ViewPager2 of order pages hosted inside Compose, behind
 * CommonPageStateView driven by the view model's loadState. The view model's pageIndex is the
 * single source of the selected page: a tab click writes it, and the next recomposition reads it
 * and moves the pager. The pager is built once in the AndroidView factory and kept in remembered
 * state so later recompositions can reach it.
 */
package unpaidorder

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.viewpager2.widget.ViewPager2
import com.fensaren.talmero.ui.view.CommonPageStateView
import app.order.compose.historyOrderTabs
import app.theme.AppColors
import com.fensaren.phone_order.main_order.adapter.OrderPagerAdapter
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel

@Composable
fun HistoryOrderPage(fragment: Fragment) {
    // viewModel() returns the same instance for the same owner, so this and PageContentView share
    // one HistoryOrderViewModel.
    val model: HistoryOrderViewModel = viewModel()
    CommonPageStateView(model.loadState.value) {
        PageContentView(fragment)
    }
}


@Composable
private fun PageContentView(fragment: Fragment) {

    val model: HistoryOrderViewModel = viewModel()


    // Tab type keys handed to OrderPagerAdapter; their order fixes the page index, so pageIndex 0
    // is the first key.
    val orderTabTypes = listOf("history_in_store_order", "history_online_synorio")

    // Stays null until the factory below runs, so on the first composition the setCurrentItem call
    // is skipped and the factory sets the page itself.
    val pagerViewState = remember {
        mutableStateOf<ViewPager2?>(null)
    }

    val tab = model.pageIndex.value
    // Runs on every recomposition; passing false jumps straight to the page without a scroll
    // animation.
    pagerViewState.value?.setCurrentItem(
        tab,
        false
    )


    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray)
    ) {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            // Without the tabs nothing here changes pageIndex, so the pager stays on its current
            // page.
            if (model.orderEntryEnabled.value) {
                historyOrderTabs(tab) {
                    model.pageIndex.value = it
                }
                Spacer(modifier = Modifier.height(1.dp))
            }

            AndroidView(factory = { context ->
                ViewPager2(context).apply {
                    adapter = OrderPagerAdapter(
                        fragment,
                        orderTabTypes
                    )
                    // Swiping is off, so the page only changes through pageIndex.
                    isUserInputEnabled = false
                    setCurrentItem(tab)
                    // Keeps both pages alive offscreen so switching tabs does not rebuild them.
                    offscreenPageLimit = orderTabTypes.size
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    pagerViewState.value = this

                }
            })
        }
    }
}
