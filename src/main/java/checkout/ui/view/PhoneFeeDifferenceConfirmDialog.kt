/*
 * Shows a modal confirmation before checkout, with the view model's remarkText placed inside a
 * localized message. The message resource is cut at its %s placeholder and rebuilt as three styled
 * spans, with the remark in its own color. Cancel and dismissal only clear remarkText, through
 * ClearInputAction or the dismiss lambda. Confirm hands the Activity to ConfirmAction, which
 * starts confirmCheckout and then clears remarkText.
 */
package checkout.ui.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

@Composable
fun PhoneFeeDifferenceConfirmDialog() {
    // The cast requires the composable to run directly under an Activity context, since a wrapped
    // context would throw ClassCastException; the Activity is later passed to confirmCheckout.
    val activity = LocalContext.current as Activity
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this dialog
    // reads and clears the same remarkText as other composables under that owner.
    val viewModel: CheckoutViewModel = viewModel()

    // Read during composition and inserted as the highlighted middle span of the message.
    val remarkText = viewModel.remarkText.value

    // A back press or outside tap clears remarkText, the same effect as the Cancel button.
    Dialog(
        onDismissRequest = {
            viewModel.remarkText.value = ""
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // usePlatformDefaultWidth = false lets this fixed 320dp width apply instead of the
        // platform dialog width, and the height grows with content up to 388dp.
        Column(
            modifier = Modifier
                .width(320.dp)
                .heightIn(max = 388.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.common_checkout_confirmation),
                textAlign = TextAlign.Center,
                style = AppTypography.title
                    .copy(
                        color = AppColors.colorPrimaryVariant
                    )
            )
            Text(
                text = buildAnnotatedString {
                    // The message is split around its %s placeholder, where the remark text goes
                    val text =
                        stringResource(R.string.common_fee_difference_confirm_checkout).split(
                            "%s"
                        )
                    // Example: "Pay %s more?" splits into ["Pay ", " more?"], so text[0] is the
                    // first span, the remark the second and text[1] the third. The resource needs
                    // at least one %s for text[1] to exist, and anything after a second %s is
                    // dropped.
                    withStyle(
                        SpanStyle(
                            color = AppColors.colorBackground,
                            fontSize = AppTypography.caption.fontSize,
                            fontWeight = AppTypography.caption.fontWeight
                        )
                    ) {
                        // Only the part before the placeholder has the literal brand word swapped;
                        // the trailing part is appended unchanged.
                        append(
                            text[0].replace(
                                "SampleBrand",
                                "DEMOBRAND"
                            )
                        )
                    }
                    // This span uses the same caption size and weight as the parts around it, so
                    // only the color sets the remark apart.
                    withStyle(
                        SpanStyle(
                            color = AppColors.colorOnPrimary,
                            fontSize = AppTypography.caption.fontSize,
                            fontWeight = AppTypography.caption.fontWeight
                        )
                    ) {
                        append(remarkText)
                    }
                    withStyle(
                        SpanStyle(
                            color = AppColors.colorBackground,
                            fontSize = AppTypography.caption.fontSize,
                            fontWeight = AppTypography.caption.fontWeight
                        )
                    ) {
                        append(text[1])
                    }
                },
                textAlign = TextAlign.Center,
                style = AppTypography.caption.copy(color = AppColors.colorBackground),
            )
            // Together with the Column's 8dp spacing on each side, this leaves 40dp between the
            // message and the buttons.
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.common_cancel),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                    onClick = ClearInputAction(viewModel)
                )
                // Confirm uses the Activity captured above, and weight(1f) on both buttons splits
                // the row equally.
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.common_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = ConfirmAction(viewModel, activity)
                )
            }
        }
    }
}
