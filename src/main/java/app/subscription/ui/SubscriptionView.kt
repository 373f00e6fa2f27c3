/*
 * Renders the subscription screen with Jetpack Compose. SubscriptionPage reads the view model's
 * load state and shows nothing, a spinner, an empty view, or SubscriptionView once loading is
 * Completed. SubscriptionView takes the AccountState held in the view model and, by its loading
 * flag, lays out either ActiveSubscription or InActiveSubscription, followed by three agreement
 * links opened in the browser. InActiveSubscription lists plans through RenewPriceItem and keeps
 * the selected plan index in the state's tabIndex, while the renew button, shown only in that same
 * case, passes the Activity to the view model's renew.
 */
package app.subscription.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import app.account.state.AccountState
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import url.router.UrlDispatcher

/**
 * Emits the header image, four label/value rows and a divider with no container of its own, so the
 * caller's Column stacks them. The values come straight from the state: userName under the
 * expired-date label, phone under version, pinStatus under the subscription label and
 * accountStatus under the next-bill label.
 */
@Composable
fun ActiveSubscription(state: AccountState) {
    val model = state

    val avatarModifier = Modifier
        .height(92.dp)
        .fillMaxWidth()
    // Coil loads avatarUrl asynchronously; the same placeholder drawable stands in while loading,
    // on failure and when the data is null, and Crop fills the 92 dp full-width box, cutting off
    // whatever overflows.
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(model.avatarUrl.value)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .fallback(R.drawable.ic_placeholder)
                .build()
        ),
        contentDescription = null,
        modifier = avatarModifier,
        contentScale = ContentScale.Crop
    )
    Spacer(modifier = Modifier.size(16.dp))

    SubscriptionItem(
        title = stringResource(id = R.string.subscription_expired_date),
        content = model.userName.value
    )
    Spacer(modifier = Modifier.size(16.dp))
    SubscriptionItem(
        title = stringResource(id = R.string.subscription_version),
        content = model.phone.value
    )
    Spacer(modifier = Modifier.size(16.dp))
    SubscriptionItem(
        title = stringResource(id = R.string.subscription_subscript),
        content = model.pinStatus.value
    )
    Spacer(modifier = Modifier.size(16.dp))
    SubscriptionItem(
        title = stringResource(id = R.string.subscription_next_bill),
        content = model.accountStatus.value
    )
    Spacer(modifier = Modifier.size(20.dp))

    Divider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = AppColors.colorGray
    )
}

/**
 * Same header and first two rows as ActiveSubscription, but the image data is the state's email
 * value, and the last two rows are replaced by every entry of subscriptions as a selectable plan,
 * again emitted as loose children for the caller's Column.
 */
@Composable
fun InActiveSubscription(state: AccountState) {
    val model = state

    val avatarModifier = Modifier
        .height(92.dp)
        .fillMaxWidth()
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(model.email.value)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .fallback(R.drawable.ic_placeholder)
                .build()
        ),
        contentDescription = null,
        modifier = avatarModifier,
        contentScale = ContentScale.Crop
    )
    Spacer(modifier = Modifier.size(16.dp))

    SubscriptionItem(
        title = stringResource(id = R.string.subscription_expired_date),
        content = model.userName.value
    )
    Spacer(modifier = Modifier.size(16.dp))
    SubscriptionItem(
        title = stringResource(id = R.string.subscription_version),
        content = model.phone.value
    )

    Spacer(modifier = Modifier.size(28.dp))

    Text(
        text = stringResource(id = R.string.subscription_info),
        modifier = Modifier.padding(horizontal = 16.dp),
        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
    )
    // The discount fraction becomes a whole percent by truncation: 0.25 gives 25 and the tag -25%,
    // 0.199 gives 19.9 cut to 19, and anything below 0.01 or negative gives 0, hence an empty tag
    // that RenewPriceItem hides. The row whose index equals tabIndex is drawn checked, and a tap
    // writes its index into tabIndex so the check moves to that plan.
    model.subscriptions.forEachIndexed { index, subscriptionModel ->
        RenewPriceItem(
            subscriptionModel.productName,
            if ((subscriptionModel.discount * 100).toInt() > 0) "-${(subscriptionModel.discount * 100).toInt()}%" else "",
            index == model.tabIndex.value,
            subscriptionModel.price,
            subscriptionModel.orgPrice,
            onClick = {
                model.tabIndex.value = index
            }
        )
    }
}


/**
 * One plan row of fixed 56 dp height: selection icon, title, optional tag, a weighted spacer, then
 * a right-aligned price column, all clickable without a ripple. The divider sits outside the Row,
 * so the caller's Column places it below.
 */
@Composable
fun RenewPriceItem(
    title: String,
    tag: String? = null,
    checked: Boolean,
    price: String,
    orgPrice: String,
    onClick: () -> Unit
) {
    val height = 56.dp
    val moreModifier = Modifier
        .padding(horizontal = 16.dp)
        .height(height)
        .clickableNoIndication(onClick = onClick)


    Row(
        modifier = moreModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = if (checked) R.drawable.ic_single_selected else R.drawable.ic_single_unselected),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = title,
            modifier = Modifier.padding(
                start = 12.dp,
            ),
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )

        // Null and "" both drop the badge entirely instead of leaving an empty pill.
        if (!tag.isNullOrEmpty()) {
            // Corners alternate 8 dp and 2 dp; clip comes before background so the fill follows
            // that shape.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .height(16.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 2.dp,
                            bottomEnd = 8.dp,
                            bottomStart = 2.dp
                        )
                    )
                    .background(AppColors.colorOnSecondary),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = tag ?: "",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = AppTypography.caption.copy(color = Color.White)
                )
            }
        }

        // Takes all leftover width, pushing the price column to the right edge whatever the title
        // and tag widths are.
        Box(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier.padding(start = 12.dp),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = price,
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
            )
            // Drawn struck through in the error colour whenever the row is shown; nothing here
            // compares it with price.
            Text(
                text = orgPrice,
                modifier = Modifier.padding(top = 1.dp),
                style = AppTypography.label.copy(
                    color = AppColors.colorError
                ),
                textDecoration = TextDecoration.LineThrough
            )
        }
    }

    Divider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = AppColors.colorGray
    )
}

/**
 * Title at the start and content at the end through SpaceBetween; Top alignment lines up their
 * first lines if one wraps.
 */
@Composable
fun SubscriptionItem(title: String, content: String) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
        Text(
            text = content,
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * NoLoading renders nothing, Loading a full-size spinner, Completed the page, and any other state
 * the empty view 50 dp down. viewModel() here and in SubscriptionView resolve against the same
 * ViewModelStoreOwner with the default key, so both share one SubscriptionPageViewModel.
 */
@Composable
fun SubscriptionPage() {
    val viewModel: SubscriptionPageViewModel = viewModel()
    when (viewModel.loadState.value) {
        LoadState.NoLoading -> {}
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            SubscriptionView()
        }

        else -> {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp)
            )
        }
    }
}

/**
 * The loading flag of subscriptionState picks the layout: true shows ActiveSubscription with no
 * bottom button, false shows InActiveSubscription plus the renew button, since content and
 * bottomBar read the same flag.
 */
@Composable
fun SubscriptionView() {
    val viewModel: SubscriptionPageViewModel = viewModel()
    val pageState = viewModel.subscriptionState
    // The cast throws unless LocalContext holds an Activity; both the links and renew need it.
    val context = LocalContext.current as Activity
    // Only the Scaffold's bottom inset is applied to the Column, keeping the last link above the
    // renew bar, and verticalScroll lets plans and links run past the screen height.
    Scaffold(
        topBar = {},
        content = {
            Column(
                modifier = Modifier
                    .padding(bottom = it.calculateBottomPadding())
                    .background(Color.White)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                if (pageState.loading.value) {
                    ActiveSubscription(pageState)
                } else {
                    InActiveSubscription(pageState)
                }

                Spacer(modifier = Modifier.size(19.dp))

                Text(
                    text = stringResource(id = R.string.subscription_protocal),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )
                Spacer(modifier = Modifier.size(12.dp))
                Text(
                    text = stringResource(id = R.string.subscription_service_agreement),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )
                Spacer(modifier = Modifier.size(4.dp))
                // The state's password value is both the visible text and the address opened; it
                // is read again inside the click lambda, so a tap opens the current value rather
                // than the one from the last composition. The nickname and region links below work
                // the same way.
                Text(
                    text = pageState.password.value,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickableNoIndication {
                            UrlDispatcher.openInBrowser(context, pageState.password.value)
                        },
                    style = AppTypography.label.copy(color = AppColors.colorSecondary),
                    textDecoration = TextDecoration.Underline
                )
                Spacer(modifier = Modifier.size(12.dp))
                Text(
                    text = stringResource(id = R.string.subscription_user_agreement),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = pageState.nickname.value,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickableNoIndication {
                            UrlDispatcher.openInBrowser(context, pageState.nickname.value)
                        },
                    style = AppTypography.label.copy(color = AppColors.colorSecondary),
                    textDecoration = TextDecoration.Underline
                )
                Spacer(modifier = Modifier.size(12.dp))
                Text(
                    text = stringResource(id = R.string.subscription_user_privacy_agreement),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = pageState.region.value,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickableNoIndication {
                            UrlDispatcher.openInBrowser(context, pageState.region.value)
                        },
                    style = AppTypography.label.copy(color = AppColors.colorSecondary),
                    textDecoration = TextDecoration.Underline
                )
            }
        },
        backgroundColor = Color.White,
        bottomBar = {
            if (!pageState.loading.value) {
                CommonButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    text = stringResource(id = R.string.subscription_renew_payment),
                    size = ButtonSize.Large,
                    onClick = {
                        viewModel.renew(context)
                    }
                )
            }
        }
    )
    // Emitted after the Scaffold, full size over the shadow colour, so it covers the page while
    // paymentLoading is true.
    if (viewModel.paymentLoading.value) {
        CommonLoading(modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorShadow))
    }

}
