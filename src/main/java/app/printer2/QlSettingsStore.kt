/*
 * Mirrors a QLPrintSettings object as a map from PrintSettingsItemType to text. The map is filled
 * once at construction and read through getValues; later edits are decoded back into the SDK
 * object by applySetting. getSettings exposes that same object, so edits made through applySetting
 * reach whoever holds it. The handled keys differ from the PT store: CUT_AT_END and the three
 * bi-color enhancement values appear, while cutmark, cut pause, half cut, chain, special tape and
 * vanishing margin do not. applySetting leaves the map untouched, so map text and object can drift
 * apart unless callers update both.
 */
package app.printer2

import android.content.Context
import com.brother.sdk.lmprinter.PrinterModel
import com.brother.sdk.lmprinter.setting.PrintImageSettings
import com.brother.sdk.lmprinter.setting.QLPrintSettings
import com.fensaren.project_common.R
import com.fensaren.project_common.new_printer.brother.printsettings.PrintSettingsItemType
import app.util.NumberParser
import app.util.WorkPaths
import com.brother.sdk.lmprinter.setting.PrintSettings

/**
 * context serves only the WORK_PATH branch. printerModel sizes the QLPrintSettings and is recorded
 * under PRINTER_MODEL, a key applySetting ignores.
 */
class QlSettingsStore(val context: Context, val printerModel: PrinterModel) :
    PrintSettingsStore {
    /**
     * Declared before init, which reads it. Replacing it later would not refresh settingsValues.
     */
    var realSettings = QLPrintSettings(this.printerModel)
    var settingsValues: MutableMap<PrintSettingsItemType, String> =
        mutableMapOf()

    /**
     * Runs once, after both property initializers above it. Each entry is text: enum names,
     * toString numbers, or ON and OFF for booleans.
     */
    init {
        getValues()[PrintSettingsItemType.PRINTER_MODEL] = printerModel.name
        getValues()[PrintSettingsItemType.SCALE_MODE] = realSettings.scaleMode.name
        getValues()[PrintSettingsItemType.SCALE_VALUE] = realSettings.scaleValue.toString()
        getValues()[PrintSettingsItemType.ORIENTATION] = realSettings.printOrientation.name
        getValues()[PrintSettingsItemType.ROTATION] = realSettings.imageRotation.name
        getValues()[PrintSettingsItemType.HALFTONE] = realSettings.halftone.name
        getValues()[PrintSettingsItemType.HORIZONTAL_ALIGNMENT] = realSettings.hAlignment.name
        getValues()[PrintSettingsItemType.VERTICAL_ALIGNMENT] = realSettings.vAlignment.name
        getValues()[PrintSettingsItemType.COMPRESS_MODE] = realSettings.compress.name
        getValues()[PrintSettingsItemType.HALFTONE_THRESHOLD] =
            realSettings.halftoneThreshold.toString()
        // Integers are written with toString so applySetting can parse them back. For example,
        // numCopies 1 is stored as "1".
        getValues()[PrintSettingsItemType.NUM_COPIES] = realSettings.numCopies.toString()
        getValues()[PrintSettingsItemType.SKIP_STATUS_CHECK] =
            if (realSettings.isSkipStatusCheck) "ON" else "OFF"
        getValues()[PrintSettingsItemType.PRINT_QUALITY] = realSettings.printQuality.name
        getValues()[PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA] =
            if (realSettings.isTrimTrailingBlankData) "ON" else "OFF"

        // null becomes an empty string here. No applySetting input can set workPath back to null.
        getValues()[PrintSettingsItemType.WORK_PATH] = realSettings.workPath ?: ""
        getValues()[PrintSettingsItemType.LABEL_SIZE] = realSettings.labelSize.name
        getValues()[PrintSettingsItemType.AUTO_CUT_FOR_EACH_PAGE_COUNT] =
            realSettings.autoCutForEachPageCount.toString()
        getValues()[PrintSettingsItemType.AUTO_CUT] = if (realSettings.isAutoCut) "ON" else "OFF"
        // CUT_AT_END is handled only in this store. In the PT store the same key falls to its
        // empty else branch.
        getValues()[PrintSettingsItemType.CUT_AT_END] = if (realSettings.isCutAtEnd) "ON" else "OFF"

        getValues()[PrintSettingsItemType.RESOLUTION] = realSettings.resolution.name
        // The three bi-color values are stored as integer text and read back with parseInt.
        getValues()[PrintSettingsItemType.BI_COLOR_RED_ENHANCEMENT] =
            realSettings.biColorRedEnhancement.toString()
        getValues()[PrintSettingsItemType.BI_COLOR_GREEN_ENHANCEMENT] =
            realSettings.biColorGreenEnhancement.toString()
        getValues()[PrintSettingsItemType.BI_COLOR_BLUE_ENHANCEMENT] =
            realSettings.biColorBlueEnhancement.toString()
        getValues()[PrintSettingsItemType.FEED_DIRECTION_MARGINS] =
            realSettings.feedDirectionMargins.toString()
    }

    /**
     * Returns the live QLPrintSettings as PrintSettings without copying it.
     */
    override fun getSettings(): PrintSettings {
        return realSettings
    }

    /**
     * Returns the map itself, so writes through the result change settingsValues directly.
     */
    override fun getValues(): MutableMap<PrintSettingsItemType, String> {
        return settingsValues
    }

    // Enum settings are matched by name; an unknown name sets null
    override fun applySetting(key: PrintSettingsItemType, message: Any) {
        // Each branch sets exactly one QLPrintSettings property from message. Unlisted keys hit
        // the empty else and are silently ignored.
        when (key) {
            PrintSettingsItemType.SCALE_MODE -> {
                var _enum: PrintImageSettings.ScaleMode? = null
                for (sm in PrintImageSettings.ScaleMode.values()) {
                    // Matching needs message to be a String equal to the constant's name. An enum
                    // value or different casing matches nothing and stores null.
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.scaleMode = _enum
            }

            PrintSettingsItemType.SCALE_VALUE -> {
                // scaleValue alone is parsed as a Float. Text such as "0.5" goes through toString
                // and then parseFloat.
                realSettings.scaleValue = NumberParser.parseFloat(message.toString())
            }

            PrintSettingsItemType.ORIENTATION -> {
                var _enum: PrintImageSettings.Orientation? = null
                for (sm in PrintImageSettings.Orientation.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.printOrientation = _enum
            }

            PrintSettingsItemType.ROTATION -> {
                var _enum: PrintImageSettings.Rotation? = null
                for (sm in PrintImageSettings.Rotation.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.imageRotation = _enum
            }

            PrintSettingsItemType.HALFTONE -> {
                var _enum: PrintImageSettings.Halftone? = null
                for (sm in PrintImageSettings.Halftone.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.halftone = _enum
            }

            PrintSettingsItemType.HORIZONTAL_ALIGNMENT -> {
                var _enum: PrintImageSettings.HorizontalAlignment? = null
                for (sm in PrintImageSettings.HorizontalAlignment.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.hAlignment = _enum
            }

            PrintSettingsItemType.VERTICAL_ALIGNMENT -> {
                var _enum: PrintImageSettings.VerticalAlignment? = null
                for (sm in PrintImageSettings.VerticalAlignment.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.vAlignment = _enum
            }

            PrintSettingsItemType.COMPRESS_MODE -> {
                var _enum: PrintImageSettings.CompressMode? = null
                for (sm in PrintImageSettings.CompressMode.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.compress = _enum
            }

            PrintSettingsItemType.HALFTONE_THRESHOLD -> {
                realSettings.halftoneThreshold = NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.NUM_COPIES -> {
                realSettings.numCopies = NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.SKIP_STATUS_CHECK -> {
                // Only the exact String ON yields true. A Boolean true passed as message compares
                // unequal to "ON", so it yields false.
                realSettings.isSkipStatusCheck = message == "ON"
            }

            PrintSettingsItemType.PRINT_QUALITY -> {
                var _enum: PrintImageSettings.PrintQuality? = null
                for (sm in PrintImageSettings.PrintQuality.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.printQuality = _enum
            }

            PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA -> {
                realSettings.isTrimTrailingBlankData = message == "ON"
            }

            PrintSettingsItemType.WORK_PATH -> {
                // Any message other than the localized in_app_folder text selects the external
                // folder path.
                realSettings.workPath = if (message == context.getString(R.string.in_app_folder)) WorkPaths.inAppFolderPath(context) else WorkPaths.externalFolderPath(context)
            }

            PrintSettingsItemType.LABEL_SIZE -> {
                var _enum: QLPrintSettings.LabelSize? = null
                for (sm in QLPrintSettings.LabelSize.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                // Uses QLPrintSettings.LabelSize, so label-size names are checked against this
                // enum only.
                realSettings.labelSize = _enum
            }

            PrintSettingsItemType.AUTO_CUT -> {
                realSettings.isAutoCut = message == "ON"
            }

            PrintSettingsItemType.CUT_AT_END -> {
                // Same exact ON test as AUTO_CUT. OFF or any other value clears the flag.
                realSettings.isCutAtEnd = message == "ON"
            }

            PrintSettingsItemType.RESOLUTION -> {
                var _enum: PrintImageSettings.Resolution? = null
                for (sm in PrintImageSettings.Resolution.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.resolution = _enum
            }

            PrintSettingsItemType.AUTO_CUT_FOR_EACH_PAGE_COUNT -> {
                realSettings.autoCutForEachPageCount =
                    NumberParser.parseInt(message.toString())
            }

            // The red, green and blue branches each parse their own text independently. For
            // example, "2" sets biColorRedEnhancement to 2.
            PrintSettingsItemType.BI_COLOR_RED_ENHANCEMENT -> {
                realSettings.biColorRedEnhancement = NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.BI_COLOR_GREEN_ENHANCEMENT -> {
                realSettings.biColorGreenEnhancement =
                    NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.BI_COLOR_BLUE_ENHANCEMENT -> {
                realSettings.biColorBlueEnhancement =
                    NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.FEED_DIRECTION_MARGINS -> {
                // Last handled key. Like the rest, it writes only realSettings and leaves
                // settingsValues unchanged.
                realSettings.feedDirectionMargins = NumberParser.parseInt(message.toString())
            }

            else -> {

            }
        }
    }
}
