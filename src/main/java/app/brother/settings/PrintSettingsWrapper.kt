/*
 * Gives typed, read-only access to a printer settings object whose concrete class is not known at
 * compile time. Each getter safe-casts the held object to one settings class and returns the
 * matching property, or null when the object is of another class. Getters cast to
 * PrintImageSettings when they should answer for every settings type that implements it. Getters
 * cast to one model class when the property is specific to that class. Nothing is cached or
 * mutated, so the getters may be called in any order and always reflect the wrapped object's
 * current values.
 */
package app.brother.settings

import com.brother.sdk.lmprinter.PrinterModel
import com.brother.sdk.lmprinter.setting.CustomPaperSize
import com.brother.sdk.lmprinter.setting.MWPrintSettings
import com.brother.sdk.lmprinter.setting.PJPaperSize
import com.brother.sdk.lmprinter.setting.PJPrintSettings
import com.brother.sdk.lmprinter.setting.PTPrintSettings
import com.brother.sdk.lmprinter.setting.PrintImageSettings
import com.brother.sdk.lmprinter.setting.QLPrintSettings
import com.brother.sdk.lmprinter.setting.RJPrintSettings
import com.brother.sdk.lmprinter.setting.TDPrintSettings

/**
 * Taking Any lets one wrapper carry any model's settings. An object that is not a settings type at
 * all yields null from every getter instead of failing.
 */
class PrintSettingsWrapper(val printSettings: Any) {
    /**
     * Null here means either that the settings are not PJPrintSettings or that the property itself
     * is null; callers cannot tell these apart from the return value.
     */
    fun getFeedMode(): PJPrintSettings.FeedMode? {
        return (printSettings as? PJPrintSettings)?.feedMode
    }

    fun getForceStretchPrintableArea(): Int? {
        return (printSettings as? PJPrintSettings)?.forceStretchPrintableArea
    }

    fun isForceVanishingMargin(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isForceVanishingMargin
    }

    /**
     * Answers for any settings object implementing PrintImageSettings, so it works the same
     * whatever model class is wrapped.
     */
    fun getHorizontalAlignment(): PrintImageSettings.HorizontalAlignment? {
        return (printSettings as? PrintImageSettings)?.hAlignment
    }

    fun isHalfCut(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isHalfCut
    }

    fun getHalftone(): PrintImageSettings.Halftone? {
        return (printSettings as? PrintImageSettings)?.halftone
    }

    fun getHalftoneThreshold(): Int? {
        return (printSettings as? PrintImageSettings)?.halftoneThreshold
    }

    fun getImageRotation(): PrintImageSettings.Rotation? {
        return (printSettings as? PrintImageSettings)?.imageRotation
    }

    /**
     * The same property name exists on several model classes with different types, so each class
     * gets its own prefixed getter. For wrapped QLPrintSettings, getQlLabelSize returns its value
     * while getPtLabelSize returns null.
     */
    fun getPtLabelSize(): PTPrintSettings.LabelSize? {
        return (printSettings as? PTPrintSettings)?.labelSize
    }

    fun getQlLabelSize(): QLPrintSettings.LabelSize? {
        return (printSettings as? QLPrintSettings)?.labelSize
    }

    fun getNumCopies(): Int? {
        return (printSettings as? PrintImageSettings)?.numCopies
    }

    fun getPaperInsertionPosition(): PJPrintSettings.PaperInsertionPosition? {
        return (printSettings as? PJPrintSettings)?.paperInsertionPosition
    }

    fun getMwPaperSize(): MWPrintSettings.PaperSize? {
        return (printSettings as? MWPrintSettings)?.paperSize
    }

    fun getPjPaperSize(): PJPaperSize? {
        return (printSettings as? PJPrintSettings)?.paperSize
    }

    fun getPaperType(): PJPrintSettings.PaperType? {
        return (printSettings as? PJPrintSettings)?.paperType
    }

    fun isRjPeelLabel(): kotlin.Boolean? {
        return (printSettings as? RJPrintSettings)?.isPeelLabel
    }

    fun isTdPeelLabel(): kotlin.Boolean? {
        return (printSettings as? TDPrintSettings)?.isPeelLabel
    }

    fun isPrintDashLine(): kotlin.Boolean? {
        return (printSettings as? PJPrintSettings)?.isPrintDashLine
    }

    fun getPrintOrientation(): PrintImageSettings.Orientation? {
        return (printSettings as? PrintImageSettings)?.printOrientation
    }

    fun getPrintQuality(): PrintImageSettings.PrintQuality? {
        return (printSettings as? PrintImageSettings)?.printQuality
    }

    fun getPrintSpeed(): PJPrintSettings.PrintSpeed? {
        return (printSettings as? PJPrintSettings)?.printSpeed
    }

    /**
     * Read through the shared interface, so this is non-null for any wrapped settings object
     * unless the SDK property itself is null.
     */
    fun getPrinterModel(): PrinterModel? {
        return (printSettings as? PrintImageSettings)?.printerModel
    }

    /**
     * Pt and Ql resolutions share one enum type but are read from different classes. A wrapped
     * PTPrintSettings gives a value here and null from getQlResolution.
     */
    fun getPtResolution(): PrintImageSettings.Resolution? {
        return (printSettings as? PTPrintSettings)?.resolution
    }

    fun getQlResolution(): PrintImageSettings.Resolution? {
        return (printSettings as? QLPrintSettings)?.resolution
    }

    fun getRollCase(): PJPrintSettings.RollCase? {
        return (printSettings as? PJPrintSettings)?.rollCase
    }

    fun isRotate180degrees(): kotlin.Boolean? {
        return (printSettings as? RJPrintSettings)?.isRotate180degrees
    }

    /**
     * With wrapped TDPrintSettings, only getTdAutoCutForEachPageCount of the three page-count
     * getters is non-null.
     */
    fun getPtAutoCutForEachPageCount(): Int? {
        return (printSettings as? PTPrintSettings)?.autoCutForEachPageCount
    }

    fun getScaleMode(): PrintImageSettings.ScaleMode? {
        return (printSettings as? PrintImageSettings)?.scaleMode
    }

    fun getQlAutoCutForEachPageCount(): Int? {
        return (printSettings as? QLPrintSettings)?.autoCutForEachPageCount
    }

    fun getScaleValue(): kotlin.Float? {
        return (printSettings as? PrintImageSettings)?.scaleValue
    }

    fun getTdAutoCutForEachPageCount(): Int? {
        return (printSettings as? TDPrintSettings)?.autoCutForEachPageCount
    }

    fun isSkipStatusCheck(): kotlin.Boolean? {
        return (printSettings as? PrintImageSettings)?.isSkipStatusCheck
    }

    fun isPtAutoCut(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isAutoCut
    }

    fun isSpecialTapePrint(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isSpecialTapePrint
    }

    fun isQlAutoCut(): kotlin.Boolean? {
        return (printSettings as? QLPrintSettings)?.isAutoCut
    }

    fun isTrimTrailingBlankData(): kotlin.Boolean? {
        return (printSettings as? PrintImageSettings)?.isTrimTrailingBlankData
    }

    fun isTdAutoCut(): kotlin.Boolean? {
        return (printSettings as? TDPrintSettings)?.isAutoCut
    }

    fun isUsingCarbonCopyPaper(): kotlin.Boolean? {
        return (printSettings as? PJPrintSettings)?.isUsingCarbonCopyPaper
    }

    /**
     * The three bi-colour enhancement getters only answer for QLPrintSettings; every other model
     * yields null.
     */
    fun getBiColorBlueEnhancement(): Int? {
        return (printSettings as? QLPrintSettings)?.biColorBlueEnhancement
    }

    fun getVerticalAlignment(): PrintImageSettings.VerticalAlignment? {
        return (printSettings as? PrintImageSettings)?.vAlignment
    }

    fun getBiColorGreenEnhancement(): Int? {
        return (printSettings as? QLPrintSettings)?.biColorGreenEnhancement
    }

    /**
     * One work-path getter exists per model class so that callers receive whichever model's path
     * matches the wrapped object. A null result may also come from an unset path on the right
     * class.
     */
    fun getMwWorkPath(): String? {
        return (printSettings as? MWPrintSettings)?.workPath
    }

    fun getBiColorRedEnhancement(): Int? {
        return (printSettings as? QLPrintSettings)?.biColorRedEnhancement
    }

    fun getPjWorkPath(): String? {
        return (printSettings as? PJPrintSettings)?.workPath
    }

    fun isChainPrint(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isChainPrint
    }

    fun getPtWorkPath(): String? {
        return (printSettings as? PTPrintSettings)?.workPath
    }

    fun getCompressMode(): PrintImageSettings.CompressMode? {
        return (printSettings as? PrintImageSettings)?.compress
    }

    fun getQlWorkPath(): String? {
        return (printSettings as? QLPrintSettings)?.workPath
    }

    /**
     * Only RJ and TD settings are read for a custom paper size. Other models give null even if
     * they carry a paper setting under another name, such as getMwPaperSize or getPjPaperSize.
     */
    fun getRjCustomPaperSize(): CustomPaperSize? {
        return (printSettings as? RJPrintSettings)?.customPaperSize
    }

    fun getRjWorkPath(): String? {
        return (printSettings as? RJPrintSettings)?.workPath
    }

    fun getTdCustomPaperSize(): CustomPaperSize? {
        return (printSettings as? TDPrintSettings)?.customPaperSize
    }

    fun getTdWorkPath(): String? {
        return (printSettings as? TDPrintSettings)?.workPath
    }

    fun getCustomRecord(): String? {
        return (printSettings as? TDPrintSettings)?.customRecord
    }

    fun isQlCutAtEnd(): kotlin.Boolean? {
        return (printSettings as? QLPrintSettings)?.isCutAtEnd
    }

    fun isTdCutAtEnd(): kotlin.Boolean? {
        return (printSettings as? TDPrintSettings)?.isCutAtEnd
    }

    fun isCutPause(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isCutPause
    }

    fun isCutmarkPrint(): kotlin.Boolean? {
        return (printSettings as? PTPrintSettings)?.isCutmarkPrint
    }

    /**
     * Density is a separate enum type on each model class, so the three getters cannot be merged
     * into one return type.
     */
    fun getPjDensity(): PJPrintSettings.Density? {
        return (printSettings as? PJPrintSettings)?.density
    }

    fun getRjDensity(): RJPrintSettings.Density? {
        return (printSettings as? RJPrintSettings)?.density
    }

    fun getTdDensity(): TDPrintSettings.Density? {
        return (printSettings as? TDPrintSettings)?.density
    }

    fun getExtraFeedDots(): Int? {
        return (printSettings as? PJPrintSettings)?.extraFeedDots
    }

    /**
     * Feed-direction margins are read per model class. With a wrapped PJPrintSettings, all four
     * margin getters return null.
     */
    fun getPtFeedDirectionMargins(): Int? {
        return (printSettings as? PTPrintSettings)?.feedDirectionMargins
    }

    fun getQlFeedDirectionMargins(): Int? {
        return (printSettings as? QLPrintSettings)?.feedDirectionMargins
    }

    fun getRjFeedDirectionMargins(): Int? {
        return (printSettings as? RJPrintSettings)?.feedDirectionMargins
    }

    fun getTdFeedDirectionMargins(): Int? {
        return (printSettings as? TDPrintSettings)?.feedDirectionMargins
    }
}
