/*
 * Renders a status label inside a Row from the model's status string. UNPAID shows the unpaid text
 * in a fixed ARGB colour. CANCELLED shows the table_detail_print text in the theme's
 * primary-variant colour. Any other status, or a null model, renders nothing.
 */
package valrotor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.phone_table.R

class StatusLabelComposable(
    private val model: PhoneTableDetailModel?,
) {
    /**
     * Declared as a RowScope extension, so it can only be called with a RowScope receiver, such as
     * inside a Row's content.
     */
    @Composable
    operator fun RowScope.invoke() {
        if (model?.status == "UNPAID") {
            Text(
                text = stringResource(R.string.table_detail_unpaid),
                style = AppTypography.label.copy(color = Color(0xFFFE9817)),
            )
        } else if (model?.status == "CANCELLED") {
            Text(
                text = stringResource(R.string.table_detail_print),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
            )
        }
    }
}
