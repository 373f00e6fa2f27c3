/*
 * Draws a table filter bar with a status half and a group half, and below it an optional dropdown
 * list that covers the rest of the screen. All state lives in TablePageFilterBarStateModel: its
 * isDropdownStatusList and isDropdownGroupList flags decide the arrow style of each half and which
 * list is shown. Picking a row calls selectedStatus or selectedGroup, closes that list, then
 * passes the model to onRefresh. Across the model and the list, index -1 means the "all" entry,
 * that is, no item picked.
 */
package com.fensaren.phone_table.table.ui.view

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table.model.FilterBarItemModel
import com.fensaren.phone_table.table.model.TablePageFilterBarStateModel

/**
 * Splits the bar into two equal halves with weight(1f). Each label shows the picked item's name,
 * or the plain status or group string when nothing is picked.
 */
@Composable
private fun FilterBarView(
    model: TablePageFilterBarStateModel,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FilterBarViewItem(
            modifier = Modifier.weight(1f),
            text = model.getSelectedStatusItem()?.name ?: stringResource(R.string.table_status),
            status = when {
                // An open list wins over a selection, so a half with a picked item still shows the
                // up arrow while its list is open.
                model.isDropdownStatusList.value -> TablePageFilterBarStatus.DropDown
                // -1 is the "all" entry, so a half with "all" picked stays Normal.
                model.selectedStatusIndex != -1 -> TablePageFilterBarStatus.Selected
                else -> TablePageFilterBarStatus.Normal
            },
            onClick = { model.dropDownStatus(!model.isDropdownStatusList.value) },
        )
        FilterBarViewItem(
            modifier = Modifier.weight(1f),
            text = model.getSelectedGroupItem()?.name ?: stringResource(R.string.table_group),
            status = when {
                model.isDropdownGroupList.value -> TablePageFilterBarStatus.DropDown
                model.selectedGroupIndex != -1 -> TablePageFilterBarStatus.Selected
                else -> TablePageFilterBarStatus.Normal
            },
            onClick = { model.dropDownGroup(!model.isDropdownGroupList.value) },
        )
    }
}

@Composable
private fun FilterBarViewItem(
    modifier: Modifier = Modifier,
    text: String,
    status: TablePageFilterBarStatus,
    onClick: () -> Unit,
) {
    // Open and Selected share one colour. Only the arrow icon tells them apart.
    val textColor = when (status) {
        TablePageFilterBarStatus.Normal -> AppColors.colorPrimaryVariant
        TablePageFilterBarStatus.DropDown,
        TablePageFilterBarStatus.Selected,
        -> AppColors.dividerAlt
    }
    val icon = when (status) {
        TablePageFilterBarStatus.Normal -> R.drawable.ic_down_normal
        TablePageFilterBarStatus.DropDown -> R.drawable.ic_up_selected
        TablePageFilterBarStatus.Selected -> R.drawable.ic_down_selected
    }
    Row(
        modifier = modifier.clickableNoIndication { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            style = AppTypography.body.copy(color = textColor),
        )
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp)
                .size(16.dp),
            colorFilter = if (status != TablePageFilterBarStatus.Normal) {
                ColorFilter.tint(AppColors.dividerAlt)
            } else {
                null
            },
        )
    }
}

/**
 * Shared row for dropdown lists. With a null onClick the row still takes the tap, but nothing
 * happens.
 */
@Composable
fun FilterDropDownViewListItem(
    text: String,
    isSelected: Boolean,
    onClick: (() -> Unit)?,
) {
    val textColor = if (isSelected) AppColors.dividerAlt else AppColors.colorPrimaryVariant
    val style = AppTypography.body.copy(color = textColor)
    Row(
        modifier = Modifier
            .clickableNoIndication { onClick?.invoke() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the space the tick leaves, so the tick sits at the end.
        // Long names are cut to one line with an ellipsis, so every row keeps the same height.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )

        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_confirm_tick),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(AppColors.dividerAlt),
            )
        }
    }
}

/**
 * Public entry point that fills the screen. The dropdown is added under the bar only while one of
 * the two flags is true, with a 1dp divider between them.
 */
@Composable
fun TablePageFilterBarView(
    filterBarStateModel: TablePageFilterBarStateModel,
    onRefresh: (TablePageFilterBarStateModel) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FilterBarView(filterBarStateModel)
        if (filterBarStateModel.isDropdownStatusList.value || filterBarStateModel.isDropdownGroupList.value) {
            Divider(color = AppColors.colorGray, thickness = 1.dp)
            FilterBarDropDownView(
                model = filterBarStateModel,
                onRefresh = onRefresh,
            )
        }
    }
}

@Composable
private fun FilterBarDropDownView(
    model: TablePageFilterBarStateModel,
    onRefresh: (TablePageFilterBarStateModel) -> Unit,
) {
    if (model.isDropdownStatusList.value) {
        // Order matters here: the selection is stored and the list closed before onRefresh runs,
        // so the callback sees the new index and a closed dropdown.
        FilterBarDropdownView(
            list = model.statusDataList, selectedIndex = model.selectedStatusIndex,
            onDismiss = { model.dropDownStatus(false) },
            onSelected = {
                model.selectedStatus(it)
                model.dropDownStatus(false)
                onRefresh(model)
            }
        )
    }

    // Checked on its own and not as an else branch, so this list appears whenever its flag is
    // true, whatever the status flag says.
    if (model.isDropdownGroupList.value) {
        FilterBarDropdownView(
            list = model.groupDataList, selectedIndex = model.selectedGroupIndex,
            onDismiss = { model.dropDownGroup(false) },
            onSelected = {
                model.selectedGroup(it)
                model.dropDownGroup(false)
                onRefresh(model)
            }
        )
    }
}

@Composable
private fun FilterBarDropdownView(
    list: List<FilterBarItemModel>,
    selectedIndex: Int,
    onDismiss: () -> Unit,
    onSelected: (Int) -> Unit,
) {
    // The lazy column holds "all" at slot 0, a divider at slot 1, and list[i] at slot i+2. So
    // selectedIndex+1 starts the scroll one slot above the picked row. For example, selectedIndex
    // 3 starts at slot 4 (list[2]), and selectedIndex 0 starts at the divider.
    // rememberLazyListState uses this start only when the state is first created.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = if (selectedIndex > -1) selectedIndex + 1 else 0)
    // A shaded backdrop fills the space under the bar, and any tap on it calls onDismiss, closing
    // the list without a change. The rows have their own click handlers, so a row tap reaches
    // onSelected.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickableNoIndication { onDismiss() }
            .background(AppColors.colorShadow),
        contentAlignment = Alignment.TopStart,
    ) {
        // The list is capped at 396dp tall and scrolls past that. Only the bottom corners are
        // rounded, so the square top meets the divider under the bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 396.dp)
                .clip(
                    shape = AppShapes.extraLargeShape.copy(
                        topStart = CornerSize(0f.dp),
                        topEnd = CornerSize(0f.dp),
                    )
                )
                .background(Color.White),
            state = state,
        ) {
            // Index -1 stands for the "all" entry
            item {
                FilterDropDownViewListItem(
                    text = stringResource(R.string.common_all),
                    isSelected = selectedIndex == -1,
                    onClick = { onSelected(-1) },
                )
            }
            item { Divider(color = AppColors.colorGray, thickness = 1.dp) }
            // Each item draws its own leading divider except the first, because a divider already
            // follows the "all" row. The list index goes straight to onSelected, so it must match
            // the position in statusDataList or groupDataList.
            itemsIndexed(list) { index, model ->
                if (index != 0) {
                    Divider(color = AppColors.colorGray, thickness = 1.dp)
                }
                FilterDropDownViewListItem(
                    text = model.name,
                    isSelected = index == selectedIndex,
                    onClick = { onSelected(index) },
                )
            }
        }
    }
}
