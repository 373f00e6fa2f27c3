/*
 * Shows a modal checkout confirmation dialog backed by CheckoutViewModel, listing the pay amount,
 * one row per split payment entry and a change row, then Cancel and Confirm buttons. Amounts are
 * read from the view model on each recomposition and formatted with CurrencyFormatter. Dismissing
 * the dialog and pressing Cancel both call recalculate, while Confirm passes the hosting Activity
 * to confirmCheckout.
 */
package checkout.ui.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.date.CurrencyFormatter
import app.payment.channelLabel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

/**
 * The composable must run inside an Activity, because the local context is cast to Activity and
 * any other context makes that cast throw.
 */
@Composable
fun Content() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this dialog
    // reads the same state as other composables under that owner.
    val model: CheckoutViewModel = viewModel()
    val activity = LocalContext.current as Activity

    // A back press or outside tap triggers recalculate, the same call as the Cancel button, and
    // does not confirm the checkout.
    Dialog(
        onDismissRequest = { model.recalculate() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters: clip comes before background so the white fill follows the
        // rounded shape, and padding comes after background so the 24dp inset stays inside the
        // white card. With the platform default width turned off, the fixed 320.dp width is used.
        Column(
            modifier = Modifier
                .width(320.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 12dp bottom padding adds to the column's 12dp spacing, so the title sits 24dp
            // above the total row.
            Text(
                text = stringResource(R.string.checkout_confirmation),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                modifier = Modifier.padding(bottom = 12.dp)
            )

            // 1) 총 금액
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.checkout_total),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // calculatePayAmount is called again on every recomposition rather than being
                // cached here.
                Text(
                    text = CurrencyFormatter.formatPrice(model.calculatePayAmount()),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            // 2) 결제 수단별 금액
            model.splitPaymentInfos.forEach { info ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null enum falls back to an empty string before it reaches channelLabel,
                    // while method_enum is passed unchanged, including null.
                    val loc = info.value.enum ?: ""
                    val mobi = info.value.method_enum
                    Text(
                        text = channelLabel(loc, mobi),
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )
                    // A null amount is shown as a formatted zero rather than being skipped.
                    Text(
                        text = CurrencyFormatter.formatPrice(info.value.amount ?: 0L),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }

            // 구분선
            Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = AppColors.colorGray)

            // 3) 거스름돈
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.checkout_change),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // The change row formats totalAmount's current value after converting it to Long.
                Text(
                    text = CurrencyFormatter.formatPrice(model.totalAmount.value.toLong()),
                    style = AppTypography.body.copy(color = AppColors.colorOnPrimary)
                )
            }

            // 4) 취소 / 결제 버튼
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons use weight(1f), so they share the row equally: (320 - 2×24 padding
                // - 12 gap) / 2 = 130dp each.
                CommonButton(
                    text = stringResource(R.string.common_cancel),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        // 취소
                        model.recalculate()
                    }
                )
                // The Activity captured at composition is passed so confirmCheckout can act on it.
                CommonButton(
                    text = stringResource(R.string.common_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        // 결제 확정
                        model.confirmCheckout(activity)
                    }
                )
            }
        }
    }
}
