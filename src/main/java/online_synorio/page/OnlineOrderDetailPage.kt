/*
 * Builds the order detail screen: an app bar titled by the order status, a row of two tabs, and a
 * two-page horizontal pager that shows the summary and the customer tab. The tab row and the pager
 * share the selected index through indexState. Each composable gets OnlineOrderDetailViewModel
 * from viewModel(), so within one ViewModelStoreOwner both see the same instance. A tab tap writes
 * the index, which scrolls the pager, and a swipe writes the page back, which moves the tab
 * indicator.
 */
package online_synorio.page

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.order.toStatusText
import app.theme.AppColors
import app.theme.AppTypography
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel

@Composable
fun OnlineOrderDetailPage() {
    val viewModel: OnlineOrderDetailViewModel = viewModel()
    val pagerState = rememberPagerState(initialPage = 0)
    Column(Modifier.fillMaxSize()) {
        CommonAppBar(title = viewModel.orderStatus.toStatusText())
        OnlineOrderDetailTabsView()
        Divider(
            color = AppColors.colorOnSurface, thickness = 1.dp
        )
        // This reruns whenever the index changes. For example, tapping the second tab sets it to 1
        // and the pager animates to page 1. Without this effect, a tap would move only the
        // indicator.
        LaunchedEffect(viewModel.indexState.value){
            pagerState.animateScrollToPage(viewModel.indexState.value)
        }
        // This covers the reverse direction: when a swipe settles on a page, that page is copied
        // into indexState. After a tap-driven scroll, the value written equals the one already
        // held, so the effect above keeps its key and does not restart.
        LaunchedEffect(pagerState.currentPage){
            viewModel.indexState.value = pagerState.currentPage
        }
        // The page count is fixed at 2 to match the two tab labels. Page 0 is the summary, and
        // every other page is the customer tab.
        HorizontalPager(count = 2, modifier = Modifier.fillMaxSize(), state = pagerState) { page ->
            if (page == 0) {
                OnlineOrderDetailSummaryPage()
            } else {
                OnlineOrderDetailCustomerPage()
            }
        }
    }
}
@Composable
fun OnlineOrderDetailTabsView() {
    val viewModel: OnlineOrderDetailViewModel = viewModel()
    val list = listOf(
        stringResource(R.string.order_summary),
        stringResource(R.string.order_customer)
    )
    // Because index is used directly on tabPositions, it must stay within 0..1, the two entries of
    // list.
    val index = viewModel.indexState.value
    TabRow(
        selectedTabIndex = index,
        backgroundColor = Color.White,
        indicator = { tabPositions ->
            CommonIndicator(
                color = AppColors.dividerAlt,
                currentTabPosition = tabPositions[index]
            )
        }, divider = {},
    ) {
        // Each label's color animates over 250 ms toward dividerAlt when selected and toward
        // primary otherwise. A tap goes through setIndex on the shared view model rather than to
        // the pager.
        list.forEachIndexed { innerIndex, text ->
            val color by animateColorAsState(
                targetValue = if (innerIndex == index) AppColors.dividerAlt else AppColors.colorPrimaryVariant,
                animationSpec = tween(250, 0, FastOutSlowInEasing)
            )
            Text(
                text = text,
                modifier = Modifier
                    .clickableNoIndication { viewModel.setIndex(innerIndex) }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                style = (if (innerIndex == index) AppTypography.tabSelected else AppTypography.tabUnselected).copy(color = color)
            )
        }
    }
}
