/*
 * Holds two reusable composable lambdas for the unpaid order list. One shows a modal sheet with
 * the divider background colour, and the other shows an empty-state message.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.theme.AppColors

import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_order.R

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

internal object UnpaidOrderListViewSingletons{

    //弹层
    @JvmField
    val `lambda-1`: @Composable (SwipeRefreshState, Dp) -> Unit = { it,
                                                             collapsedHeight ->
        SwipeRefreshIndicator(
            state = it,
            refreshTriggerDistance = collapsedHeight,
            backgroundColor = AppColors.dividerAlt,

        )
    }

    //空布局
    @JvmField
    val `lambda-2`: @Composable () -> Unit = {
        CommonEmpty(
            text = stringResource(id = R.string.order_empty_tips),
            modifier = Modifier.padding(top = 100.dp)
        )

    }

}
