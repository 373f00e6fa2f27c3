/*
 * Supplies the pieces that PaymentIntegrationPage hands to its Scaffold: a titled app bar, a
 * bottom bar holding an inquiry button, and a scrollable body. Scaffold calls the body with its
 * inner padding, and the body uses only the bottom value of that padding. The body is a headline,
 * three tip rows and an illustration, stacked top to bottom.
 */
package accountdelete.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_manage.R
import support.ShopActions
import tips.DeliverySettingScreen

/**
 * Each lambda is a val in an object, so every recomposition of the page receives the same
 * instances.
 */
internal object PaymentIntegrationPageSingletons {
    // <editor-fold defaultstate="collapsed" desc="Compose Lambdas">
// Start of Composable lambdas
    val topBar: @Composable () -> Unit = {
            CommonAppBar(
                title = stringResource(id = R.string.ghl_pay_payment_integration),
                elevation = 1.dp,
            )
    }

    /**
     * The button fills the width, and its click is forwarded to ShopActions.tapService(); Scaffold
     * does not use it directly, because bottomBar wraps it.
     */
    val inquiryButton: @Composable () -> Unit = {
            CommonButton(text = stringResource(id = R.string.ghl_pay_inquiries_about_this),
        modifier = Modifier
            .fillMaxWidth(),
        onClick = {
            ShopActions.tapService()
        },
        size = ButtonSize.Large)
    }

    /**
     * inquiryButton is passed as the content slot of CommonDividerBottomView.
     */
    val bottomBar: @Composable () -> Unit = {
            CommonDividerBottomView(content = inquiryButton)
    }

    /**
     * The column scrolls with a remembered state, so the text and image move together when they
     * are taller than the screen; bottom padding keeps the end of the body clear of the bottom
     * bar.
     */
    val content: @Composable (PaddingValues) -> Unit = { padding ->
            Column(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = padding.calculateBottomPadding(),
            )
            .fillMaxSize()
            .verticalScroll(
                state = rememberScrollState(),
                enabled = true,
                flingBehavior = null,
                reverseScrolling = false)
    ) {
        // Gives 16dp side and 24dp top margins and 16dp gaps between children; the image is
        // outside this column, so it gets no side margins.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // copy changes only the colour of the title style.
            Text(
                text = stringResource(id = R.string.ghl_pay_integrates_multiple_thirdparty_payment),
                modifier = Modifier
                    .fillMaxWidth(),
                style = AppTypography.title.copy(color = AppColors.colorYellow),
            )
            // Each call gets one tip string, shown in this order.
            DeliverySettingScreen(description = stringResource(id = R.string.ghl_pay_support_more_payment_methods_tips))

            DeliverySettingScreen(description = stringResource(id = R.string.ghl_pay_reduce_errors_tips))

            DeliverySettingScreen(description = stringResource(id = R.string.ghl_pay_manage_reports_tips))
        }
        // Fit keeps the aspect ratio at full width; a null contentDescription marks the image as
        // decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_payment_integration),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            alpha = DefaultAlpha,
            colorFilter = null,
        )
    }
    }

// End of Composable lambdas
// </editor-fold>
}
