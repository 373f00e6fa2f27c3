/*
 * Shows the Bluetooth auto-print settings screen: a fixed tip banner above a lazy list of the view
 * model's auto-print conditions. Each condition shows its title and a set of receipt options that
 * the user can toggle. A condition with more than two receipts lays its options out in a
 * two-column grid; otherwise they sit in one weighted row. Each option keeps its own selected
 * flag, flips it on tap, and writes the new value back into that receipt model's is_open through a
 * callback. is_open is read only to seed the option's initial state.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickWithEffect
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.data.printer.print.bluetooth.model.AutoPrintCondition
import com.fensaren.data.printer.print.bluetooth.model.typeName
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel

/**
 * 蓝牙支持自动打印：根据条件数据动态展示
 */
@Composable
fun BluetoothPrinterAutoPrintPage(
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same conditions list instead of building a new one.
    val viewModel: BluetoothPrinterAutoPrintViewModel =
        viewModel()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tip bar sits outside the LazyColumn, so it stays in place while the list scrolls
        // beneath it in the remaining height.
        TipsBarView()
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // No key is passed, so rows are tracked by position. A divider follows every
            // condition, including the last one.
            items(viewModel.autoPrintConditions) { condition ->
                AutoPrintListItemView(condition)
                //每个item控件下有一条分割线
                Divider(
                    color = AppColors.colorGray,
                    startIndent = 16.dp
                )
            }
        }
    }
}

/**
 * 提示条
 */
@Composable
private fun TipsBarView() {
    // Full-width tinted strip with the hint text centred vertically at the start edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.surfaceAlt)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(id = R.string.printer_select_receipt_tips),
            style = AppTypography.caption.copy(
                color = AppColors.dividerAlt
            )
        )
    }
}

/**
 * 每一种业务条件Item控件展示
 */
@Composable
private fun AutoPrintListItemView(condition: AutoPrintCondition) {
    // Fixed 16dp side and 24dp vertical padding around each condition's title and options.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 24.dp,
                bottom = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //每个单元格的标题
        Text(
            text = condition.typeName,
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        // The layout depends on the receipt count. Three receipts give a two-column grid of two
        // rows (2 + 1). Two receipts give a row where each option takes half the width. One
        // receipt fills the whole row. The grid sits inside a vertically scrolling LazyColumn, so
        // heightIn(max = 300.dp) gives it the bounded height Compose requires there. With
        // userScrollEnabled false, any rows beyond that height cannot be scrolled into view.
        if (condition.print_receipts.size > 2) {
            // 当小票类型超过2个时，使用两列布局
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp) // 限制最大高度
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                userScrollEnabled = false
            ) {
                // The callback writes straight into the receipt model's is_open field. The grid
                // itself never re-reads it, because the option's local state drives its look.
                items(condition.print_receipts) { enableModel ->
                    //可打印的小票选项
                    AutoPrintOptionItemView(
                        modifier = Modifier, // 不使用weight，让LazyGrid自动分配
                        text = enableModel.typeName,
                        checked = enableModel.is_open,
                        onCheckedChange = { isOn ->
                            enableModel.is_open = isOn
                        }
                    )
                }
            }
        } else {
            // 当小票类型小于等于2时，使用Row布局
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 16.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each option gets weight(1f), so the row's width is split evenly among however
                // many receipts there are.
                condition.print_receipts.forEach { enableModel ->
                    //可打印的小票选项
                    AutoPrintOptionItemView(
                        modifier = Modifier
                            .weight(1f),
                        text = enableModel.typeName,
                        checked = enableModel.is_open,
                        onCheckedChange = { isOn ->
                            enableModel.is_open = isOn
                        }
                    )
                }
            }
        }
    }
}

/**
 * 每一种业务条件Item控件内的小票选项列表中的一个选项控件展示
 */
@Composable
private fun AutoPrintOptionItemView(
    modifier: Modifier,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // 使用 remember 保持选中状态
    var isSelected by remember { mutableStateOf(checked) }
    
    // 当回调变化时，用外部传入的 checked 值更新内部状态
    LaunchedEffect(onCheckedChange) {
        // This runs on first composition and again only when a different callback instance
        // arrives, resetting isSelected to the caller's checked value. If checked changes while
        // the same callback stays, the option does not re-sync, because remember reads its initial
        // value only once.
        isSelected = checked
    }
    
    // The tap flips local state first and then reports the new value. For example, an unselected
    // option becomes selected and calls onCheckedChange(true).
    Row(
        modifier = modifier
            .clickWithEffect {
                // 切换选中状态
                isSelected = !isSelected
                // 调用回调函数
                onCheckedChange(isSelected)
            },
        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        //图标
        Image(
            painter = painterResource(
                id = if (isSelected) {
                    // Both the icon and the text colour follow isSelected rather than the checked
                    // parameter, so they reflect taps immediately.
                    R.drawable.ic_printer_selected
                } else
                    R.drawable.ic_printer_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        //每个选项的文本
        Text(
            text = text,
            style = AppTypography.body.copy(
                color = if (isSelected) {
                    AppColors.colorPrimaryVariant
                } else
                    AppColors.colorBackground
            )
        )
    }
}
