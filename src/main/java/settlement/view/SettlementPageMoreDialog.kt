/*
 * Shows a modal "more" menu for the settlement page: a centered title above a height-capped,
 * scrollable list of full-width option rows, each of which forwards its click to a lambda supplied
 * by the caller. SettlementPageMoreDialog chooses which rows appear and passes visibility and
 * dismissal to CommonDialog, while SettlementPageMoreItem draws a single row. No row click here
 * calls onDismissRequest, so closing the dialog after a choice is up to the caller.
 */
package settlement.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R

/**
 * 更多选择弹窗
 *
 */
@Composable
internal fun SettlementPageMoreDialog(
    visible: Boolean,
    onDismissRequest: (() -> Unit),
    onAutoSettlement: (() -> Unit)? = null,
    onAutoSettlementRecord: (() -> Unit),
    onSettlementHistory: (() -> Unit),
) {
    CommonDialog(
        visible = visible,
        onDismissRequest = { onDismissRequest() }
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                modifier = Modifier,
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                ),
                text = stringResource(id = R.string.common_more),
            )
            Spacer(Modifier.size(16.dp))
            // The list is capped at 380dp and scrolls past that. Rows are 80dp with 12dp gaps, so
            // four rows take 4*80 + 3*12 = 356dp and fit, while a fifth row would need 448dp and
            // start scrolling.
            Column(
                modifier = Modifier
                    .heightIn(max = 380.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The auto-settlement row is optional and defaults to null, so the list shows two
                // rows without that handler and three with it.
                if (null != onAutoSettlement) {
                    SettlementPageMoreItem(
                        title = stringResource(id = R.string.settlement_auto_settlement),
                        onClick = onAutoSettlement
                    )
                }
                SettlementPageMoreItem(
                    title = stringResource(id = R.string.settlement_settlement_record),
                    onClick = onAutoSettlementRecord
                )
                SettlementPageMoreItem(
                    title = stringResource(id = R.string.settlement_history),
                    onClick = onSettlementHistory
                )
            }
        }
    }
}

/**
 * Draws one option as a fixed 80dp, full-width row with its title centered both ways; the whole
 * row is the click target and calls onClick directly.
 */
@Composable
fun SettlementPageMoreItem(title: String, onClick: (() -> Unit)) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .border(1.dp, AppColors.colorPrimary, AppShapes.shapeLarge)
            .background(Color.White)
            .clickableNoIndication(onClick = { onClick() }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = title,
            style = AppTypography.label.copy(
                color = AppColors.colorPrimary
            )
        )
    }
}
