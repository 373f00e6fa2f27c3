/*
 * Draws the white header bar of the kitchen-receipt product picker, with a tappable select-all
 * toggle on the left and a selected-out-of-total count on the right. Every part reads from the
 * shared ElreNorSelectProductViewModel. The icon and the toggle's branch both depend on
 * isAllDishesSelected, and the count comes from countSelectedInAllDishes() and allDishes.
 * Tapping calls toggleSelectAll, which either clears or fills the selection held in that view
 * model.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickWithEffect
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel

@Composable
fun TopSelectAllView() {
    // This is the same view model instance as the other composables under this
    // ViewModelStoreOwner, so the selection shown here is the one the rest of the picker edits.
    val model = viewModel<ElreNorSelectProductViewModel>()
    
    // The bar has a fixed 58dp height and 16dp side padding, and the weighted Spacer pushes the
    // count to the right edge. With 3 of 12 dishes selected, QuantityCountTextView receives
    // quantity 3 and total 12, each with its own span style.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(58.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 选择全部按钮
        Row(
            modifier = Modifier
                .clickWithEffect { toggleSelectAll(model) },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // 选择状态图标
            Image(
                painter = painterResource(
                    id = if (model.isAllDishesSelected()) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            
            // The whole inner Row, icon and label together, is the click target, so tapping the
            // text also toggles the selection.
            Text(
                text = stringResource(R.string.printer_select_all),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        
        // 弹性空间
        Spacer(modifier = Modifier.weight(1f))
        
        // 右侧已选择和总计文本
        QuantityCountTextView(
            title = "${stringResource(R.string.printer_selected)}  ",
            titleStyle = SpanStyle(
                color = AppColors.colorSecondary,
                fontSize = AppTypography.caption.fontSize
            ),
            currentQuantity = model.countSelectedInAllDishes(),
            currentQuantityStyle = SpanStyle(
                color = AppColors.colorPrimaryVariant,
                fontSize = AppTypography.caption.fontSize
            ),
            total = model.allDishes.size,
            contentStyle = SpanStyle(
                color = AppColors.colorSecondary,
                fontSize = AppTypography.caption.fontSize
            )
        )
    }
}

// 切换选择所有的逻辑
private fun toggleSelectAll(model: ElreNorSelectProductViewModel) {
    // The branch uses isAllDishesSelected as read at tap time. When some dishes but not all are
    // selected, a tap selects all rather than clearing them.
    if (model.isAllDishesSelected()) {
        // 如果当前全选状态，执行取消全选
        model.clearSelection()
    } else {
        // 如果当前未全选状态，执行全选
        model.selectAllDishes()
    }
}
