/*
 * Draws a 70dp full-width banner for the guide item held in OrderViewModel.payError, and nothing
 * while that value is null. Tapping the banner opens the item's link through LinkHandler; the
 * close icon calls clearPaymentState on the same view model.
 */
package com.fensaren.phone_order.main_order.ui.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.model.GuideBannerItemModel
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import app.ext.clickableNoIndication
import url.router.UrlDispatcher

@Composable
fun OrderPageGuideBannerView() {
    val context = LocalContext.current
    // Resolving through LocalViewModelStoreOwner means every composable using the same owner
    // receives the same OrderViewModel instance; with no owner in scope this throws
    // IllegalStateException instead of rendering.
    val orderViewModel: OrderViewModel = viewModel(
        LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    )

    val guideBanner = orderViewModel.payError.value ?: return

    Box(
        Modifier
            .fillMaxWidth()
            .height(70.dp)
            .clickableNoIndication {
                context.openLink(guideBanner)
            }
    ) {
        // FillBounds stretches the photo to exactly the box size, so images with another aspect
        // ratio are distorted rather than cropped.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(guideBanner.photo)
                    .apply {
                        // Coil shows the placeholder while loading, the error drawable after a
                        // failed request and the fallback when photo is null, so all three paths
                        // end with the same drawable.
                        placeholder(R.drawable.ic_guide_banner_placeholder)
                        error(R.drawable.ic_guide_banner_placeholder)
                        fallback(R.drawable.ic_guide_banner_placeholder)
                    }
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The close icon is declared after the banner image so it draws on top, and its own
        // clickable consumes the tap, so closing does not also open the link through the outer
        // box.
        Image(
            painter = painterResource(R.drawable.ic_guide_banner_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 6.dp, end = 6.dp)
                .size(24.dp)
                .clickableNoIndication {
                    orderViewModel.dismissBanner()
                }
        )
    }
}

private fun Context.openLink(guideBanner: GuideBannerItemModel) {
    UrlDispatcher(this).handleUrl(guideBanner.link)
}

private fun OrderViewModel.dismissBanner() {
    clearPaymentState()
}
