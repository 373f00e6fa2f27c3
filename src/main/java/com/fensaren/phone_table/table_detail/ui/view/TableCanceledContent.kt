/*
 * The table detail screen of a cancelled order: the app bar with the table number and the
 * "cancelled" label over the order's sub-orders, which can no longer be changed.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.table.model.isSeatOrder
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import com.fensaren.talmero.ui.view.CommonAppBar

@Composable
fun TableCanceledContent(onBack: () -> Unit) {
    val viewModel: TableDetailViewModel = viewModel()
    val tableDetail = viewModel.tableDetailState.value
    Column {
        CommonAppBar(
            title = tableDetail?.table?.table_num.orEmpty(),
            content = {
                Text(
                    text = stringResource(id = R.string.order_cancelled),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
            },
            onBack = onBack
        )
        TableDetailOrderListView(
            isSeatGrouped = tableDetail.isSeatOrder(),
            newOrderIdList = viewModel.orderIdList,
            seatOrders = tableDetail?.new_sub_orders,
            orders = tableDetail?.his_sub_orders
        )
    }
}
