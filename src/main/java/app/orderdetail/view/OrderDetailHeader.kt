/*
 * Draws the white header block of an order detail screen: a title row, and below it an optional
 * remark line. The title row puts the table code, or the pick-up code when there is no table code,
 * at the left, with an optional urge icon before it. When both codes are present, the pick-up code
 * also appears at the right edge. Everything is driven by the four parameters, with no state of
 * its own.
 */
package app.orderdetail.view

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

/**
 * Renders from its arguments only, so it redraws whenever a caller passes different codes, remark
 * or urge flag.
 */
@Composable
fun NormalOrderDetailHeader(
    tableCode: String,
    remark: String? = null,
    pickUpCode: String,
    showUrge: Boolean,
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
            verticalAlignment = Alignment.Top,
        ) {
            // Groups the icon and the title so SpaceBetween in the outer row pushes only the
            // pick-up code to the right edge.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 4dp end padding sits inside the 24dp size, so the icon itself draws at 20dp
                // and leaves a gap before the title.
                if(showUrge){
                    Image(
                        painter = painterResource(id = R.drawable.ic_urge),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).padding(end = 4.dp),
                    )
                }
                // Without a table code the pick-up code is shown as the title
                Text(
                    text = if(tableCode.isBlank()) "#$pickUpCode" else tableCode ,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }
            // For tableCode "A3" and pickUpCode "17" this shows "A3" on the left and "#17" on the
            // right; with a blank tableCode the left already shows "#17", so nothing is repeated
            // here.
            if(!tableCode.isBlank() && !pickUpCode.isBlank()){
                Text(
                    text = "#$pickUpCode",
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }
        }
        // Null, empty and whitespace-only remarks all hide the line.
        if(remark != null && !remark.isBlank()){
            Text(
                text = buildAnnotatedString {
                    // One Text with two spans keeps the label and remark on a shared baseline in
                    // body style, with the label in the secondary color and the remark text in the
                    // primary variant.
                    withStyle(style = SpanStyle(color = AppColors.colorSecondary)) {
                        append(stringResource(R.string.confirm_order_remark) + ": ")
                    }
                    withStyle(style = SpanStyle(color = AppColors.colorPrimaryVariant)) {
                        append(remark)
                    }
                },
                style = AppTypography.body
            )
        }
    }
}
