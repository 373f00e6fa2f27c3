/*
 * Builds the Compose UI for choosing a printer. The bottom-sheet content reads the Bluetooth
 * device set from the shared AddPrinterViewModel. When that set is null or empty, it shows an
 * empty-state illustration and a cancel row. Otherwise it shows one tappable row per device, which
 * records the choice in the view model and then closes the sheet. The caller owns the sheet state
 * and the coroutine scope, because hiding the sheet is a suspend call that must run in a
 * coroutine. The entry row is a separate tappable line that shows a title and either a subtitle or
 * a select prompt.
 */
package app.printer.ipinput

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun PrinterConnectSelectorSheet(
    printerState: ModalBottomSheetState,
    printerScope: CoroutineScope
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so a device
    // selected here is seen by other composables that share that owner.
    val viewModel = viewModel<AddPrinterViewModel>()
    val bluetoothDevices: Set<BluetoothDevice>? = viewModel.getBluetoothDevices()
    // isNullOrEmpty carries a contract that smart-casts the set to non-null in the else branch, so
    // the device loop needs no null check; a null set and an empty set both take this branch.
    if (bluetoothDevices.isNullOrEmpty())
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_printer_selector_empty),
                contentDescription = null,
                modifier = Modifier
                    .width(160.dp)
                    .height(124.dp)
            )
            Text(
                stringResource(id = R.string.printer_no_bluetooth_printer_found),
                modifier = Modifier
                    .padding(top = 8.dp),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )

            Text(
                stringResource(id = R.string.printer_connect_printer_by_bluetooth),
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 50.dp),
                style = AppTypography.caption.copy(color = AppColors.colorSecondary)
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp),
                color = AppColors.colorGray
            )

            // The cancel row closes the sheet and leaves the selection untouched; hide() suspends
            // while the sheet animates, so it is launched in the caller's scope rather than called
            // from the click lambda.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .clickableNoIndication {
                        printerScope.launch { printerState.hide() }
                    }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(id = R.string.common_cancel),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

        } else {
        // The 1dp spacing over a surface-coloured background lets that colour show between the
        // white rows as thin separators.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.colorGray),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            bluetoothDevices.forEach { device ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .clickableNoIndication {
                            // The device is stored before the hide is launched, so the view model
                            // already holds the new selection while the sheet is closing.
                            viewModel.selectBluetoothDevice(device)
                            printerScope.launch { printerState.hide() }
                        }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A device whose name is null gets an empty label, but its row can still be
                    // tapped and selected.
                    Text(
                        device.name ?: "",
                        style = AppTypography.body.copy(
                            color = if (viewModel.selectedDevice.value == device) {
                                AppColors.dividerAlt
                            } else {
                                AppColors.colorPrimaryVariant
                            }
                        )
                    )
                }
            }

            // This 8dp gap shows the surface background and separates the device list from the
            // cancel row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .clickableNoIndication {
                        printerScope.launch { printerState.hide() }
                    }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(id = R.string.common_cancel),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

        }
    }
}

@Composable
fun PrinterSelectorEntry(title: String, subtitle: String?, select: () -> Unit) {
    // clickable comes before padding in the modifier chain, so the tap area covers the whole
    // padded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickableNoIndication(onClick = select)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )

        // The weighted spacer takes all free width, which pushes the subtitle and arrow icon to
        // the row's end.
        Spacer(modifier = Modifier.weight(1f))

        // A null or blank subtitle such as "" or "  " is replaced by the select prompt in the
        // success colour, while a real subtitle is shown in primary; the text and the colour test
        // the same condition, so they always change together.
        Text(
            text = if (subtitle == null || subtitle.isBlank()) {
                stringResource(R.string.printer_select)
            } else {
                subtitle
            },
            style = AppTypography.caption.copy(
                color = if (subtitle == null || subtitle.isBlank()) {
                    AppColors.colorError
                } else {
                    AppColors.colorPrimaryVariant
                }
            ),
        )

        Image(
            painter = painterResource(id = R.drawable.ic_more_grey),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
