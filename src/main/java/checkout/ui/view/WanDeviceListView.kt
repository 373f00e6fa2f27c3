/*
 * Shows a modal dialog for choosing one payment device from a list, plus a checkbox for using the
 * same terminal next time. WanDeviceListView keeps three pieces of remembered state: the selected
 * device_id, the checkbox value, and whether the checkbox was ever clicked. It hands these to
 * DeviceListItemView and DeviceSetDefaultCheckView, which hold no state and only draw rows and
 * report clicks. Confirm looks up the selected id in the list and reports the device, the checkbox
 * value and a remove flag. Cancel calls onCancel directly.
 */
package checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication

import com.fensaren.data.checkout.model.PayDeviceListItemModel
import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

/**
 * Draws one device row that is clickable across its full width with no press indication. Selection
 * comes from the caller: a selected row swaps the icon and tints it with the primary color, and an
 * unselected row draws the icon untinted.
 */
@Composable
fun DeviceListItemView(name: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(if (selected) R.drawable.ic_device_selected else R.drawable.ic_device_unselected),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = if (selected) ColorFilter.tint(AppColors.colorPrimary) else null
        )
        Text(
            name,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Uses the same row layout and icon switching as DeviceListItemView but with a fixed label. The
 * caller owns the checked value and must flip it in onClick.
 */
@Composable
fun DeviceSetDefaultCheckView(checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(if (checked) R.drawable.ic_device_selected else R.drawable.ic_device_unselected),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = if (checked) ColorFilter.tint(AppColors.colorPrimary) else null
        )
        Text(
            stringResource(R.string.ghl_pay_same_terminal_next_time),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
    }
}

/**
 * The remember blocks have no keys, so all initial values are worked out once on first
 * composition. Later changes to devices, currentId or defaultId do not reset the selection or the
 * checkbox.
 */
@Composable
fun WanDeviceListView(
    title: String,
    devices: List<PayDeviceListItemModel>?,
    currentId: String?,
    defaultId: String?,
    onCancel: () -> Unit,
    onConfirm: (device: PayDeviceListItemModel, checked: Boolean, remove: Boolean) -> Unit
) {
    // Prefer the default device, then the current one, then the first in the list
    val selectedId = remember {
        // For example, with defaultId blank and currentId "7", "7" is selected. If both ids are
        // blank and the list is null or empty, no device can match, and Confirm does nothing.
        mutableStateOf(
            if (!defaultId.isNullOrBlank()) defaultId
            else if (!currentId.isNullOrBlank()) currentId
            else devices?.firstOrNull()?.device_id ?: ""
        )
    }
    val defaultChecked = remember {
        // The checkbox starts checked only when the initially chosen id equals currentId. With
        // defaultId "5" and currentId "7", "5" is selected and the box starts unchecked. With
        // defaultId blank and currentId "7", it starts checked.
        mutableStateOf(selectedId.value == currentId)
    }
    // Records whether the checkbox was clicked at least once. It is never reset, so clicking twice
    // back to the starting value still counts as toggled.
    val userToggled = remember { mutableStateOf(false) }

    // The empty onDismissRequest and both dismiss flags set to false mean back press and outside
    // taps do nothing. The dialog stays up until the caller stops composing it, normally from a
    // button callback.
    Dialog(
        onDismissRequest = {},
        DialogProperties(dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,)
    ) {
        DialogContentLayout {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        title,
                        style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                        textAlign = TextAlign.Center
                    )

                    // Device selection: grows up to 368dp tall and scrolls past that.
                    Column(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 368.dp).verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // With a null list no rows show, but the checkbox still does. Rows sharing
                        // a device_id show as selected together. A row reads "Front: 123", or
                        // "TID: 123" for a terminal without a name.
                        devices?.forEach {
                            DeviceListItemView(
                                name = (if (!it.name.isNullOrEmpty()) "${it.name}:" else "TID:") + " ${it.device_id}",
                                selected = it.device_id == selectedId.value
                            ) {
                                // Picking a row changes only selectedId. The checkbox keeps its
                                // value whichever device is picked.
                                selectedId.value = it.device_id
                            }
                        }
                    }

                    DeviceSetDefaultCheckView(
                        defaultChecked.value
                    ) {
                        // Marks the interaction before flipping, so the remove flag sent on
                        // Confirm reflects that the user touched the box.
                        userToggled.value = true
                        defaultChecked.value = !defaultChecked.value
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Reads no dialog state, so pending selection and checkbox changes are
                    // discarded.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.common_cancel),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Dialog,
                        onClick = onCancel
                    )
                    // If no listed device has the selected id, the handler returns without calling
                    // onConfirm and the dialog stays open. Remove is true only when the user
                    // toggled and the box ends unchecked. Started checked and then unchecked gives
                    // checked=false, remove=true. Started unchecked and never touched gives
                    // remove=false.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.common_confirm),
                        size = ButtonSize.Dialog,
                        onClick = {
                            val device =
                                devices?.firstOrNull { it.device_id == selectedId.value }
                                    ?: return@CommonButton
                            onConfirm(device, defaultChecked.value, userToggled.value && (!defaultChecked.value))
                        }
                    )
                }
            }
        }
    }
}
