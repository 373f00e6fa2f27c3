/*
 * The read-only amount field of the checkout sheets (tips, discount): the text typed on the sheet's
 * keypad, a percent sign after a rate, and a clear icon. A tap on the field goes to onClick; the
 * text itself changes only through the keypad.
 */
package checkout.field

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * showRecordAction marks a rate: the text is followed by "%". With onClear, a clear icon shows
 * while there is text and hands the tap to it.
 */
@Composable
fun CheckoutField(
    text: String,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit = {},
    showRecordAction: Boolean = false,
    onClear: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxWidth()
            .height(48.dp)
            .clip(AppShapes.mediumShape)
            .background(AppColors.colorLightGray)
            .border(1.dp, AppColors.colorDisabled, AppShapes.mediumShape)
            .clickableNoIndication { onClick() }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = if (showRecordAction && text.isNotEmpty()) "$text%" else text,
                style = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (onClear != null && text.isNotEmpty()) {
            Image(
                painter = painterResource(R.drawable.ic_common_input_clear),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickableNoIndication { onClear() },
            )
        }
    }
}
