/*
 * Renders the printer list as a scrolling column of cards. Each card shows the printer's name,
 * model and connection status, plus action buttons. The page reads its printers from
 * BluetoothPrinterListViewModel and builds one card per entry. Each card gets the view model
 * itself and looks up its state by serial number. The connect button sets the connecting flag
 * itself before calling connectPrinter, so the card changes at once. Printers whose printer_type
 * is "lan" skip the status and power-on hint and always offer a test print.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel

/**
 * Builds one card from top to bottom: a status row, the model line, an optional hint, then the
 * buttons. The entity decides LAN handling and goes to the view model actions, sn selects the
 * state, and the two strings are shown as given.
 */
@Composable
fun BluetoothPrinterListItemView(
    printer: PrinterEntity,
    sn: String,
    printerName: String,
    printerModel: String,
    onEditClick: () -> Unit
) {
    // viewModel() resolves against the nearest ViewModelStoreOwner, so under the same owner this
    // is the same instance the page uses.
    val viewModel: BluetoothPrinterListViewModel = viewModel()

    // 无限旋转动画（1.5秒旋转一圈）
    val infiniteTransition = rememberInfiniteTransition()
    // Goes from 0 to -360 degrees linearly over 1500 ms and restarts, giving a steady
    // counterclockwise spin, but it is applied to the icon only while connecting.
    val rotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // 获取打印机状态
    val printerState = viewModel.getPrinterState(sn)
    // Both flags are holders read and written through .value; the connect button sets isConnecting
    // directly before the view model is called.
    val isConnected = printerState.connectSuccess
    val isConnecting = printerState.isConnecting

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 第一行：打印机名称 + 连接状态
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 打印机名称（占满剩余宽度）
            Text(
                text = printerName,
                modifier = Modifier.weight(1f),
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )

            // LAN 打印机不显示连接状态
            if (printer.printer_type != "lan") {
                // 连接状态（右侧）
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The refresh icon shows whenever the printer is not connected but spins only
                    // while isConnecting is true; disconnected and idle gives a still icon.
                    if (!isConnected.value) {
                        // 左侧旋转图标（未连接或连接中时显示）
                        Image(
                            painter = painterResource(R.drawable.ic_connect_refresh),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .rotate(if (isConnecting.value) rotation.value else 0f)
                        )
                    }

                    // 状态文字
                    Text(
                        text = when {
                            // Connecting is tested before connected, so if both flags are true the
                            // card reads as connecting.
                            isConnecting.value -> stringResource(R.string.printer_connecting)
                            isConnected.value -> stringResource(R.string.printer_connected)
                            else -> stringResource(R.string.printer_disconnected)
                        },
                        style = AppTypography.body.copy(
                            color = when {
                                // The colour follows the same order as the text: accent while
                                // connecting, black when connected, errorContainer otherwise.
                                isConnecting.value -> AppColors.colorOnError  // 连接中：accent
                                isConnected.value -> AppColors.colorBlack
                                else -> AppColors.colorOnSecondary
                            }
                        )
                    )
                }
            }
        }

        // 第二行：打印机型号
        Text(
            text = printerModel,
            modifier = Modifier
                .fillMaxWidth()
                ,
            style = AppTypography.body.copy(
                color = AppColors.colorSecondary
            )
        )

        // 第三行：操作提示（仅未连接时显示，LAN 打印机跳过）
        if (isConnected.value) {
            // 已连接：留空
            Spacer(modifier = Modifier)
        } else if (printer.printer_type != "lan") {
            // 未连接：显示开机提示
            Text(
                text = stringResource(R.string.printer_confirm_printer_open),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorGray)
                    .padding(8.dp),
                style = AppTypography.caption.copy(
                    color = AppColors.colorOnSecondary
                )
            )
        }

        // 第四行：操作按钮区
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 按钮右对齐
            Spacer(modifier = Modifier.weight(1f))

            // LAN printers always get the test-print button whatever their flags say; printReceipt
            // receives both the sn and the entity.
            if (isConnected.value || printer.printer_type == "lan") {
                // 已连接状态 - 显示打印测试
                CommonButton(
                    text = stringResource(R.string.printer_print_test),
                    onClick = {
                        viewModel.printReceipt(sn, printer)
                    },
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Medium
                )
            } else {
                // 未连接状态 - 显示连接按钮
                val buttonEnabled = !isConnected.value && !isConnecting.value
                // In this branch isConnected is false, so buttonEnabled comes down to "not
                // connecting". The click handler checks the captured value again. Setting
                // isConnecting first disables the button and starts the spinner before
                // connectPrinter runs.
                CommonButton(
                    text = stringResource(R.string.printer_connect),
                    onClick = {
                        if (buttonEnabled) {
                            // 立即显示连接中状态
                            isConnecting.value = true
                            // 执行连接操作
                            viewModel.connectPrinter(printer)
                        }
                    },
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Medium,
                    enabled = buttonEnabled
                )
            }

            // 编辑按钮
            CommonButton(
                text = stringResource(R.string.printer_edit),
                onClick = onEditClick,
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Medium
            )
        }
    }
}

/**
 * 蓝牙打印机列表页面
 */
@Composable
fun BluetoothPrinterListPage() {
    // The page holds no state of its own; the list comes from the view model, which each card
    // fetches again instead of receiving it as an argument.
    val viewModel: BluetoothPrinterListViewModel = viewModel()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val printers = viewModel.printers

        // No key is given, so items are tracked by position in the list.
        items(printers) { printer ->
            // 缓存 lambda，避免重组
            val editClick = remember(printer) {
                // This is keyed on the entity, so a new PrinterIdAction is built only when the
                // printer at this slot changes, giving the card a stable onEditClick.
                PrinterIdAction(printer)
            }

            // The card gets the entity plus its sn, name and device_name as separate arguments;
            // device_name fills the model line.
            BluetoothPrinterListItemView(
                printer,
                printer.sn,
                printer.name,
                printer.device_name,
                onEditClick = editClick
            )
        }
    }
}
