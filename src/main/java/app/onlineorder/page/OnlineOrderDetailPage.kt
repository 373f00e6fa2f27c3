/*
 * Shows one online order as a top bar, a two-tab row and a two-page horizontal pager, with the
 * view model's counter as the single selected index. Both composables get the view model through
 * viewModel(), so under the same owner they read and write the same counter. Tab clicks and swipes
 * both feed into that counter, and two effects keep the pager and the tabs aligned in both
 * directions.
 */
package app.onlineorder.page

import android.annotation.SuppressLint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonIndicator
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifier.simpleClickable
import order.status.orderStatusLabel

@OptIn(ExperimentalPagerApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun OnlineOrderDetailPage(
) {
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()
    val pagerState = rememberPagerState(initialPage = 0)

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The app bar title is derived from the order id, so it follows whatever orderId the view
        // model holds.
        val orderType = orderStatusLabel(orderDetailViewModel.orderId)
        CommonAppBar(text = orderType)
        OnlineOrderDetailTabsView()
        Divider(color = AppColors.colorOnSurface, thickness = 1.dp)
        // Restarts whenever the counter changes, for example after a tab click, and animates the
        // pager to that page; the counter must stay within 0..1 because the pager has two pages.
        LaunchedEffect(orderDetailViewModel.counter.value) {
            pagerState.animateScrollToPage(orderDetailViewModel.counter.value)
        }
        // Keep the selected tab in sync with the page the user swiped to
        LaunchedEffect(pagerState.currentPage) {
            // After a swipe settles on page 1 the counter becomes 1, and the effect above then
            // targets the page the pager already shows.
            orderDetailViewModel.counter.value = pagerState.currentPage
        }
        // Page 0 is the order summary and any other index is the customer view, matching the order
        // of the tab titles.
        HorizontalPager(count = 2, modifier = Modifier.fillMaxSize(), state = pagerState) { page ->
            when (page) {
                0 -> {
                    OnlineOrderDetailView().CustomView()
                }
                else -> {
                    OnlineOrderCustomerDetailView().CustomView()
                }
            }
        }

    }

}

@Composable
fun OnlineOrderDetailTabsView() {
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()
    val items = listOf(
        stringResource(R.string.order_summary),
        stringResource(R.string.order_customer),
    )
    // Reading counter.value here recomposes the tab row whenever the counter changes, whether from
    // a click or a swipe.
    val selectedIndex = orderDetailViewModel.counter.value

    // The indicator looks up tabPositions by selectedIndex, and there is one entry per tab, so an
    // index outside 0..1 would throw.
    TabRow(
        selectedTabIndex = selectedIndex,
        backgroundColor = Color.White,
        indicator = { tabPositions ->
            CommonIndicator.Indicator(color = AppColors.colorPrimary, tabPosition = tabPositions[selectedIndex])
        },
        divider = {}
    ) {
        items.forEachIndexed { index, title ->
            val modifier = Modifier.simpleClickable(onClick = { orderDetailViewModel.setCounter(index)}
            ).padding(horizontal = 20.dp, vertical = 12.dp)
            // Each tab's color animates over 250 ms, toward primary for the selected tab and
            // primary variant for the others.
            val color =animateColorAsState(targetValue =  if (index ==  selectedIndex) AppColors.colorPrimary else AppColors.colorPrimaryVariant,
                animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
            )
            // The text style switches at once, while its color follows the animated value.
            val textStyle = if(index == selectedIndex) AppTypography.selectedTabStyle().copy(color = color.value) else AppTypography.tabStyle().copy(color = color.value)
            Text(text = title,
                modifier = modifier,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}
