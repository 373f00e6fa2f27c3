/*
 * Lets a card's edit callback be a class instance implementing () -> Unit that passes the
 * printer's id to PrinterNavigator.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import com.fensaren.export_db.entity.PrinterEntity
import printer.navigation.PrinterNavigator

// 包装类：持有 printer，点击时用其 id（为空时用 -1）打开编辑
class PrinterIdAction(private val printer: PrinterEntity) : () -> Unit {
    override fun invoke() {
        PrinterNavigator.openEditPrinter(printer.id ?: -1)
    }
}
