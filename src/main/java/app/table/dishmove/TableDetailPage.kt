/*
 * Renders the table detail screen from state held in TableDetailViewModel: a loading spinner, an
 * empty view, or the completed content, which picks canceled or other content by table status. The
 * page and its completed content both call viewModel(), so within the same owner they share one
 * view model and its state. Two flags in that view model drive overlays: the refund result shows a
 * self-hiding success toast, and the order-detail flag shows a one-button tips dialog. Each
 * overlay writes false back to its flag to close itself.
 */
package app.table.dishmove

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
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.route.MainRouteProvider
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.ui.view.TableCanceledContent
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.delay
import valrotor.ui.ValroTorContent

/**
 * Success toast that hides itself two seconds after it is shown.
 */
@Composable
fun ReturnFoodToast(visible: Boolean, hide: () -> Unit) {
    // Fades in from 10% opacity when visible turns true and fades out when it turns false.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.1f),
        exit = fadeOut()
    ) {
        // Starts when the content enters and restarts if visible changes. After 2000 ms it calls
        // hide, which is expected to set visible to false and so start the fade-out.
        LaunchedEffect(visible) {
            delay(2000)
            hide()
        }
        // The column's own align(Center) overrides the box's TopStart alignment, so the toast sits
        // in the middle of the screen.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(AppShapes.shapeLarge)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(id = R.drawable.ic_toast_success),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp)
                )
                Text(
                    stringResource(id = R.string.common_success),
                    style = AppTypography.messageStyle().copy(color = Color.White)
                )
            }
        }
    }
}

/**
 * Shows the canceled or the not-canceled content depending on the table status, plus the success toast.
 */
@Composable
private fun TableDetailCompletedContent(onBack: () -> Unit) {
    val tableDetailViewModel: TableDetailViewModel = viewModel()
    val tableDetail = tableDetailViewModel.tableDetailState.value

    // Matches the exact status string only. A null detail, or any other status, falls through to
    // ValroTorContent.
    if (tableDetail?.status == "CANCELLED") {
        TableCanceledContent(
            onBack = onBack
        )
    } else {
        ValroTorContent(
            onBack = onBack
        )
    }

    // The toast stays up while refundResultState is true. Resetting it to false in hide lets a
    // later true show the toast again.
    ReturnFoodToast(
        visible = tableDetailViewModel.refundResultState.value,
        hide = {
            tableDetailViewModel.refundResultState.value = false
        }
    )
}

/**
 * Shows the table detail by load state. fromMainRoute decides what back does: with true it calls
 * MainRouteProvider.getMainRoute(), otherwise it finishes the hosting activity.
 */
@Composable
fun TableDetailPage(fromMainRoute: Boolean) {
    val tableDetailViewModel: TableDetailViewModel = viewModel()
    val viewState = tableDetailViewModel.loadState.value
    val loadState = tableDetailViewModel.detailLoadState.value
    // The cast fails unless the composition's context is an Activity, so this page must be hosted
    // directly in one.
    val activity = LocalContext.current as Activity
    val onBack: () -> Unit = {
        if (fromMainRoute) {
            MainRouteProvider.getMainRoute()
        } else {
            activity.finish()
        }
    }
    // System back and the content's back actions use the same onBack, so both leave the page the
    // same way.
    BackHandler(onBack = onBack)
    when (viewState) {
        LoadState.Completed -> {
            TableDetailCompletedContent(onBack)
        }
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }
        else -> {
            CommonEmpty.EmptyContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 64.dp),
            )
        }
    }
    // Visibility comes from orderDetailVisibleState, and only the single button clears it. The
    // dismiss request does nothing.
    CommonDialog(
        isShow = tableDetailViewModel.orderDetailVisibleState.value,
        content = stringResource(id = R.string.table_checkout_order_tips),
        buttonArrangement = ButtonArrangement.Single,
        positiveButtonText = stringResource(R.string.common_got_it),
        positiveButtonClicked = {
            tableDetailViewModel.orderDetailVisibleState.value = false
        },
        dismissRequest = {},
    )
    // This is separate from the page-level load state. It adds a full-size spinner alongside
    // whatever content is showing while the detail request is loading.
    if (loadState == LoadState.Loading) {
        CommonLoading(modifier = Modifier.fillMaxSize())
    }
}
