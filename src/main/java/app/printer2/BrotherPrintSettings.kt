/*
 * Holds one printer model's print settings twice: as an SDK MWPrintSettings object, and as a map
 * of strings keyed by item type. The constructor builds the settings from the model's defaults and
 * copies each field into the map as an enum name, number text, ON/OFF flag or path. applySetting
 * turns an incoming value back into the SDK type and writes it only to the settings object.
 * getSettings returns that object, while the map keeps whatever strings it was given.
 */
package app.printer2

import android.content.Context
import app.util.NumberParser
import app.util.WorkPaths
import com.brother.sdk.lmprinter.PrinterModel
import com.brother.sdk.lmprinter.setting.MWPrintSettings
import com.brother.sdk.lmprinter.setting.PrintImageSettings
import com.fensaren.project_common.R
import com.fensaren.project_common.new_printer.brother.printsettings.PrintSettingsItemType

/**
 * The printer model is fixed at construction; PRINTER_MODEL has no branch in applySetting, so it
 * cannot be changed later.
 */
class BrotherPrintSettings(val context: Context, val printerModel: PrinterModel) :
    PrintSettingsStore  {

    /**
     * getValues hands out this same instance, so edits a caller makes show up here and in every
     * later getValues call.
     */
    private val values: MutableMap<PrintSettingsItemType, String> = mutableMapOf()
    /**
     * This object is never replaced, so getSettings always returns the instance that applySetting
     * mutates.
     */
    private var printSettings: MWPrintSettings =
        MWPrintSettings(printerModel)

    /**
     * Booleans become "ON" or "OFF" to match the strings applySetting compares against, and a null
     * work path is stored as an empty string.
     */
    init {
        values[PrintSettingsItemType.PRINTER_MODEL] = printerModel.name
        values[PrintSettingsItemType.SCALE_MODE] = printSettings.scaleMode.name
        values[PrintSettingsItemType.SCALE_VALUE] = printSettings.scaleValue.toString()
        values[PrintSettingsItemType.ORIENTATION] = printSettings.printOrientation.name
        values[PrintSettingsItemType.ROTATION] = printSettings.imageRotation.name
        values[PrintSettingsItemType.HALFTONE] = printSettings.halftone.name
        values[PrintSettingsItemType.HORIZONTAL_ALIGNMENT] =
            printSettings.hAlignment.name
        values[PrintSettingsItemType.VERTICAL_ALIGNMENT] =
            printSettings.vAlignment.name
        values[PrintSettingsItemType.COMPRESS_MODE] = printSettings.compress.name
        values[PrintSettingsItemType.HALFTONE_THRESHOLD] =
            printSettings.halftoneThreshold.toString()
        values[PrintSettingsItemType.NUM_COPIES] = printSettings.numCopies.toString()
        values[PrintSettingsItemType.SKIP_STATUS_CHECK] =
            if (printSettings.isSkipStatusCheck) "ON" else "OFF"
        values[PrintSettingsItemType.PRINT_QUALITY] = printSettings.printQuality.name
        values[PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA] =
            if (printSettings.isTrimTrailingBlankData) "ON" else "OFF"
        values[PrintSettingsItemType.WORK_PATH] = printSettings.workPath ?: ""
        values[PrintSettingsItemType.PAPER_SIZE] = printSettings.paperSize.name
    }

    override fun getValues(): MutableMap<PrintSettingsItemType, String> {
        return values
    }

    override fun getSettings(): com.brother.sdk.lmprinter.setting.PrintSettings {
        return printSettings
    }

    /**
     * Branches on key and converts message into that field's type; keys without a branch, such as
     * PRINTER_MODEL, do nothing.
     */
    override fun applySetting(key: PrintSettingsItemType, message: Any) {
        when (key) {
            PrintSettingsItemType.WORK_PATH -> {
                // Any message other than the in_app_folder text, including a non-String value,
                // selects the other folder path.
                printSettings.workPath =
                    if (message == context.getString(R.string.in_app_folder))
                        WorkPaths.inAppFolderPath(context) else WorkPaths.otherFolderPath(context)
            }
            PrintSettingsItemType.SCALE_MODE -> {
                // Enum keys match message against constant names exactly; an unknown name, a
                // different letter case or a non-String message matches nothing, so firstOrNull
                // hands null to the setter. The same rule holds for every enum branch below.
                printSettings.scaleMode = PrintImageSettings.ScaleMode.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.ORIENTATION -> {
                printSettings.printOrientation = PrintImageSettings.Orientation.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.ROTATION -> {
                printSettings.imageRotation = PrintImageSettings.Rotation.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.HALFTONE -> {
                printSettings.halftone = PrintImageSettings.Halftone.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.HORIZONTAL_ALIGNMENT -> {
                printSettings.hAlignment = PrintImageSettings.HorizontalAlignment.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.VERTICAL_ALIGNMENT -> {
                printSettings.vAlignment = PrintImageSettings.VerticalAlignment.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.COMPRESS_MODE -> {
                printSettings.compress = PrintImageSettings.CompressMode.values()
                    .firstOrNull { it.name == message }
            }
            PrintSettingsItemType.SCALE_VALUE -> {
                // message may be any type, so toString runs first; for example, a Float 1.5
                // arrives at the parser as "1.5".
                printSettings.scaleValue = NumberParser.parseFloat(
                    message.toString()
                )
            }
            PrintSettingsItemType.HALFTONE_THRESHOLD -> {
                printSettings.halftoneThreshold =
                    NumberParser.parseInt(
                        message.toString()
                    )
            }
            PrintSettingsItemType.NUM_COPIES -> {
                // Parsed the same way as the threshold; for example, an Int 2 becomes "2" before
                // parsing.
                printSettings.numCopies = NumberParser.parseInt(
                    message.toString()
                )
            }
            PrintSettingsItemType.SKIP_STATUS_CHECK -> {
                // Only the exact String "ON" gives true; "on", "OFF" and even a Boolean true all
                // give false.
                printSettings.isSkipStatusCheck = message == "ON"
            }
            PrintSettingsItemType.PRINT_QUALITY -> {
                printSettings.printQuality =
                    PrintImageSettings.PrintQuality.values().firstOrNull { it.name == message }
            }
            PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA -> {
                printSettings.isTrimTrailingBlankData = message == "ON"
            }
            PrintSettingsItemType.PAPER_SIZE -> {
                printSettings.paperSize =
                    MWPrintSettings.PaperSize.values().firstOrNull { it.name == message }
            }
            else -> {}
        }
    }
}
