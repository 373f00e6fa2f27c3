/*
 * Shows a modal dialog that lists payment devices and returns the user's choice through callbacks.
 * WanDeviceListView holds three pieces of remembered state: the selected device id, whether the
 * "same terminal next time" option is checked, and whether that option was ever tapped. It passes
 * a selected flag and a click lambda to the two stateless row composables, and those rows write
 * back into that state. Confirm looks up the selected device and reports it together with the two
 * default-related flags.
 */
package com.fensaren.zenritra.checkout.ui.view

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
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.checkout.model.PayDeviceListItemModel
import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout

/**
 * Stateless row that shows a selected state only through the chosen icon and its tint, and
 * forwards taps to onClick.
 */
@Composable
fun DeviceListItemView(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The selected icon gets a dividerAlt tint and the unselected icon is drawn untinted.
        // contentDescription is null, so only the text next to the icon describes the row.
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_device_selected
                else R.drawable.ic_device_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = if (selected) ColorFilter.tint(AppColors.dividerAlt) else null
        )
        Text(
            text = name,
            style = AppTypography.bodyText.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Same layout as DeviceListItemView, but with a fixed string label drawn in primaryVariant instead
 * of primary.
 */
@Composable
fun DeviceSetDefaultCheckView(
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_device_selected
                else R.drawable.ic_device_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = if (selected) ColorFilter.tint(AppColors.dividerAlt) else null
        )
        Text(
            text = stringResource(R.string.ghl_pay_same_terminal_next_time),
            style = AppTypography.bodyText.copy(color = AppColors.colorSecondary)
        )
    }
}

/**
 * WAN device list dialog: lets the user pick a device and optionally mark it
 * as the default for next time.
 */
@Composable
fun WanDeviceListView(
    title: String,
    devices: List<PayDeviceListItemModel>?,
    defaultDeviceId: String?,
    selectedDeviceId: String?,
    onCancel: () -> Unit,
    onConfirm: (PayDeviceListItemModel, Boolean, Boolean) -> Unit
) {
    // Preselect: explicit selection, else the default device, else the first device
    var selectedId = remember {
        // The selection is chosen in this order: selectedDeviceId, then defaultDeviceId, then the
        // first device. For example, with selectedDeviceId null and defaultDeviceId "A", "A" is
        // preselected. If all three are null or blank, the id falls back to an empty string.
        mutableStateOf(
            if (selectedDeviceId.isNullOrBlank()) {
                if (!defaultDeviceId.isNullOrBlank()) defaultDeviceId
                else devices?.firstOrNull()?.device_id ?: ""
            } else selectedDeviceId
        )
    }
    // Starts checked only when the preselected device is the default one. Because remember has no
    // keys, this is computed once, and picking a different device later does not update it.
    var isDefault = remember { mutableStateOf(selectedId.value == defaultDeviceId) }
    // Records whether the user tapped the default option at all, whatever its current value.
    val setDefault = remember { mutableStateOf(false) }

    // The empty onDismissRequest and the disabled back and outside-tap dismissal leave the caller
    // as the only party that removes the dialog, through the onCancel or onConfirm callbacks.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        DialogContentLayout {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // ----- Content block -----
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = title,
                        style = AppTypography.titleText.copy(color = AppColors.colorPrimaryVariant),
                        textAlign = TextAlign.Center
                    )
                    // The list grows up to 368dp tall and scrolls once it passes that height.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 368.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null devices list shows no rows. Labels read "Front: 123" for a device
                        // named Front with id 123, and "TID: 123" when the name is null or empty.
                        devices?.forEach { device ->
                            val displayName =
                                (if (!device.name.isNullOrEmpty()) "${device.name}:" else "TID:") +
                                        " ${device.device_id}"
                            // A click only replaces selectedId. Every row then recomposes, so at
                            // most the rows whose id matches show as selected.
                            DeviceListItemView(
                                name = displayName,
                                selected = selectedId.value == device.device_id,
                                onClick = {
                                    selectedId.value = device.device_id
                                }
                            )
                        }
                    }
                    // Every tap flips isDefault and sets setDefault to true. Tapping twice brings
                    // isDefault back to where it started, but setDefault stays true.
                    DeviceSetDefaultCheckView(
                        selected = isDefault.value,
                        onClick = {
                            setDefault.value = true
                            isDefault.value = !isDefault.value
                        }
                    )
                }
                // ----- Buttons row -----
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Cancel passes no state and just calls onCancel.
                    CommonButton(
                        Modifier.weight(1F),
                        stringResource(R.string.common_cancel),
                        ButtonStyle.OutlineAccent,
                        ButtonSize.Dialog,
                        onClick = { onCancel() }
                    )
                    // If no device matches selectedId, for example when the list is null,
                    // onConfirm is not called and the dialog stays open.
                    CommonButton(
                        Modifier.weight(1F),
                        stringResource(R.string.common_confirm),
                        size = ButtonSize.Dialog,
                        onClick = {
                            val device = devices?.find { it.device_id == selectedId.value }
                            device?.let {
                                // The third argument is true only when the user tapped the option
                                // and left it unchecked. For example, if the default device was
                                // preselected (isDefault true) and the user taps once, the result
                                // is (device, false, true). If the option was never tapped, the
                                // result is (device, true, false).
                                onConfirm(
                                    it,
                                    isDefault.value,
                                    setDefault.value && !isDefault.value
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
