/*
 * Keeps one SDK PJPrintSettings object for the given printer model, next to a map of display
 * values keyed by PrintSettingsItemType. The init block fills the map from the object's starting
 * values: enums become their names, numbers become strings, booleans become "ON"/"OFF", and the
 * paper size stays an object. applySetting reverses that encoding for one key at a time and writes
 * the result into the settings object, which getSettings then hands out for printing. The map is
 * filled in init, and applySetting stores each handled message in it next to the settings object.
 */
package app.printer2

import android.content.Context
import app.util.NumberParser
import app.util.WorkPaths
import com.brother.sdk.lmprinter.PrinterModel
import com.brother.sdk.lmprinter.setting.PJPaperSize
import com.brother.sdk.lmprinter.setting.PJPrintSettings
import com.brother.sdk.lmprinter.setting.PJPrintSettings.Density
import com.brother.sdk.lmprinter.setting.PJPrintSettings.FeedMode
import com.brother.sdk.lmprinter.setting.PJPrintSettings.PaperInsertionPosition
import com.brother.sdk.lmprinter.setting.PJPrintSettings.PaperType
import com.brother.sdk.lmprinter.setting.PJPrintSettings.PrintSpeed
import com.brother.sdk.lmprinter.setting.PJPrintSettings.RollCase
import com.brother.sdk.lmprinter.setting.PrintImageSettings.CompressMode
import com.brother.sdk.lmprinter.setting.PrintImageSettings.Halftone
import com.brother.sdk.lmprinter.setting.PrintImageSettings.HorizontalAlignment
import com.brother.sdk.lmprinter.setting.PrintImageSettings.Orientation
import com.brother.sdk.lmprinter.setting.PrintImageSettings.PrintQuality
import com.brother.sdk.lmprinter.setting.PrintImageSettings.Rotation
import com.brother.sdk.lmprinter.setting.PrintImageSettings.ScaleMode
import com.brother.sdk.lmprinter.setting.PrintImageSettings.VerticalAlignment
import com.fensaren.project_common.R
import com.fensaren.project_common.new_printer.brother.printsettings.PrintSettingsItemType
import com.brother.sdk.lmprinter.setting.PrintSettings

/**
 * Implements PrintSettingsStore. The context is needed only to resolve the in-app folder label and
 * to build work paths for WORK_PATH.
 */
class PjSettingsStore(val context: Context, val printerModel: PrinterModel) : PrintSettingsStore {
    /**
     * Created once from printerModel. init reads its starting field values, and applySetting
     * mutates this same instance.
     */
    private var printSettings : PJPrintSettings = PJPrintSettings(printerModel)
    // must match the types in getting/setting functions below!
    private var settingValues: MutableMap<PrintSettingsItemType, Any> = mutableMapOf()

    /**
     * The encoding chosen here for each key must be what applySetting parses back. For example, a
     * boolean stored as "ON" is later read with message == "ON".
     */
    init {
        // PRINTER_MODEL has no branch in applySetting, so it falls to the else branch and cannot
        // be changed after construction.
        settingValues[PrintSettingsItemType.PRINTER_MODEL] = printerModel.name
        // Stored as the PJPaperSize object itself rather than a string, because applySetting casts
        // the message straight back to PJPaperSize.
        settingValues[PrintSettingsItemType.PAPER_SIZE] = printSettings.paperSize
        settingValues[PrintSettingsItemType.SCALE_MODE] = printSettings.scaleMode.name
        settingValues[PrintSettingsItemType.SCALE_VALUE] = printSettings.scaleValue.toString()
        settingValues[PrintSettingsItemType.ORIENTATION] = printSettings.printOrientation.name
        settingValues[PrintSettingsItemType.ROTATION] = printSettings.imageRotation.name
        settingValues[PrintSettingsItemType.HALFTONE] = printSettings.halftone.name
        settingValues[PrintSettingsItemType.HORIZONTAL_ALIGNMENT] = printSettings.hAlignment.name
        settingValues[PrintSettingsItemType.VERTICAL_ALIGNMENT] = printSettings.vAlignment.name
        settingValues[PrintSettingsItemType.COMPRESS_MODE] = printSettings.compress.name
        settingValues[PrintSettingsItemType.HALFTONE_THRESHOLD] = printSettings.halftoneThreshold.toString()
        settingValues[PrintSettingsItemType.NUM_COPIES] = printSettings.numCopies.toString()
        // Booleans are written as "ON"/"OFF". applySetting treats only the exact string "ON" as
        // true.
        settingValues[PrintSettingsItemType.SKIP_STATUS_CHECK] = if (printSettings.isSkipStatusCheck) "ON" else "OFF"
        settingValues[PrintSettingsItemType.PRINT_QUALITY] = printSettings.printQuality.name
        settingValues[PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA] = if (printSettings.isTrimTrailingBlankData) "ON" else "OFF"
        // A null work path is stored as "". Passed back through applySetting, "" does not equal
        // the in-app folder label, so it selects the temporary folder.
        settingValues[PrintSettingsItemType.WORK_PATH] = printSettings.workPath ?: ""

        settingValues[PrintSettingsItemType.PAPER_TYPE] = printSettings.paperType.name
        settingValues[PrintSettingsItemType.PAPER_INSERTION_POSITION] = printSettings.paperInsertionPosition.name
        settingValues[PrintSettingsItemType.FEED_MODE] = printSettings.feedMode.name
        settingValues[PrintSettingsItemType.EXTRA_FEED_DOTS] = printSettings.extraFeedDots.toString()
        settingValues[PrintSettingsItemType.DENSITY] = printSettings.density.name
        settingValues[PrintSettingsItemType.ROLL_CASE] = printSettings.rollCase.name
        settingValues[PrintSettingsItemType.PRINT_SPEED] = printSettings.printSpeed.name
        settingValues[PrintSettingsItemType.USING_CARBON_COPY_PAPER] = if (printSettings.isUsingCarbonCopyPaper) "ON" else "OFF"
        settingValues[PrintSettingsItemType.PRINT_DASH_LINE] = if (printSettings.isPrintDashLine) "ON" else "OFF"
        // Stored as the number's string form, matching the parseInt used for this key in
        // applySetting.
        settingValues[PrintSettingsItemType.FORCE_STRETCH_PRINTABLE_AREA] = printSettings.forceStretchPrintableArea.toString()
    }

    /**
     * Returns the live settings object typed as PrintSettings. Later applySetting calls change
     * what the caller already holds.
     */
    override fun getSettings(): PrintSettings {
        return printSettings
    }
    /**
     * Exposes the same mutable map under the read-only Map type. The map is not copied.
     */
    override fun getValues(): Map<PrintSettingsItemType, Any> {
        return settingValues
    }

    /**
     * Each enum branch looks up the constant whose name equals message exactly. A non-String
     * message, or a name that differs even in case, matches nothing, and firstOrNull then assigns
     * null to that property.
     */
    override fun applySetting(key: PrintSettingsItemType, message: Any) {
        when (key) {
            PrintSettingsItemType.PAPER_SIZE -> {
                // The cast throws ClassCastException if the message is not a PJPaperSize.
                printSettings.paperSize = message as PJPaperSize?
            }
            PrintSettingsItemType.SCALE_MODE -> {
                printSettings.scaleMode = ScaleMode.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.SCALE_VALUE -> {
                // toString lets callers pass either a number or its text. For example, 1.5 and
                // "1.5" both reach the parser as "1.5".
                printSettings.scaleValue = NumberParser.parseFloat(message.toString())
            }
            PrintSettingsItemType.ORIENTATION -> {
                printSettings.printOrientation = Orientation.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.ROTATION -> {
                printSettings.imageRotation = Rotation.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.HALFTONE -> {
                printSettings.halftone = Halftone.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.HALFTONE_THRESHOLD -> {
                printSettings.halftoneThreshold = NumberParser.parseInt(message.toString())
            }
            PrintSettingsItemType.HORIZONTAL_ALIGNMENT -> {
                printSettings.hAlignment = HorizontalAlignment.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.VERTICAL_ALIGNMENT -> {
                printSettings.vAlignment = VerticalAlignment.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.COMPRESS_MODE -> {
                printSettings.compress = CompressMode.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.NUM_COPIES -> {
                printSettings.numCopies = NumberParser.parseInt(message.toString())
            }
            PrintSettingsItemType.SKIP_STATUS_CHECK -> {
                // Any value other than the exact string "ON", such as "on" or true, sets this to
                // false.
                printSettings.isSkipStatusCheck = message == "ON"
            }
            PrintSettingsItemType.PRINT_QUALITY -> {
                printSettings.printQuality = PrintQuality.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA -> {
                printSettings.isTrimTrailingBlankData = message == "ON"
            }
            PrintSettingsItemType.WORK_PATH -> {
                // Compares against the localized in-app folder label. Every other message,
                // including the "" seeded by init, chooses the temporary folder.
                printSettings.workPath = if (message == context.getString(R.string.in_app_folder)) WorkPaths.inAppFolder(context) else WorkPaths.inTemporaryFolder(context)
            }

            PrintSettingsItemType.PAPER_TYPE -> {
                printSettings.paperType = PaperType.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.PAPER_INSERTION_POSITION -> {
                printSettings.paperInsertionPosition = PaperInsertionPosition.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.FEED_MODE -> {
                printSettings.feedMode = FeedMode.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.EXTRA_FEED_DOTS -> {
                printSettings.extraFeedDots = NumberParser.parseInt(message.toString())
            }
            PrintSettingsItemType.DENSITY -> {
                printSettings.density = Density.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.ROLL_CASE -> {
                printSettings.rollCase = RollCase.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.PRINT_SPEED -> {
                printSettings.printSpeed = PrintSpeed.values().firstOrNull{it.name == message}
            }
            PrintSettingsItemType.USING_CARBON_COPY_PAPER -> {
                printSettings.isUsingCarbonCopyPaper = message == "ON"
            }
            PrintSettingsItemType.PRINT_DASH_LINE -> {
                printSettings.isPrintDashLine = message == "ON"
            }
            PrintSettingsItemType.FORCE_STRETCH_PRINTABLE_AREA -> {
                // Parsed as an integer, the same way the value was stored as a string in init.
                printSettings.forceStretchPrintableArea = NumberParser.parseInt(message.toString())
            }

            else -> return
        }
        settingValues[key] = message
    }
}
