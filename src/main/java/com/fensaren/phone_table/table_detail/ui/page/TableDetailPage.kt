/*
 * Renders the table detail screen from TableDetailViewModel state: a spinner, the order content or
 * an empty view, depending on the load state. Both composables get the same view model instance
 * from the current owner. Flags such as the toast and the checkout tip are therefore set elsewhere
 * and only cleared here. The back action, the checkout dialog and the operation spinner all read
 * the same model.
 */
package com.fensaren.phone_table.table_detail.ui.page

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.ui.view.TableCanceledContent
import com.fensaren.phone_table.table_detail.ui.view.ValroTorContent
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import app.theme.AppShapes
import app.theme.AppTypography
import app.route.MainRouteProvider
import kotlinx.coroutines.delay

/**
 * Shows a centered success toast that hides itself. The caller owns the visible flag and must
 * reset it in hide.
 */
@Composable
internal fun ReturnFoodToast(visible: Boolean, hide: () -> Unit) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.1f),
        exit = fadeOut(targetAlpha = 0.0f)
    ) {
        //两秒后自动隐藏
        LaunchedEffect(visible) {
            delay(2000)
            hide.invoke()
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.let {
                    it
                        .align(Alignment.Center)
                        .clip(AppShapes.largeShape)
                        .background(
                            color = Color.Black.copy(alpha = 0.6f)
                        )
                        .padding(16.dp)
                },
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_toast_success),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                )
                Text(
                    text = stringResource(id = R.string.common_success),
                    style = AppTypography.body.copy(color = Color.White)
                )
            }
        }
    }
}

@Composable
private fun TableDetailCompletedContent(onBack: () -> Unit) {
    // This resolves to the same instance as in TableDetailPage when both run under one owner,
    // which is how they share state.
    val tableViewModel = viewModel<TableDetailViewModel>()
    val model = tableViewModel.tableDetailState.value
    // A null model or any status other than CANCELLED falls through to the non-cancelled content.
    if (model?.status == "CANCELLED") {
        TableCanceledContent(onBack)
    } else {
        ValroTorContent(onBack)
    }
    val state = tableViewModel.refundSuccessState.value
    // Hiding writes false back to the view model flag, so setting it to true again shows the toast
    // again.
    ReturnFoodToast(
        visible = state,
        hide = { tableViewModel.refundSuccessState.value = false }
    )
}

@Composable
fun TableDetailPage(isReturnHome: Boolean) {
    val tableDetailViewModel = viewModel<TableDetailViewModel>()
    val loadState = tableDetailViewModel.loadingState.value
    val jump = tableDetailViewModel.refreshingState.value
    // The cast requires the page to be hosted directly in an Activity; any other context makes it
    // throw.
    val activity = LocalContext.current as Activity
    // One callback serves both the system back button and the content's back actions, so they
    // behave the same way.
    val onBack: () -> Unit = {
        if (isReturnHome) {
            MainRouteProvider.getMainRoute()
        } else {
            activity.finish()
        }
    }
    BackHandler(onBack = onBack)
    // Any state other than Loading or Completed, such as an error, shows the empty view.
    when (loadState) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            TableDetailCompletedContent(onBack = onBack)
        }

        else -> {
            //错误的信息展示
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp))
        }
    }
    val orderTipsDialog = tableDetailViewModel.showCheckoutTips.value
    // Only confirming clears the flag; cancel leaves showCheckoutTips unchanged.
    CommonDialog(
        visible = orderTipsDialog,
        message = stringResource(id = R.string.table_checkout_order_tips),
        arrangement = ButtonArrangement.Single,
        confirmText = stringResource(id = R.string.common_got_it),
        confirmClick = {
            tableDetailViewModel.showCheckoutTips.value = false
        },
        onDismissRequest = {
            //不做处理
        }
    )
    // operationLoadState is separate from loadState, so this spinner is added alongside the loaded
    // content instead of replacing it.
    if (jump == LoadState.Loading) {
        CommonLoading(modifier = Modifier.fillMaxSize())
    }
}
