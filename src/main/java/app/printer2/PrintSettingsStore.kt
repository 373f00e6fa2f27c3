/*
 * Declares a settings holder with string values keyed by item type, a settings object, and keyed
 * updates.
 */
package app.printer2

import com.fensaren.project_common.new_printer.brother.printsettings.PrintSettingsItemType

interface PrintSettingsStore {
    fun getValues(): Map<PrintSettingsItemType, Any>

    fun getSettings(): com.brother.sdk.lmprinter.setting.PrintSettings

    fun applySetting(key: PrintSettingsItemType, message: Any)
}
