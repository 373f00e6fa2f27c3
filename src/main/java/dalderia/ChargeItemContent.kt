/*
 * Adds one lazy-list row for a single additional charge. The row shows a localized or raw name,
 * the formatted amount, a menu icon and a divider underneath. Tapping the row stores the charge's
 * key as the reason on the view model and hides the bottom sheet, like the add button, which
 * stores null instead. The entry's deleteDisable flag decides both whether a tap does anything and
 * whether the icon is drawn, so a locked charge looks and acts inert.
 */
package dalderia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.hideSheet
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The map entry is passed so that its key, not the charge model, identifies the charge handed to
 * setReason. The entry is only read here.
 */
internal fun LazyListScope.chargeItem(
    entry: MutableMap.MutableEntry<String, AdditionalChargeModel>,
    model: DaldeRiaViewModel,
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    // Each call adds exactly one item to the list, and that item has no key.
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoIndication {
                    // Charges with deletion disabled ignore taps
                    if (!entry.value.deleteDisable) {
                        // The key is stored before the sheet hides, so whatever reacts to the
                        // closed sheet sees this charge as the chosen reason.
                        model.setReason(entry.key)
                        scope.launch { state.hideSheet() }
                    }
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Three known names map to string resources, and any other name is shown verbatim.
                // For example, "compensation" is translated, while "Parking" appears as is. Weight
                // 1f lets the name take the leftover width.
                Text(
                    text = when (entry.value.name) {
                        "extra_service" -> stringResource(id = R.string.temporary_charge_extra_service)
                        "compensation" -> stringResource(id = R.string.temporary_charge_compensation)
                        "special_food" -> stringResource(id = R.string.temporary_charge_special_food)
                        else -> entry.value.name
                    },
                    modifier = Modifier.weight(1f),
                    style = AppTypography.regular.copy(color = AppColors.colorPrimaryVariant)
                )
                // The amount goes through the shared CurrencyFormatter instance and stays at its
                // natural width to the right of the weighted name.
                Text(
                    text = CurrencyFormatter.instance.formatPrice(entry.value.amount),
                    style = AppTypography.bold.copy(color = AppColors.colorPrimaryVariant)
                )
                // The icon is hidden for locked charges, so the visual cue matches the tap guard
                // above.
                if (!entry.value.deleteDisable) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_more_grey),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
            // The divider starts 16dp in, matching the row's horizontal text padding rather than
            // the screen edge.
            Divider(
                Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray
            )
        }
    }
}
