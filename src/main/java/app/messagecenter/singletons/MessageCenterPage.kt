/*
 * Draws the message center screen and two card layouts for single messages. MessageCenterPage
 * reads a paging flow from MessageCenterViewModel, collects it into lazy paging items and lists
 * them in a LazyColumn under a Scaffold. MessageCenterSingletons supplies both the top bar and the
 * function that draws each row, so this page only handles paging and layout. MessagePromotionItem
 * and MessageSystemItem each put the formatted update time above a white rounded card. Tapping
 * either card passes the message's landing_page to a new UrlDispatcher.
 */
package app.messagecenter.singletons

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.manage.model.Message
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.message_center.MessageCenterViewModel
import coil.compose.rememberAsyncImagePainter
import message.time.formatUpdateAt
import url.router.UrlDispatcher

/**
 * The Scaffold's content lambda never reads its inner padding parameter, and this annotation
 * suppresses the lint warning about that.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun MessageCenterPage() {
    // viewModel() gives back the instance scoped to the current ViewModelStoreOwner, so it
    // survives recomposition and configuration changes and is not rebuilt.
    val viewModel = viewModel<MessageCenterViewModel>()
    // pagingState may hold null. In that case messages is null and the Scaffold shows only the top
    // bar, with no list.
    val pagingFlow = viewModel.pagingState.value
    // collectAsLazyPagingItems subscribes to the flow and triggers recomposition as pages load.
    val messages = pagingFlow?.collectAsLazyPagingItems()
    val singletons = MessageCenterSingletons
    Scaffold(
        topBar = singletons.content,
        backgroundColor = AppColors.colorGray
    ) {
        // The list is drawn only after a paging flow exists. Until then the body stays empty.
        messages?.let {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 24.dp),
            ) {
                // itemCount counts only the items loaded so far. Reading it[index] lets the paging
                // library fetch further pages as the user scrolls. The value read may be a null
                // placeholder, and it goes to itemContent unchanged with the item scope as
                // receiver.
                items(it.itemCount) { index ->
                    singletons.itemContent(this, it[index])
                }
            }
        }
    }
}

@Composable
fun MessagePromotionItem(message: Message) {
    // The context is captured during composition because the click lambda runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message.formatUpdateAt(),
            modifier = Modifier.padding(top = 24.dp),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .clickableNoIndication {
                    // A new UrlDispatcher is built on every tap. Any link handling comes from
                    // handleUrl, and the card does no checks of its own.
                    UrlDispatcher(context)
                        .handleUrl(message.landing_page)
                },
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The image is fixed at 150dp tall and cropped, so banners of any aspect ratio fill
            // the full width without changing the card height.
            Image(
                modifier = Modifier
                    .height(150.dp)
                    .fillMaxWidth(),
                painter = rememberAsyncImagePainter(message.in_app_image),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            Text(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                    ),
                text = message.content ?: "",
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                text = message.style?.button_text ?: "",
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {

                },
            )
        }
    }
}

@Composable
fun MessageSystemItem(message: Message) {
    // Kept here for the same reason as in the promotion item: the click handler needs a context.
    val context = LocalContext.current
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message.formatUpdateAt(),
            modifier = Modifier.padding(top = 24.dp),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
        // Unlike the promotion card, this card fills the width itself and uses no spacing between
        // its sections, so the dividers sit flush against the header and body.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .clickableNoIndication {
                    UrlDispatcher(context)
                        .handleUrl(message.landing_page)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row always shows the same system icon and label, whatever the message
            // holds.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier
                        .size(22.dp),
                    painter = painterResource(id = R.drawable.ic_notify_msg),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.manage_system),
                    style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
                )
            }
            Divider(
                color = AppColors.colorGray,
                thickness = 1.dp,
            )
            // Title and body each fall back to an empty string when null. The block keeps its
            // padding even when both are empty.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = message.title ?: "",
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                Text(
                    text = message.content ?: "",
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
            }
            Divider(
                color = AppColors.colorGray,
                thickness = 1.dp,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1.0f),
                    // Falls back to the default label when no button text is set
                    text = if (message.style?.button_text.isNullOrBlank()) {
                        stringResource(R.string.manage_view_detail)
                    } else {
                        // This branch runs only when both style and button_text are non-null and
                        // not blank, so the two non-null assertions cannot throw here.
                        message.style!!.button_text!!
                    },
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                // The weighted label takes up the remaining width, which pushes this 16dp arrow to
                // the end of the row.
                Image(
                    modifier = Modifier
                        .size(16.dp),
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null
                )
            }
        }
    }
}
