/*
 * Forwards one receipt, kitchen and printer setting to the Bluetooth sub-kitchen print, taking
 * count and paper type from the receipt setting.
 */
package com.fensaren.talmero.printer.view_model

import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.ReceiptSetting
import kotlin.jvm.internal.Ref

internal suspend fun subElreNorLambda(
    model: PrinterBaseViewModel,
    parentOrderId: String,
    kitchenId: String,
    list: List<String>,
    flag: Ref.BooleanRef,
    receiptSetting: ReceiptSetting,
    kitchenSetting: KitchenSetting,
    printerEntity: PrinterEntity
) {
    // The same flag is wrapped by both the setter and the clearer passed here.
    model.blueToothPrintSubKitchenOrders(
        parentOrderId, kitchenId, receiptSetting.count, receiptSetting.paper_type,
        kitchenSetting, printerEntity.sn, printerEntity, list, PrintCancelNestedSetter(flag), PrintCancelNestedClearer(flag),
    )
}
