/*
 * Draws the add/edit printer form as one Compose screen built around a modal bottom sheet. The
 * string sheetType picks which picker the sheet shows: brand, connect method or Bluetooth printer.
 * A form row sets sheetType and then opens the sheet. Each picker writes its choice into the
 * shared AddPrinterViewModel state and hides the sheet. That state decides which form rows appear,
 * whether Save is enabled, and which of three dialogs are drawn over the page, each dialog opened
 * by a boolean flag in the view model.
 */
package addprinter.page

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.showSheet
import app.theme.AppColors
import app.theme.AppTypography
import app.printer.ipinput.IpInputView
import app.printer.ipinput.LanIpTipsDialog
import app.printer.ipinput.PrinterBrandSheet
import app.printer.ipinput.PrinterConnectMethodSheet
import app.printer.ipinput.PrinterConnectSelectorSheet
import app.printer.ipinput.PrinterNameField
import app.printer.ipinput.PrinterReceiptView
import app.printer.ipinput.PrinterSelectorEntry
import com.fensaren.phone_printer.add_printer.ui.view.PaperWidthSelectorView
import com.fensaren.phone_printer.add_printer.ui.view.PrintModeSelectorView
import printer.navigation.PrinterNavigator
import app.printername.getBrandLabel
import app.printername.getConnectMethodLabel
import kotlinx.coroutines.launch

/**
 * Turns off Android lint's MissingPermission check for the whole composable, so permission-guarded
 * calls made anywhere inside it are not flagged.
 */
@SuppressLint("MissingPermission")
@Composable
fun AddCyveRia() {
    // Throws ClassCastException if this page is hosted by a context that is not an Activity. The
    // Activity is passed to saveAndFinish, which deletes the printer and closes the page.
    val context = LocalContext.current as Activity
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so form values
    // outlive recomposition, and every read below goes to that one object.
    val viewModel: AddPrinterViewModel = viewModel()
    // Held with remember rather than rememberSaveable, so it goes back to the brand picker
    // whenever the composition is recreated. Every row writes this key before it launches
    // showSheet, and that order matters: reversed, the sheet would open on the previous picker. A
    // key with no branch below draws an empty sheet.
    var sheetType by remember { mutableStateOf("select_printer_brand") }
    // Both lambdas receive a sheet state and a coroutine scope. The page side uses them to open
    // the sheet, and each picker uses them to hide it again.
    CommonModalBottomSheetLayout(
        sheetContent = { printerState, printerScope ->
            when (sheetType) {
                "select_printer_brand" -> {
                    // Choosing a brand stores it in printerBrand. Because the page reads that
                    // value, choosing "universal" brings in the connect-method row on the next
                    // recomposition, while any other non-blank brand goes straight to the paper
                    // width selector.
                    PrinterBrandSheet(
                        selectedBrand = viewModel.printerBrand.value,
                        onSelected = {
                            viewModel.printerBrand.value = it
                            printerScope.launch {
                                // hide() is a suspend call, so it has to be launched in the
                                // sheet's scope instead of being run directly inside the click
                                // callback.
                                printerState.hide()
                            }
                        },
                        onCancel = {
                            printerScope.launch {
                                printerState.hide()
                            }
                        }
                    )
                }

                "select_printer_connect_method" -> {
                    // Receives printerType as its current selection. On a pick it stores the
                    // method, launches the hide and then calls openPrinterConnectGuide with the
                    // same value. The hide is launched but not awaited, so the guide call is made
                    // before the sheet has finished closing.
                    PrinterConnectMethodSheet(
                        selectedBrand = viewModel.printerType.value,
                        onSelected = {
                            viewModel.printerType.value = it
                            printerScope.launch {
                                printerState.hide()
                            }

                            PrinterNavigator.openPrinterConnectGuide(
                                it
                            )
                        },
                        onCancel = {
                            printerScope.launch {
                                printerState.hide()
                            }
                        }
                    )
                }

                "select_bluetooth_printer" -> {
                    // This sheet is handed the state and scope directly, so closing it is left to
                    // the sheet itself. The form afterwards only reads viewModel.selectedDevice.
                    PrinterConnectSelectorSheet(
                        printerState = printerState,
                        printerScope = printerScope
                    )
                }

                else -> {
                }
            }
        },
        content = { printerState, printerScope ->
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    AddPrinterComposables.content()
                },
                bottomBar = {
                    /**
                     * Need:
                     * 1. Not empty printerName
                     * 2. 查看打印发票 or 查看厨房发票
                     */
                    val isEnabled = !viewModel.printerName.value.isBlank()
                            && (!viewModel.printerBrand.value.isBlank()
                            && viewModel.printerBrand.value != "universal"
                            || viewModel.printerBrand.value == "universal"
                            && viewModel.printerType.value == "bluetooth"
                            && viewModel.selectedDevice.value != null
                            || viewModel.printerBrand.value == "universal"
                            && viewModel.printerType.value == "lan"
                            && !viewModel.buildIpAddress().isBlank()
                            )
                            && (viewModel.isReceiptEnabled.value
                            || viewModel.isKitchenEnabled.value)
                    CommonDividerBottomView {
                        // Because && binds tighter than ||, the brand test in isEnabled is three
                        // alternatives: a named brand; "universal" plus "bluetooth" with a
                        // selectedDevice; or "universal" plus "lan" with a non-blank
                        // buildIpAddress(). For example, name "Bar", brand "universal", type
                        // "lan", empty IP, receipt on gives false, so Save stays off. In edit mode
                        // the bar shows Delete and Save side by side; otherwise it shows one
                        // full-width Save.
                        if (viewModel.isEditMode) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Delete never looks at isEnabled. Its only effect here is to
                                // raise showDialog, and the confirm dialog drawn at the end of
                                // this function handles what follows.
                                CommonButton(
                                    modifier = Modifier.weight(1.0f),
                                    text = stringResource(id = R.string.common_delete),
                                    style = ButtonStyle.OutlineAccent,
                                    size = ButtonSize.Large,
                                ) {
                                    viewModel.showDialog()
                                }
                                // Both buttons use weight(1f), so they split whatever width is
                                // left after the 12 dp gap into equal halves.
                                CommonButton(
                                    modifier = Modifier.weight(1.0f),
                                    text = stringResource(id = R.string.common_save),
                                    size = ButtonSize.Large,
                                    enabled = isEnabled
                                ) {
                                    // Save runs only when the form is valid, whatever CommonButton
                                    // does with isEnabled.
                                    if (isEnabled)
                                        // checkPrinterExists is the only save call on this page,
                                        // and both layouts of the bottom bar reach it.
                                        viewModel.checkPrinterExists()
                                }
                            }

                        } else {
                            CommonButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(id = R.string.common_save),
                                size = ButtonSize.Large,
                                enabled = isEnabled
                            ) {
                                // Same guard as the Save button in edit mode, so a click on a
                                // disabled button has no effect here either.
                                if (isEnabled)
                                    viewModel.checkPrinterExists()
                            }
                        }
                    }
                },
                backgroundColor = Color.White,
                content = { padding ->
                    val focusManger = LocalFocusManager.current
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(state = rememberScrollState())
                            .padding(padding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Grey header band for the printer details section. The receipt section
                        // further down uses the same modifiers and style.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppColors.colorGray)
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            text = stringResource(id = R.string.printer_printer_info),
                            style = AppTypography.subtitle.copy(
                                color = AppColors.colorPrimaryVariant
                            ),
                        )
                        // isEnabled reads viewModel.printerName, so Save stays off until that
                        // value holds a non-blank name.
                        PrinterNameField()
                        PrinterDivider()
                        // Each selector row follows the same three steps: set sheetType, drop
                        // focus from any text field such as the name or IP input, then launch
                        // showSheet in the sheet's scope.
                        PrinterSelectorEntry(
                            title = stringResource(id = R.string.printer_printer_brand),
                            subtitle = viewModel.printerBrand.value.getBrandLabel(),
                            select = {
                                sheetType = "select_printer_brand"
                                focusManger.clearFocus()
                                printerScope.launch {
                                    showSheet(printerState)
                                }
                            }
                        )
                        PrinterDivider()
                        // The connect-method, Bluetooth and IP rows exist only for brand
                        // "universal". A named brand shows none of them.
                        if (viewModel.printerBrand.value == "universal") {
                            PrinterSelectorEntry(
                                title = stringResource(id = R.string.printer_connect_method),
                                subtitle = viewModel.printerType.value.getConnectMethodLabel(),
                                select = {
                                    sheetType = "select_printer_connect_method"
                                    focusManger.clearFocus()
                                    printerScope.launch {
                                        showSheet(printerState)
                                    }
                                }
                            )
                            PrinterDivider()
                            // The subtitle is the selected device's name, or null while no device
                            // has been chosen.
                            if (viewModel.printerType.value == "bluetooth") {
                                val device = viewModel.selectedDevice.value
                                PrinterSelectorEntry(
                                    title = stringResource(id = R.string.printer_connected_printer),
                                    subtitle = device?.name,
                                    select = {
                                        sheetType = "select_bluetooth_printer"
                                        focusManger.clearFocus()
                                        printerScope.launch {
                                            showSheet(printerState)
                                        }
                                    }
                                )
                                PrinterDivider()
                            }
                            // printerType can equal only one of "bluetooth" and "lan" at a time,
                            // so at most one of these two blocks is drawn.
                            if (viewModel.printerType.value == "lan") {
                                // The click sets isSearchingDevices, which shows LanIpTipsDialog below,
                                // not a search.
                                IpInputView(onTips = {
                                    viewModel.isSearchingDevices.value = true
                                })
                                PrinterDivider()
                            }
                        }
                        // Worked cases: brand "X" makes only isBrandSelected true. Brand
                        // "universal" with type "bluetooth" makes only isUniversalConnected true.
                        // Brand "universal" with a blank type makes both false, which hides both
                        // paper width and print mode. A blank brand also makes both false.
                        val isBrandSelected = !viewModel.printerBrand.value.isBlank()
                                && viewModel.printerBrand.value != "universal"
                        val isUniversalConnected = viewModel.printerBrand.value == "universal"
                                && !viewModel.printerType.value.isBlank()
                        if (isBrandSelected || isUniversalConnected) {
                            // Writes the chosen width straight into printWidth. Nothing else on
                            // this page checks or changes that value.
                            PaperWidthSelectorView(
                                selected = viewModel.printWidth.value,
                                onSelected = { mode ->
                                    viewModel.printWidth.value = mode
                                }
                            )
                            PrinterDivider()
                        }

                        // Print mode is offered only to universal printers that have a connect
                        // method. Named brands never see this row.
                        if (isUniversalConnected) {
                            // The click sets isConnecting, which shows the printer-mode tips
                            // dialog below.
                            PrintModeSelectorView(
                                mode = viewModel.printerMode.value,
                                onTips = { viewModel.isConnecting.value = true },
                                onSelected = {
                                    viewModel.printerMode.value = it
                                }
                            )
                            PrinterDivider()
                        }
                        // Header for the receipt section, styled the same way as the printer
                        // details header above.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppColors.colorGray)
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            text = stringResource(id = R.string.printer_print_receipt),
                            style = AppTypography.subtitle.copy(
                                color = AppColors.colorPrimaryVariant
                            ),
                        )
                        // isEnabled requires isReceiptEnabled or isKitchenEnabled, so at least one
                        // of them must be switched on for Save to work.
                        PrinterReceiptView()
                    }
                }
            )
        })
    /**
     * Delete alert dialog
     */
    if (viewModel.showDialog.value) {
        // Drawn after the scaffold so it sits over the page. Cancel and dismiss both clear
        // showDialog.
        CommonDialog(
            visible = true,
            message = stringResource(id = R.string.printer_delete_printer_confirm),
            confirmClick = {
                viewModel.saveAndFinish(context)
            },
            cancelClick = {
                viewModel.showDialog.value = false
            },
            onDismissRequest = {
                viewModel.showDialog.value = false
            }
        )
    }
    /** Printer mode tips */
    if (viewModel.isConnecting.value) {
        // Confirm and dismiss both clear isConnecting, so the tips show again on the next
        // click.
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.printer_printer_mode),
            message = stringResource(id = R.string.printer_printer_mode_tips),
            confirmText = stringResource(id = R.string.common_got_it),
            arrangement = ButtonArrangement.Single,
            confirmClick = {
                viewModel.isConnecting.value = false
            },
            onDismissRequest = {
                viewModel.isConnecting.value = false
            }
        )
    }
    // The IP field's tips click is the only place on this page that sets isSearchingDevices.
    // Confirm and dismiss both clear it, so the dialog closes either way.
    if (viewModel.isSearchingDevices.value) {
        LanIpTipsDialog(
            onConfirm = {
                viewModel.isSearchingDevices.value = false
            },
            onDismissRequest = {
                viewModel.isSearchingDevices.value = false
            }
        )
    }
}

/**
 * A 1 dp grey line drawn between form rows. The start padding comes before fillMaxWidth, so the
 * line is inset 16 dp from the start and fills the rest of the width.
 */
@Composable
fun PrinterDivider() {
    Divider(
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth()
            .height(1.dp),
        color = AppColors.colorGray,
    )
}
