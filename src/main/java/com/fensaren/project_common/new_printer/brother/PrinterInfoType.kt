/*
 * Names the kinds of printer information, from firmware version to battery.
 */
package com.fensaren.project_common.new_printer.brother

enum class PrinterInfoType {
    FirmVersion,
    Serial,
    Status,
    SystemReport,
    MediaVersion,
    Battery
}
