/*
 * Shows a full-width, 70dp guide banner on the order page whenever the shared OrderViewModel holds
 * banner data, and shows nothing when it is null. Tapping the banner dispatches its link, and a
 * small close icon in the corner passes the dismissal to the view model.
 */
package app.order.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.request.ImageRequest
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import image.rememberAsyncImagePainter
import modifier.clickWithEffect
import url.router.UrlDispatcher

@Composable
fun OrderPageGuideBannerView() {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same state as other composables in that scope.
    val guideBannerViewModel = viewModel<OrderViewModel>()
    // Reading through the delegate subscribes this composable, so it recomposes whenever
    // guideBanner changes.
    val guideBanner by guideBannerViewModel.guideBanner

    guideBanner?.let { bannerData ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .clickWithEffect {
                    // The context captured at composition is used to open bannerData.link on tap.
                    UrlDispatcher(context).handleUrl(bannerData.link)
                },
            contentAlignment = Alignment.TopStart
        ) {
            val rPainter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .b(bannerData.photo)
                    .f(R.drawable.ic_guide_banner_placeholder)
                    .d(R.drawable.ic_guide_banner_placeholder)
                    .e(R.drawable.ic_guide_banner_placeholder)
                    .build()
            )
            Image(
                painter = rPainter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // The icon is declared after the photo, so it draws on top of it in the top-end
            // corner.
            Image(
                painter = painterResource(id = R.drawable.ic_guide_banner_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp, end = 6.dp)
                    .size(24.dp)
                    .clickWithEffect {
                        // The banner disappears here only if this call sets guideBanner to null.
                        guideBannerViewModel.guideBannerCloseOnClick()
                    },
            )
        }
    }
}
