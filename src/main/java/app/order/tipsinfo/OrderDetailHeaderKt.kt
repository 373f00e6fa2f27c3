/*
 * Renders the top of an order detail view as a white, padded column. A top row shows the order's
 * identifier, with an urge icon before it when needed and a pickup code on the right when both
 * codes exist. An optional remark line sits below that row. It keeps no state and draws everything
 * from its four parameters.
 */
package app.order.tipsinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.phone_order.R

@Composable
fun NormalOrderDetailHeader(
    tableCode: String,
    remark: String? = null,
    pickUpCode: String,
    urge: Boolean,
) {


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon appears only when urge is true. Its 4dp end padding falls inside the
                // 24dp size, so the drawn image is smaller than 24dp.
                if (urge) {
                    Image(
                        painter = painterResource(R.drawable.ic_urge),
                        null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(end = 4.dp)
                    )
                }
                // When the table code is blank, the pickup code is shown instead. For example,
                // tableCode "" with pickUpCode "17" shows "#17", and tableCode "A3" shows "A3". If
                // both are blank, only "#" appears.
                Text(
                    if (tableCode.isBlank()) "#$pickUpCode" else tableCode,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            // The right-hand pickup code is shown only when the table code is present, so "#code"
            // is never drawn twice. For example, "A3" and "17" show "A3" on the left and "#17" on
            // the right.
            if (!tableCode.isBlank() && !pickUpCode.isBlank()) {
                Text(
                    "#${pickUpCode}",
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }

        }
        // isNullOrBlank covers both the null default and whitespace-only remarks. The smart cast
        // then lets append take remark as non-null.
        if (!remark.isNullOrBlank()) {
            Text(
                text = buildAnnotatedString {
                    // The label and the remark value get different colours within one Text, as in
                    // "<label>: no onions".
                    withStyle(SpanStyle(color = AppColors.colorSecondary)) {
                        append("${stringResource(R.string.confirm_order_remark)}: ")
                    }
                    withStyle(SpanStyle(color = AppColors.colorPrimaryVariant)) {
                        append(remark)
                    }
                },
                style = AppTypography.caption
            )
        }
    }
}
