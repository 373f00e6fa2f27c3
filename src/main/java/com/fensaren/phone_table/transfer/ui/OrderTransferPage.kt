/*
 * Builds a Compose screen where the user picks one staff member from a list and confirms assigning
 * them, with every piece reading and writing the same OrderTransferViewModel. OrderTransferPage
 * obtains the view model and switches on loadState: a spinner while loading, an empty placeholder
 * for any other non-completed state, and otherwise a title, the staff list and a confirm bar
 * stacked in a column. A tap on a card writes that item into selectedStaffState. That value drives
 * both the highlighted card and whether the confirm button is enabled, and confirming calls
 * assignStaff. A shaded loading overlay is emitted separately whenever loadingVisible is true.
 */
package com.fensaren.phone_table.transfer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import view.SectionTitle
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.shop.model.OnGoingShiftStaffItemModel
import com.fensaren.data.shop.model.getRoleName
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_table.R
import com.fensaren.phone_table.transfer.viewModel.OrderTransferViewModel

/**
 * 账号列表
 * @param viewModel 上下文
 */
@Composable
fun AccountListWidget(viewModel: OrderTransferViewModel) {
    // An empty list shows the placeholder without a SwipeRefresh around it, so pull-to-refresh is
    // only offered while at least one staff entry exists.
    if (viewModel.staffList.isNotEmpty()) {
        // The refreshing flag starts false and nothing in this file sets it, so the indicator
        // follows only the pull gesture itself.
        val state = rememberSwipeRefreshState(false)
        SwipeRefresh(
            state = state,
            onRefresh = { viewModel.loadShopStaff() },
            indicator = { indicatorState, trigger ->
                SwipeRefreshIndicator(indicatorState, trigger)
            }
        ) {
            LazyColumn(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A card counts as selected when its user_id equals the stored selection's
                // user_id. If two entries share a user_id, both show as selected, and tapping the
                // selected card again just stores the same model.
                items(viewModel.staffList) { item ->
                    SelectAccountItem(
                        model = item,
                        selected = viewModel.selectedStaffState.value?.user_id == item.user_id,
                        onSelect = { model -> viewModel.selectedStaffState.value = model },
                    )
                }
            }
        }
    } else {
        //空试图
        EmptySelectAccountView()
    }
}

/**
 * 空试图
 */
@Composable
fun EmptySelectAccountView() {
    // The fixed 200dp height with centred content keeps the placeholder the same size whatever
    // space the parent offers.
    Column(
        modifier = Modifier.fillMaxWidth().height(200.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_common_empty),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
                .padding(bottom = 8.dp)
        )
        Text(
            text = stringResource(R.string.common_no_data_yet),
            style = AppTypography.body.copy(
                color = AppColors.colorBackground
            )
        )
    }
}

/**
 * 确认菜单
 * @param viewModel 上下文
 */
@Composable
fun ConfirmWidgetContainer(viewModel: OrderTransferViewModel) {
    // The bar has a fixed 106dp height with 12dp top and bottom padding, and the button is pinned
    // to the top of it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(106.dp)
            .background(color = AppColors.colorWhite)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The button stays disabled until a staff member is selected. Nothing here clears the
        // selection, so once enabled it stays enabled.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_confirm),
            size = ButtonSize.Large,
            enabled = viewModel.selectedStaffState.value != null,
            onClick = { viewModel.assignStaff() }
        )
    }
}

@Composable
/**
 * 订单转移页面
 */
fun OrderTransferPage() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions keep the same loadState, list and selection.
    val viewModel = viewModel<OrderTransferViewModel>()
    // Only Loading and Completed get their own branches. Every other LoadState value falls through
    // to the empty placeholder.
    when (viewModel.loadState.value) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            OrderTransferPageContent(viewModel)
        }

        else -> {
            CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 64.dp))
        }
    }
    // This check is independent of loadState, so the shaded overlay is emitted alongside whichever
    // branch above was chosen.
    if (viewModel.loadingVisible.value) {
        CommonLoading(
            modifier = Modifier.fillMaxSize().background(AppColors.colorShadow)
        )
    }
}

/**
 * 订单转移页面内容
 * @param viewModel 上下文
 */
@Composable
fun OrderTransferPageContent(viewModel: OrderTransferViewModel) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(
            text = stringResource(R.string.order_transfer_order)
        )
        Box(modifier = Modifier.weight(1f)) {
            AccountListWidget(viewModel)
        }
        // The list area above takes the space left after the title and this bar, so the confirm
        // bar stays at the lower edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            ConfirmWidgetContainer(viewModel)
        }
    }
}

/**
 * 选择账号
 * @param model 员工信息
 * @param selected 选中
 * @param onSelect 选中回调
 */
@Composable
fun SelectAccountItem(
    model: OnGoingShiftStaffItemModel,
    selected: Boolean,
    onSelect: (OnGoingShiftStaffItemModel) -> Unit,
) {
    // The card never changes its own look on tap. It reports the model through onSelect, and the
    // highlight returns through the selected parameter on the next recomposition.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .border(
                width = 1.dp,
                color = if (selected) {
                    AppColors.colorPrimary
                } else {
                    AppColors.colorGray
                },
                shape = AppShapes.shapeLarge
            )
            .background(color = AppColors.colorWhite)
            .clickableNoIndication {
                onSelect(model)
            }
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every staff card shows the same fixed 40dp icon rather than a per-person image.
            Image(
                painter = painterResource(R.drawable.ic_start_shift_staff_icon),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start
            ) {
                // A null nickname is shown as "-", and long names are cut to a single line with an
                // ellipsis at most 240dp wide.
                Text(
                    text = model.nickname ?: "-",
                    modifier = Modifier.widthIn(max = 240.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.title.copy(color = AppColors.colorTint)
                )
                // When getRoleName returns an empty string, the role line is left out and the name
                // sits alone in the vertically centred column.
                if (model.getRoleName().isNotEmpty()) {
                    Text(
                        text = model.getRoleName(),
                        style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                    )
                }
            }
        }
        // The check mark is the last child of the Box, so it is drawn above the row in the card's
        // top-end corner and only on the selected card.
        if (selected) {
            Image(
                painter = painterResource(R.drawable.ic_status_sel_svg),
                contentDescription = null,
                modifier = Modifier.size(24.dp).align(Alignment.TopEnd)
            )
        }
    }
}
