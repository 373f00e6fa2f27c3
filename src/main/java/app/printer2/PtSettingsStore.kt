/*
 * Keeps one printer's settings in two linked forms: the PTPrintSettings object that getSettings
 * hands out, and a map from PrintSettingsItemType to text that getValues returns. The init block
 * fills the map once from the SDK object's defaults. Enums are written by constant name, numbers
 * with toString, and booleans as ON or OFF. applySetting goes the other way and decodes one text
 * value back into the matching PTPrintSettings property. applySetting never writes to the map, so
 * after a change the map still shows the old text until a caller updates that entry itself.
 */
package app.printer2

import android.content.Context
import com.brother.sdk.lmprinter.PrinterModel
import com.brother.sdk.lmprinter.setting.PTPrintSettings
import com.brother.sdk.lmprinter.setting.PrintImageSettings
import com.fensaren.project_common.R
import com.fensaren.project_common.new_printer.brother.printsettings.PrintSettingsItemType
import app.util.NumberParser
import app.util.WorkPaths
import com.brother.sdk.lmprinter.setting.PrintSettings

/**
 * context is used only to resolve the in_app_folder string and the two work paths. printerModel
 * builds the settings object and is also written into the map under PRINTER_MODEL.
 */
class PtSettingsStore(val context: Context, val printerModel: PrinterModel) :
    PrintSettingsStore {
    /**
     * This is a var. Assigning a new PTPrintSettings leaves settingsValues holding the old
     * instance's values, because only init copies values into the map.
     */
    var realSettings = PTPrintSettings(this.printerModel)
    /**
     * Starts empty and is filled by init. PRINTER_MODEL is stored here, but applySetting has no
     * branch for it, so that entry can only change by writing to the map directly.
     */
    var settingsValues: MutableMap<PrintSettingsItemType, String> =
        mutableMapOf()

    /**
     * Reads realSettings and settingsValues, so it must stay below their declarations: Kotlin runs
     * property initializers and init blocks in textual order.
     */
    init {
        getValues()[PrintSettingsItemType.PRINTER_MODEL] = printerModel.name
        getValues()[PrintSettingsItemType.SCALE_MODE] = realSettings.scaleMode.name
        // scaleValue is a Float, so its text carries a decimal point (1.0 becomes "1.0"). That is
        // why applySetting reads it back with parseFloat while the other numeric keys use
        // parseInt.
        getValues()[PrintSettingsItemType.SCALE_VALUE] = realSettings.scaleValue.toString()
        getValues()[PrintSettingsItemType.ORIENTATION] = realSettings.printOrientation.name
        getValues()[PrintSettingsItemType.ROTATION] = realSettings.imageRotation.name
        getValues()[PrintSettingsItemType.HALFTONE] = realSettings.halftone.name
        getValues()[PrintSettingsItemType.HORIZONTAL_ALIGNMENT] = realSettings.hAlignment.name
        getValues()[PrintSettingsItemType.VERTICAL_ALIGNMENT] = realSettings.vAlignment.name
        getValues()[PrintSettingsItemType.COMPRESS_MODE] = realSettings.compress.name
        getValues()[PrintSettingsItemType.HALFTONE_THRESHOLD] =
            realSettings.halftoneThreshold.toString()
        getValues()[PrintSettingsItemType.NUM_COPIES] = realSettings.numCopies.toString()
        // ON and OFF are the only encodings used for booleans. applySetting's boolean branches
        // test only for ON, so any other text reads back as false.
        getValues()[PrintSettingsItemType.SKIP_STATUS_CHECK] =
            if (realSettings.isSkipStatusCheck) "ON" else "OFF"
        getValues()[PrintSettingsItemType.PRINT_QUALITY] = realSettings.printQuality.name
        getValues()[PrintSettingsItemType.TRIM_TRAILING_BLANK_DATA] =
            if (realSettings.isTrimTrailingBlankData) "ON" else "OFF"
        // A null workPath is stored as an empty string so the map holds only non-null values.
        // applySetting cannot restore null, since its WORK_PATH branch always picks one of two
        // folder paths.
        getValues()[PrintSettingsItemType.WORK_PATH] =realSettings.workPath ?: ""
        getValues()[PrintSettingsItemType.LABEL_SIZE] = realSettings.labelSize.name
        getValues()[PrintSettingsItemType.CUTMARK_PRINT] =
            if (realSettings.isCutmarkPrint) "ON" else "OFF"
        getValues()[PrintSettingsItemType.CUT_PAUSE] = if (realSettings.isCutPause) "ON" else "OFF"
        getValues()[PrintSettingsItemType.AUTO_CUT] = if (realSettings.isAutoCut) "ON" else "OFF"
        getValues()[PrintSettingsItemType.HALF_CUT] = if (realSettings.isHalfCut) "ON" else "OFF"
        getValues()[PrintSettingsItemType.CHAIN_PRINT] =
            if (realSettings.isChainPrint) "ON" else "OFF"
        getValues()[PrintSettingsItemType.SPECIAL_TAPE_PRINT] =
            if (realSettings.isSpecialTapePrint) "ON" else "OFF"
        getValues()[PrintSettingsItemType.RESOLUTION] = realSettings.resolution.name
        getValues()[PrintSettingsItemType.AUTO_CUT_FOR_EACH_PAGE_COUNT] =
            realSettings.autoCutForEachPageCount.toString()
        getValues()[PrintSettingsItemType.FORCE_VANISHING_MARGIN] =
            if (realSettings.isForceVanishingMargin) "ON" else "OFF"
        getValues()[PrintSettingsItemType.FEED_DIRECTION_MARGINS] =
            realSettings.feedDirectionMargins.toString()
    }

    /**
     * Returns the same live instance every time, typed as the interface's PrintSettings. A caller holding it
     * sees every later applySetting change, and a caller mutating it changes this store.
     */
    override fun getSettings(): PrintSettings {
        return realSettings
    }

    /**
     * Returns the backing map itself, not a copy. The init block relies on this to fill
     * settingsValues through getValues().
     */
    override fun getValues(): MutableMap<PrintSettingsItemType, String> {
        return settingsValues
    }

    // Enum settings are matched by name; an unknown name sets null
    override fun applySetting(key: PrintSettingsItemType, message: Any) {
        // message is typed Any, and each branch converts it in one of three ways: by enum name, by
        // comparing with ON, or by toString followed by a NumberParser call. Keys without a branch
        // here fall to the empty else and change nothing. These include PRINTER_MODEL and keys
        // such as CUT_AT_END or the bi-color enhancements.
        when (key) {
            PrintSettingsItemType.SCALE_MODE -> {
                var _enum: PrintImageSettings.ScaleMode? = null
                for (sm in PrintImageSettings.ScaleMode.values()) {
                    // A String name is compared with an Any, so only a String equal to a
                    // constant's name matches. Passing the enum constant itself, or a name in
                    // different case, leaves _enum null.
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                realSettings.scaleMode = _enum
            }

            PrintSettingsItemType.SCALE_VALUE -> {
                // Calling toString first lets both text and boxed numbers through; for example,
                // the Float 1.5 becomes "1.5" before parsing. Handling of non-numeric text is left
                // to NumberParser.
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
                // Follows the same toString-then-parse path as HALFTONE_THRESHOLD, the page-count
                // key and the margin key. For example, passing the Int 3 gives "3", which parseInt
                // turns back into 3.
                realSettings.numCopies = NumberParser.parseInt(message.toString())
            }

            PrintSettingsItemType.SKIP_STATUS_CHECK -> {
                // True only when message is exactly the String ON. OFF, on, or a Boolean true all
                // give false, so callers must pass the flag as text.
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
                // The message is compared with the localized in_app_folder string, so it must be
                // exactly the text the UI showed. Any other value selects the external folder
                // path.
                realSettings.workPath = if (message == context.getString(R.string.in_app_folder)) WorkPaths.inAppFolderPath(context) else WorkPaths.externalFolderPath(context)
            }

            PrintSettingsItemType.LABEL_SIZE -> {
                var _enum: PTPrintSettings.LabelSize? = null
                for (sm in PTPrintSettings.LabelSize.values()) {
                    if (sm.name == message) {
                        _enum = sm
                        break
                    }
                }
                // Looked up in PTPrintSettings.LabelSize rather than PrintImageSettings, so only
                // names of that enum's constants match.
                realSettings.labelSize = _enum
            }

            PrintSettingsItemType.CUTMARK_PRINT -> {
                // The flags from here through SPECIAL_TAPE_PRINT all use the same exact ON test.
                realSettings.isCutmarkPrint = message == "ON"
            }

            PrintSettingsItemType.CUT_PAUSE -> {
                realSettings.isCutPause = message == "ON"
            }

            PrintSettingsItemType.AUTO_CUT -> {
                realSettings.isAutoCut = message == "ON"
            }

            PrintSettingsItemType.HALF_CUT -> {
                realSettings.isHalfCut = message == "ON"
            }

            PrintSettingsItemType.CHAIN_PRINT -> {
                realSettings.isChainPrint = message == "ON"
            }

            PrintSettingsItemType.SPECIAL_TAPE_PRINT -> {
                realSettings.isSpecialTapePrint = message == "ON"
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

            PrintSettingsItemType.FORCE_VANISHING_MARGIN -> {
                realSettings.isForceVanishingMargin = message == "ON"
            }

            PrintSettingsItemType.FEED_DIRECTION_MARGINS -> {
                // Like every branch, this writes only realSettings. The FEED_DIRECTION_MARGINS
                // entry in settingsValues keeps the text that init wrote.
                realSettings.feedDirectionMargins = NumberParser.parseInt(message.toString())
            }

            else -> {

            }
        }
    }
}
