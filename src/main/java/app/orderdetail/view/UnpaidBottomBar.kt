/*
 * Renders an order's bottom bar: a yellow banner with a label and an amount when the amount is
 * positive, otherwise a thin gray divider, then a white row with cancel and checkout buttons. The
 * caller supplies the amount and both callbacks. The composable keeps no state of its own, so each
 * recomposition redraws from the amount it is given.
 */
package app.orderdetail.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import app.date.CurrencyFormatter
import app.theme.AppColors
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_order.R

/**
 * The amount is a Long that is only compared with zero and formatted here. The two lambdas run
 * when the matching button is clicked.
 */
@Composable
fun UnpaidBottomBar(amount: Long, cancel: () -> Unit, checkout: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only a strictly positive amount shows the banner. An amount of 0 or below takes the
        // divider branch, so the buttons then sit under a 1dp gray line.
        if (amount > 0) {
            Text(
                text = buildAnnotatedString {
                    // Both spans use the primary color and differ only in weight: W400 for the
                    // order_paid label and W600 for the amount, so the figure stands out.
                    withStyle(
                        style = SpanStyle(
                            color = AppColors.colorPrimary,
                            fontWeight = FontWeight.W400
                        )
                    ) {
                        append(stringResource(id = R.string.order_paid))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = AppColors.colorPrimary,
                            fontWeight = FontWeight.W600
                        )
                    ) {
                        // The raw amount goes straight to CurrencyFormatter.formatPrice, which
                        // decides how it is written.
                        append(CurrencyFormatter.formatPrice(amount))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppColors.colorYellow)
                    .padding(vertical = 12.dp),
                textAlign = TextAlign.Center
            )
        } else {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each button has weight 1f, so the two split the row's width equally after the 16dp
            // side padding and the 12dp gap.
            CommonButton(
                text = stringResource(id = R.string.common_cancel),
                modifier = Modifier.weight(1.0f),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = { cancel() }
            )
            CommonButton(
                text = stringResource(id = R.string.order_checkout),
                modifier = Modifier.weight(1.0f),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = { checkout() }
            )
        }
    }
}
