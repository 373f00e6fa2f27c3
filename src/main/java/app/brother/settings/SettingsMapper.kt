/*
 * Translates option enums and paper descriptions from the lmprinter settings classes into the
 * values the ptouch SDK expects: enum constants, integer codes, label ids taken from enum
 * ordinals, and CustomPaperInfo objects. Every function is a stateless lookup on its arguments, so
 * they can be called in any order and share no data. Most are exhaustive when expressions over an
 * enum, so a constant added to a source enum stops compilation until it is mapped, and a constant
 * unknown at compile time throws NoWhenBranchMatchedException at run time. toCustomPaperInfo is
 * the only function that combines others: each of its factory calls goes through toPrinterModel
 * and toUnit. toQlLabelId alone depends on a string and throws for an unrecognised model, while
 * unlisted QL label sizes and the ByFile paper kind give an UNSUPPORT ordinal or null instead of
 * failing.
 */
package app.brother.settings

import com.brother.ptouch.sdk.CustomPaperInfo
import com.brother.ptouch.sdk.LabelInfo.PT
import com.brother.ptouch.sdk.LabelInfo.QL1100
import com.brother.ptouch.sdk.LabelInfo.QL1115
import com.brother.ptouch.sdk.LabelInfo.QL700
import com.brother.ptouch.sdk.PrinterInfo
import com.brother.ptouch.sdk.Unit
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
 * Maps setting types of com.brother.sdk.lmprinter to their counterparts in
 * com.brother.ptouch.sdk.
 */
object SettingsMapper {

    // ── PJPrintSettings ───────────────────────────────────────────────────────

    /**
     * Maps [PJPrintSettings.FeedMode] to a [PrinterInfo.PjFeedMode].
     */
    fun toPjFeedMode(feedMode: PJPrintSettings.FeedMode): PrinterInfo.PjFeedMode = when (feedMode) {
        // Each lmprinter feed mode has exactly one ptouch counterpart, so the mapping is
        // one-to-one; NoFeed becomes the FREE mode rather than a constant with a matching name.
        PJPrintSettings.FeedMode.NoFeed          -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_FREE
        PJPrintSettings.FeedMode.FixedPage       -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_FIXEDPAGE
        PJPrintSettings.FeedMode.EndOfPage       -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_ENDOFPAGE
        PJPrintSettings.FeedMode.EndOfPageRetract -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_ENDOFPAGERETRACT
    }

    /**
     * Maps [PJPrintSettings.PaperInsertionPosition] to a [PrinterInfo.Align].
     */
    fun toInsertionAlign(paperInsertionPosition: PJPrintSettings.PaperInsertionPosition): PrinterInfo.Align = when (paperInsertionPosition) {
        // The insertion position becomes a horizontal Align constant, the same type
        // toHorizontalAlign returns, so a Left insertion and a Left image alignment produce the
        // identical LEFT value.
        PJPrintSettings.PaperInsertionPosition.Left   -> PrinterInfo.Align.LEFT
        PJPrintSettings.PaperInsertionPosition.Center -> PrinterInfo.Align.CENTER
        PJPrintSettings.PaperInsertionPosition.Right  -> PrinterInfo.Align.RIGHT
    }

    /**
     * Maps [PJPrintSettings.PrintSpeed] to an Int; [PJPrintSettings.PrintSpeed.UsePrinterSetting] gives -1.
     */
    fun toPjPrintSpeed(printSpeed: PJPrintSettings.PrintSpeed): Int = when (printSpeed) {
        // The speed codes form two groups that reuse 0 to 3: the named speeds HighSpeed through
        // LowSpeed and the inch-per-second speeds further down map to the same numbers in the same
        // order, so the returned Int alone cannot tell which group a caller chose. For example
        // HighSpeed and Speed_2_5inchPerSec both give 0, and LowSpeed and Speed_1_1inchPerSec both
        // give 3.
        PJPrintSettings.PrintSpeed.HighSpeed                -> 0
        PJPrintSettings.PrintSpeed.MediumHighSpeed          -> 1
        PJPrintSettings.PrintSpeed.MediumLowSpeed           -> 2
        PJPrintSettings.PrintSpeed.LowSpeed                 -> 3
        // Only the two Fast_ options reach codes 4 and 5; no other constant maps to them.
        PJPrintSettings.PrintSpeed.Fast_DraftQuality        -> 4
        PJPrintSettings.PrintSpeed.Fast_LineConversion      -> 5
        // This is the only negative result, so a caller that checks the code against the 0 to 5
        // range must treat -1 separately.
        PJPrintSettings.PrintSpeed.UsePrinterSetting        -> -1
        // The inch-per-second speeds restart at 0 with the fastest, 2.5 inches per second, and
        // count up as the speed drops, mirroring HighSpeed through LowSpeed above.
        PJPrintSettings.PrintSpeed.Speed_2_5inchPerSec      -> 0
        PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec      -> 1
        PJPrintSettings.PrintSpeed.Speed_1_6inchPerSec      -> 2
        PJPrintSettings.PrintSpeed.Speed_1_1inchPerSec      -> 3
    }

    /**
     * Maps [PJPrintSettings.Density] to an Int in 0..10, or 0xFFFF to use the printer setting.
     */
    fun toPjDensityValue(density: PJPrintSettings.Density): Int = when (density) {
        // PJ density uses an offset scale: the weakest level is 0 and Neutral sits at 5, unlike
        // the signed scale of toRjDensityValue and toTdDensityValue. For example WeakLevel3 gives
        // 2 here but -3 from the RJ and TD mappers, and StrongLevel2 gives 7 here but 2 there.
        PJPrintSettings.Density.WeakLevel5    -> 0
        PJPrintSettings.Density.WeakLevel4    -> 1
        PJPrintSettings.Density.WeakLevel3    -> 2
        PJPrintSettings.Density.WeakLevel2    -> 3
        PJPrintSettings.Density.WeakLevel1    -> 4
        // Neutral is the midpoint of the 0 to 10 range, with five weak levels below it and five
        // strong levels above.
        PJPrintSettings.Density.Neutral        -> 5
        PJPrintSettings.Density.StrongLevel1  -> 6
        PJPrintSettings.Density.StrongLevel2  -> 7
        PJPrintSettings.Density.StrongLevel3  -> 8
        PJPrintSettings.Density.StrongLevel4  -> 9
        PJPrintSettings.Density.StrongLevel5  -> 10
        // 0xFFFF is 65535, far outside 0 to 10, so the use-printer-setting case cannot be mistaken
        // for a real level.
        PJPrintSettings.Density.UsePrinterSetting -> 0xFFFF
    }

    /**
     * Maps [PJPrintSettings.PaperType] to a [PrinterInfo.PjPaperKind].
     */
    fun toPjPaperKind(paperType: PJPrintSettings.PaperType): PrinterInfo.PjPaperKind = when (paperType) {
        // Every paper type maps one-to-one; a new PaperType constant makes this when
        // non-exhaustive and must be added here.
        PJPrintSettings.PaperType.Roll                -> PrinterInfo.PjPaperKind.PJ_ROLL
        PJPrintSettings.PaperType.CutSheet            -> PrinterInfo.PjPaperKind.PJ_CUT_PAPER
        PJPrintSettings.PaperType.PerforatedRoll      -> PrinterInfo.PjPaperKind.PJ_PERFORATED_ROLL
    }

    /**
     * Maps [PJPrintSettings.RollCase] to a [PrinterInfo.PjRollCase].
     */
    fun toPjRollCase(rollCase: PJPrintSettings.RollCase): PrinterInfo.PjRollCase = when (rollCase) {
        // The names do not line up word for word: None turns the roll case OFF, the NoAntiCurl
        // variant maps to plain ON, and bare PARC001 maps to the WITH_ANTICURL value, so a change
        // here must be checked against both enums rather than matched by name.
        PJPrintSettings.RollCase.None                          -> PrinterInfo.PjRollCase.PJ_ROLLCASE_OFF
        PJPrintSettings.RollCase.PARC001_NoAntiCurl            -> PrinterInfo.PjRollCase.PJ_ROLLCASE_ON
        PJPrintSettings.RollCase.PARC001                       -> PrinterInfo.PjRollCase.PJ_ROLLCASE_WITH_ANTICURL
        PJPrintSettings.RollCase.PARC001_ShortFeed             -> PrinterInfo.PjRollCase.PJ_ROLLCASE_SHORT_FEED
        PJPrintSettings.RollCase.KeepPrinterSetting            -> PrinterInfo.PjRollCase.PJ_ROLLCASE_KEEP_PRINTER_SETTING
    }

    // ── PJPaperSize ───────────────────────────────────────────────────────────

    /**
     * Maps the paper size of a [PJPaperSize] to a [PrinterInfo.PaperSize].
     */
    fun toPjPaperSize(paperSize: PJPaperSize): PrinterInfo.PaperSize = when (paperSize.paperSize) {
        // Only the paperSize field of the PJPaperSize argument is read; any other data it carries
        // is dropped, so the returned constant holds no width or height.
        PJPaperSize.PaperSize.A4             -> PrinterInfo.PaperSize.A4
        PJPaperSize.PaperSize.Legal          -> PrinterInfo.PaperSize.LEGAL
        PJPaperSize.PaperSize.Letter         -> PrinterInfo.PaperSize.LETTER
        PJPaperSize.PaperSize.A5             -> PrinterInfo.PaperSize.A5
        PJPaperSize.PaperSize.A5_Landscape   -> PrinterInfo.PaperSize.A5_LANDSCAPE
        // Custom yields only the CUSTOM constant; no dimensions travel with it through this
        // function.
        PJPaperSize.PaperSize.Custom         -> PrinterInfo.PaperSize.CUSTOM
    }

    // ── MWPrintSettings ───────────────────────────────────────────────────────

    /**
     * Maps [MWPrintSettings.PaperSize] to a [PrinterInfo.PaperSize].
     */
    fun toMwPaperSize(paperSize: MWPrintSettings.PaperSize): PrinterInfo.PaperSize = when (paperSize) {
        // MW settings offer only A6 and A7, so the result is always one of those two PaperSize
        // constants.
        MWPrintSettings.PaperSize.A6 -> PrinterInfo.PaperSize.A6
        MWPrintSettings.PaperSize.A7 -> PrinterInfo.PaperSize.A7
    }

    // ── PrintImageSettings ────────────────────────────────────────────────────

    /**
     * Maps [PrintImageSettings.Rotation] to a [PrinterInfo.Rotation].
     */
    fun toRotation(rotation: PrintImageSettings.Rotation): PrinterInfo.Rotation = when (rotation) {
        // Rotation constants map by identical name and angle, one-to-one, with no change of
        // direction.
        PrintImageSettings.Rotation.Rotate0   -> PrinterInfo.Rotation.Rotate0
        PrintImageSettings.Rotation.Rotate90  -> PrinterInfo.Rotation.Rotate90
        PrintImageSettings.Rotation.Rotate180 -> PrinterInfo.Rotation.Rotate180
        PrintImageSettings.Rotation.Rotate270 -> PrinterInfo.Rotation.Rotate270
    }

    /**
     * Maps [PrintImageSettings.Halftone] to a [PrinterInfo.Halftone].
     */
    fun toHalftone(halftone: PrintImageSettings.Halftone): PrinterInfo.Halftone = when (halftone) {
        // Each halftone method maps to the constant naming the same method, one-to-one.
        PrintImageSettings.Halftone.Threshold      -> PrinterInfo.Halftone.THRESHOLD
        PrintImageSettings.Halftone.PatternDither  -> PrinterInfo.Halftone.PATTERNDITHER
        PrintImageSettings.Halftone.ErrorDiffusion -> PrinterInfo.Halftone.ERRORDIFFUSION
    }

    /**
     * Maps [PrintImageSettings.Orientation] to a [PrinterInfo.Orientation].
     */
    fun toOrientation(orientation: PrintImageSettings.Orientation): PrinterInfo.Orientation = when (orientation) {
        // Both orientations map by name; the enum has no third value to handle.
        PrintImageSettings.Orientation.Portrait  -> PrinterInfo.Orientation.PORTRAIT
        PrintImageSettings.Orientation.Landscape -> PrinterInfo.Orientation.LANDSCAPE
    }

    /**
     * Maps [PrintImageSettings.VerticalAlignment] to a [PrinterInfo.VAlign].
     */
    fun toVerticalAlign(vAlign: PrintImageSettings.VerticalAlignment): PrinterInfo.VAlign = when (vAlign) {
        // Center becomes MIDDLE, the VAlign name for the vertical midpoint, while Top and Bottom
        // keep their names.
        PrintImageSettings.VerticalAlignment.Top    -> PrinterInfo.VAlign.TOP
        PrintImageSettings.VerticalAlignment.Center -> PrinterInfo.VAlign.MIDDLE
        PrintImageSettings.VerticalAlignment.Bottom -> PrinterInfo.VAlign.BOTTOM
    }

    /**
     * Maps [PrintImageSettings.HorizontalAlignment] to a [PrinterInfo.Align].
     */
    fun toHorizontalAlign(hAlign: PrintImageSettings.HorizontalAlignment): PrinterInfo.Align = when (hAlign) {
        // The result type is the same Align that toInsertionAlign returns, with the same three
        // constants.
        PrintImageSettings.HorizontalAlignment.Left   -> PrinterInfo.Align.LEFT
        PrintImageSettings.HorizontalAlignment.Center -> PrinterInfo.Align.CENTER
        PrintImageSettings.HorizontalAlignment.Right  -> PrinterInfo.Align.RIGHT
    }

    /**
     * Maps [PrintImageSettings.ScaleMode] to a [PrinterInfo.PrintMode].
     */
    fun toPrintMode(scaleMode: PrintImageSettings.ScaleMode): PrinterInfo.PrintMode = when (scaleMode) {
        // ActualSize maps to ORIGINAL, and the two Fit modes keep their page-versus-paper
        // distinction as FIT_TO_PAGE and FIT_TO_PAPER.
        PrintImageSettings.ScaleMode.ActualSize      -> PrinterInfo.PrintMode.ORIGINAL
        PrintImageSettings.ScaleMode.FitPageAspect   -> PrinterInfo.PrintMode.FIT_TO_PAGE
        PrintImageSettings.ScaleMode.FitPaperAspect  -> PrinterInfo.PrintMode.FIT_TO_PAPER
        // ScaleValue selects the SCALE mode only; the scale factor itself is not passed through
        // this function.
        PrintImageSettings.ScaleMode.ScaleValue      -> PrinterInfo.PrintMode.SCALE
    }

    /**
     * Maps [PrintImageSettings.PrintQuality] to a [PrinterInfo.PrintQuality].
     */
    fun toPrintQuality(printQuality: PrintImageSettings.PrintQuality): PrinterInfo.PrintQuality = when (printQuality) {
        // Best maps to NORMAL and Fast to DOUBLE_SPEED, the same results
        // toPrintQualityAtResolution gives at Normal resolution; this function never yields
        // HIGH_RESOLUTION or LOW_RESOLUTION.
        PrintImageSettings.PrintQuality.Best -> PrinterInfo.PrintQuality.NORMAL
        PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
    }

    /**
     * Maps [PrintImageSettings.PrintQuality] with [PrintImageSettings.Resolution] into a
     * [PrinterInfo.PrintQuality], or null for any other combination.
     *
     * | Resolution | PrintQuality | value |
     * |------------|--------------|-------|
     * | High       | (ignored)    | HIGH_RESOLUTION |
     * | Normal     | Best         | NORMAL |
     * | Normal     | Fast         | DOUBLE_SPEED |
     * | Low        | (ignored)    | LOW_RESOLUTION |
     */
    fun toPrintQualityAtResolution(
        printQuality: PrintImageSettings.PrintQuality,
        resolution: PrintImageSettings.Resolution,
    ): PrinterInfo.PrintQuality? = when {
        // Branches are tried top to bottom and resolution alone decides this case, so High with
        // Fast still gives HIGH_RESOLUTION.
        resolution == PrintImageSettings.Resolution.High -> PrinterInfo.PrintQuality.HIGH_RESOLUTION
        // Only Normal resolution looks at printQuality, and both conditions must hold for this
        // branch to match.
        resolution == PrintImageSettings.Resolution.Normal &&
            printQuality == PrintImageSettings.PrintQuality.Best -> PrinterInfo.PrintQuality.NORMAL
        resolution == PrintImageSettings.Resolution.Normal &&
            printQuality == PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
        // Like High, Low ignores printQuality. Anything not matched by these four branches falls
        // to the else and returns null, so callers must handle a null result.
        resolution == PrintImageSettings.Resolution.Low ->
            PrinterInfo.PrintQuality.LOW_RESOLUTION
        else -> null
    }

    /**
     * Returns true only if [compress] is [PrintImageSettings.CompressMode.Mode9].
     */
    fun isCompressedMode(compress: PrintImageSettings.CompressMode): Boolean =
        when (compress) {
            // Only Mode9 counts as compressed in this function.
            PrintImageSettings.CompressMode.None -> false
            // Tiff gives false in both isCompressedMode and isNoneCompression, so the two
            // functions are not negations of each other: a caller seeing false from both knows the
            // mode is Tiff.
            PrintImageSettings.CompressMode.Tiff -> false
            PrintImageSettings.CompressMode.Mode9 -> true
        }

    /**
     * Returns true if [compress] is [PrintImageSettings.CompressMode.None] (no compression).
     */
    fun isNoneCompression(compress: PrintImageSettings.CompressMode): Boolean =
        when (compress) {
            // True only for None; Tiff and Mode9 both give false.
            PrintImageSettings.CompressMode.None -> true
            PrintImageSettings.CompressMode.Tiff -> false
            PrintImageSettings.CompressMode.Mode9 -> false
        }

    // ── RJPrintSettings ────────────────────────────────────────────────────────

    /**
     * Maps [RJPrintSettings.Density] to an Int:
     * WeakLevel5=-5 … WeakLevel1=-1, Neutral=0, StrongLevel1=1 … StrongLevel5=5,
     * UsePrinterSetting=65535.
     */
    fun toRjDensityValue(density: RJPrintSettings.Density): Int = when (density) {
        // Signed scale centred on Neutral at 0: each WeakLevel N gives -N and each StrongLevel N
        // gives N, so the result runs from -5 to 5.
        RJPrintSettings.Density.WeakLevel5    -> -5
        RJPrintSettings.Density.WeakLevel4    -> -4
        RJPrintSettings.Density.WeakLevel3    -> -3
        RJPrintSettings.Density.WeakLevel2    -> -2
        RJPrintSettings.Density.WeakLevel1    -> -1
        RJPrintSettings.Density.Neutral        -> 0
        RJPrintSettings.Density.StrongLevel1  -> 1
        RJPrintSettings.Density.StrongLevel2  -> 2
        RJPrintSettings.Density.StrongLevel3  -> 3
        RJPrintSettings.Density.StrongLevel4  -> 4
        RJPrintSettings.Density.StrongLevel5  -> 5
        // The same 0xFFFF value the PJ and TD density mappers use, far from the -5 to 5 range.
        RJPrintSettings.Density.UsePrinterSetting -> 0xFFFF
    }

    // ── TDPrintSettings ────────────────────────────────────────────────────────

    /**
     * Maps [TDPrintSettings.Density] to an Int:
     * WeakLevel5=-5 … WeakLevel1=-1, Neutral=0, StrongLevel1=1 … StrongLevel5=5,
     * UsePrinterSetting=65535.
     */
    fun toTdDensityValue(density: TDPrintSettings.Density): Int = when (density) {
        // Same numbers as toRjDensityValue for each constant, so a TD and an RJ setting with equal
        // level names give equal ints; only the argument type differs.
        TDPrintSettings.Density.WeakLevel5    -> -5
        TDPrintSettings.Density.WeakLevel4    -> -4
        TDPrintSettings.Density.WeakLevel3    -> -3
        TDPrintSettings.Density.WeakLevel2    -> -2
        TDPrintSettings.Density.WeakLevel1    -> -1
        TDPrintSettings.Density.Neutral        -> 0
        TDPrintSettings.Density.StrongLevel1  -> 1
        TDPrintSettings.Density.StrongLevel2  -> 2
        TDPrintSettings.Density.StrongLevel3  -> 3
        TDPrintSettings.Density.StrongLevel4  -> 4
        TDPrintSettings.Density.StrongLevel5  -> 5
        // 0xFFFF again marks the use-printer-setting case, outside the -5 to 5 range.
        TDPrintSettings.Density.UsePrinterSetting -> 0xFFFF
    }

    // ── QLPrintSettings ────────────────────────────────────────────────────────

    /**
     * Maps [QLPrintSettings.LabelSize] to labelID Int for QL-5xx/7xx/8xx, QL-1100/1110 or QL-1115.
     * Model is determined by [modelName] (e.g. "QL_800", "QL_1110NWB", "QL_1115NWB");
     * any other model throws [IllegalArgumentException].
     */
    fun toQlLabelId(labelSize: QLPrintSettings.LabelSize, modelName: String): Int {
        // The model family is found by substring search on modelName, not by exact match. Any name
        // containing QL_5, QL_7 or QL_8 lands in this family, for example QL_580N, QL_720NW or
        // QL_810W.
        val is700 = modelName.contains("QL_5") || modelName.contains("QL_7") || modelName.contains("QL_8")
        // QL_110 matches QL_1100 but not QL_1110NWB, whose characters after QL_ are 1110, which is
        // why the second test is needed; neither test matches QL_1115NWB.
        val is1100 = modelName.contains("QL_110") || modelName.contains("QL_1110")
        // Checked last, so this flag only decides the result for names that failed both earlier
        // tests.
        val is1115 = modelName.contains("QL_1115")
        // The branches are tested in order, so a name passing more than one test would take the
        // first family; none of the QL model names listed in toPrinterModel passes two. A name
        // matching none throws IllegalArgumentException.
        return when {
            // Each result is the ordinal of an SDK LabelInfo enum constant, its position in that
            // enum's declaration, so the number depends on the enum's order. Sizes not listed fall
            // to the UNSUPPORT ordinal instead of throwing, so an unsupported label still yields
            // an Int.
            is700 -> when (labelSize) {
                QLPrintSettings.LabelSize.DieCutW17H54 -> QL700.W17H54.ordinal
                QLPrintSettings.LabelSize.DieCutW17H87 -> QL700.W17H87.ordinal
                QLPrintSettings.LabelSize.DieCutW23H23 -> QL700.W23H23.ordinal
                QLPrintSettings.LabelSize.DieCutW29H42 -> QL700.W29H42.ordinal
                QLPrintSettings.LabelSize.DieCutW29H90 -> QL700.W29H90.ordinal
                QLPrintSettings.LabelSize.DieCutW38H90 -> QL700.W38H90.ordinal
                QLPrintSettings.LabelSize.DieCutW39H48 -> QL700.W39H48.ordinal
                QLPrintSettings.LabelSize.DieCutW52H29 -> QL700.W52H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H29 -> QL700.W62H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H100 -> QL700.W62H100.ordinal
                QLPrintSettings.LabelSize.RollW12 -> QL700.W12.ordinal
                QLPrintSettings.LabelSize.RollW29 -> QL700.W29.ordinal
                QLPrintSettings.LabelSize.RollW38 -> QL700.W38.ordinal
                QLPrintSettings.LabelSize.RollW50 -> QL700.W50.ordinal
                QLPrintSettings.LabelSize.RollW62 -> QL700.W62.ordinal
                QLPrintSettings.LabelSize.DieCutW60H86 -> QL700.W60H86.ordinal
                QLPrintSettings.LabelSize.DieCutW54H29 -> QL700.W54H29.ordinal
                QLPrintSettings.LabelSize.RoundW12DIA -> QL700.W12DIA.ordinal
                QLPrintSettings.LabelSize.RoundW24DIA -> QL700.W24DIA.ordinal
                QLPrintSettings.LabelSize.RoundW58DIA -> QL700.W58DIA.ordinal
                // Some sizes are narrowed further by model: RollW54 and RollW62RB need QL_8 in the
                // name, so QL_720NW gets UNSUPPORT for them.
                QLPrintSettings.LabelSize.RollW54 -> if (modelName.contains("QL_8")) QL700.W54.ordinal else QL700.UNSUPPORT.ordinal
                QLPrintSettings.LabelSize.RollW62RB -> if (modelName.contains("QL_8")) QL700.W62RB.ordinal else QL700.UNSUPPORT.ordinal
                // DieCutW62H60 and DieCutW62H75 require QL_800 or QL_820 specifically; QL_810W
                // passes the QL_8 family test yet gets UNSUPPORT for these two sizes, while
                // QL_820NWB gets the W62H60 ordinal.
                QLPrintSettings.LabelSize.DieCutW62H60 ->
                    if (modelName.contains("QL_800") || modelName.contains("QL_820")) QL700.W62H60.ordinal else QL700.UNSUPPORT.ordinal
                QLPrintSettings.LabelSize.DieCutW62H75 ->
                    if (modelName.contains("QL_800") || modelName.contains("QL_820")) QL700.W62H75.ordinal else QL700.UNSUPPORT.ordinal
                else -> QL700.UNSUPPORT.ordinal
            }
            // Covers QL_1100 and QL_1110NWB. Die-cut and roll sizes up to 103 mm wide are listed,
            // while the DTRoll sizes are absent and fall to QL1100.UNSUPPORT.
            is1100 -> when (labelSize) {
                QLPrintSettings.LabelSize.DieCutW17H54 -> QL1100.W17H54.ordinal
                QLPrintSettings.LabelSize.DieCutW17H87 -> QL1100.W17H87.ordinal
                QLPrintSettings.LabelSize.DieCutW23H23 -> QL1100.W23H23.ordinal
                QLPrintSettings.LabelSize.DieCutW29H42 -> QL1100.W29H42.ordinal
                QLPrintSettings.LabelSize.DieCutW29H90 -> QL1100.W29H90.ordinal
                QLPrintSettings.LabelSize.DieCutW38H90 -> QL1100.W38H90.ordinal
                QLPrintSettings.LabelSize.DieCutW39H48 -> QL1100.W39H48.ordinal
                QLPrintSettings.LabelSize.DieCutW52H29 -> QL1100.W52H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H29 -> QL1100.W62H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H100 -> QL1100.W62H100.ordinal
                QLPrintSettings.LabelSize.RollW12 -> QL1100.W12.ordinal
                QLPrintSettings.LabelSize.RollW29 -> QL1100.W29.ordinal
                QLPrintSettings.LabelSize.RollW38 -> QL1100.W38.ordinal
                QLPrintSettings.LabelSize.RollW50 -> QL1100.W50.ordinal
                QLPrintSettings.LabelSize.RollW62 -> QL1100.W62.ordinal
                QLPrintSettings.LabelSize.DieCutW60H86 -> QL1100.W60H86.ordinal
                QLPrintSettings.LabelSize.RoundW12DIA -> QL1100.W12DIA.ordinal
                QLPrintSettings.LabelSize.RoundW24DIA -> QL1100.W24DIA.ordinal
                QLPrintSettings.LabelSize.RoundW58DIA -> QL1100.W58DIA.ordinal
                QLPrintSettings.LabelSize.RollW54 -> QL1100.W54.ordinal
                // RollW102 and the 102 and 103 mm sizes from here on appear only in the 1100 and
                // 1115 tables; the first branch sends them to its UNSUPPORT ordinal through its
                // else.
                QLPrintSettings.LabelSize.RollW102 -> QL1100.W102.ordinal
                QLPrintSettings.LabelSize.DieCutW102H51 -> QL1100.W102H51.ordinal
                QLPrintSettings.LabelSize.DieCutW102H152 -> QL1100.W102H152.ordinal
                QLPrintSettings.LabelSize.RollW103 -> QL1100.W103.ordinal
                QLPrintSettings.LabelSize.DieCutW103H164 -> QL1100.W103H164.ordinal
                else -> QL1100.UNSUPPORT.ordinal
            }
            // Covers QL_1115NWB. This table lists the same label sizes as the previous branch,
            // each resolved against QL1115, plus the DTRoll sizes below.
            is1115 -> when (labelSize) {
                QLPrintSettings.LabelSize.DieCutW17H54 -> QL1115.W17H54.ordinal
                QLPrintSettings.LabelSize.DieCutW17H87 -> QL1115.W17H87.ordinal
                QLPrintSettings.LabelSize.DieCutW23H23 -> QL1115.W23H23.ordinal
                QLPrintSettings.LabelSize.DieCutW29H42 -> QL1115.W29H42.ordinal
                QLPrintSettings.LabelSize.DieCutW29H90 -> QL1115.W29H90.ordinal
                QLPrintSettings.LabelSize.DieCutW38H90 -> QL1115.W38H90.ordinal
                QLPrintSettings.LabelSize.DieCutW39H48 -> QL1115.W39H48.ordinal
                QLPrintSettings.LabelSize.DieCutW52H29 -> QL1115.W52H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H29 -> QL1115.W62H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H100 -> QL1115.W62H100.ordinal
                QLPrintSettings.LabelSize.RollW12 -> QL1115.W12.ordinal
                QLPrintSettings.LabelSize.RollW29 -> QL1115.W29.ordinal
                QLPrintSettings.LabelSize.RollW38 -> QL1115.W38.ordinal
                QLPrintSettings.LabelSize.RollW50 -> QL1115.W50.ordinal
                QLPrintSettings.LabelSize.RollW62 -> QL1115.W62.ordinal
                QLPrintSettings.LabelSize.DieCutW60H86 -> QL1115.W60H86.ordinal
                QLPrintSettings.LabelSize.RoundW12DIA -> QL1115.W12DIA.ordinal
                QLPrintSettings.LabelSize.RoundW24DIA -> QL1115.W24DIA.ordinal
                QLPrintSettings.LabelSize.RoundW58DIA -> QL1115.W58DIA.ordinal
                QLPrintSettings.LabelSize.RollW54 -> QL1115.W54.ordinal
                QLPrintSettings.LabelSize.RollW102 -> QL1115.W102.ordinal
                QLPrintSettings.LabelSize.DieCutW102H51 -> QL1115.W102H51.ordinal
                QLPrintSettings.LabelSize.DieCutW102H152 -> QL1115.W102H152.ordinal
                QLPrintSettings.LabelSize.RollW103 -> QL1115.W103.ordinal
                QLPrintSettings.LabelSize.DieCutW103H164 -> QL1115.W103H164.ordinal
                // The four DTRoll sizes are mapped only for the 1115 family; the other two
                // branches send them to their UNSUPPORT ordinal.
                QLPrintSettings.LabelSize.DTRollW90 -> QL1115.DT_W90.ordinal
                QLPrintSettings.LabelSize.DTRollW102 -> QL1115.DT_W102.ordinal
                QLPrintSettings.LabelSize.DTRollW102H51 -> QL1115.DT_W102H51.ordinal
                QLPrintSettings.LabelSize.DTRollW102H152 -> QL1115.DT_W102H152.ordinal
                else -> QL1115.UNSUPPORT.ordinal
            }
            else -> throw IllegalArgumentException("Undeveloped model")
        }
    }

    // ── PTPrintSettings ────────────────────────────────────────────────────────

    /**
     * Maps [PTPrintSettings.LabelSize] to a labelID Int for [LabelInfo.PT].
     */
    fun toPtLabelId(labelSize: PTPrintSettings.LabelSize): Int = when (labelSize) {
        // PT mapping needs no model name and is exhaustive, so unlike toQlLabelId it never returns
        // an UNSUPPORT value or throws; like it, the result is an ordinal, here of PT.
        PTPrintSettings.LabelSize.Width3_5mm   -> PT.W3_5.ordinal
        PTPrintSettings.LabelSize.Width6mm     -> PT.W6.ordinal
        PTPrintSettings.LabelSize.Width9mm     -> PT.W9.ordinal
        PTPrintSettings.LabelSize.Width12mm    -> PT.W12.ordinal
        PTPrintSettings.LabelSize.Width18mm    -> PT.W18.ordinal
        PTPrintSettings.LabelSize.Width24mm    -> PT.W24.ordinal
        PTPrintSettings.LabelSize.Width36mm    -> PT.W36.ordinal
        // Each of these HS widths maps to the HS constant whose number is the width rounded to a
        // whole millimetre: 5.8 mm gives HS_W6, 8.8 mm HS_W9, 11.7 mm HS_W12, 17.7 mm HS_W18 and
        // 23.6 mm HS_W24.
        PTPrintSettings.LabelSize.WidthHS_5_8mm   -> PT.HS_W6.ordinal
        PTPrintSettings.LabelSize.WidthHS_8_8mm   -> PT.HS_W9.ordinal
        PTPrintSettings.LabelSize.WidthHS_11_7mm  -> PT.HS_W12.ordinal
        PTPrintSettings.LabelSize.WidthHS_17_7mm  -> PT.HS_W18.ordinal
        PTPrintSettings.LabelSize.WidthHS_23_6mm  -> PT.HS_W24.ordinal
        // The FL label maps to FLE_W21H45, whose name keeps both its 21 mm and 45 mm measures.
        PTPrintSettings.LabelSize.WidthFL_21x45mm -> PT.FLE_W21H45.ordinal
        // The remaining HS widths go to the separate HS3 constants, whose numbers are the width
        // with its decimal dropped: 5.2 mm gives HS3_W5, 11.2 mm HS3_W11 and 31.0 mm HS3_W31.
        PTPrintSettings.LabelSize.WidthHS_5_2mm   -> PT.HS3_W5.ordinal
        PTPrintSettings.LabelSize.WidthHS_9_0mm   -> PT.HS3_W9.ordinal
        PTPrintSettings.LabelSize.WidthHS_11_2mm  -> PT.HS3_W11.ordinal
        PTPrintSettings.LabelSize.WidthHS_21_0mm  -> PT.HS3_W21.ordinal
        PTPrintSettings.LabelSize.WidthHS_31_0mm  -> PT.HS3_W31.ordinal
    }

    // ── CustomPaperSize ───────────────────────────────────────────────────────

    /**
     * Maps [CustomPaperSize.Unit] to a [Unit] consumed by [CustomPaperInfo] factory functions.
     */
    fun toUnit(unit: CustomPaperSize.Unit): Unit = when (unit) {
        // The two units map by name; toCustomPaperInfo passes the result in every factory call
        // alongside the width, length, margin and mark values taken from the same CustomPaperSize.
        CustomPaperSize.Unit.Inch -> Unit.Inch
        CustomPaperSize.Unit.Mm   -> Unit.Mm
    }

    /**
     * Converts [CustomPaperSize] into a [CustomPaperInfo] object.
     *
     * Returns null if [size.paperKind] is [CustomPaperSize.PaperKind.ByFile].
     */
    fun toCustomPaperInfo(size: CustomPaperSize, model: PrinterModel): CustomPaperInfo? =
        when (size.paperKind) {
            // Each paper kind has two factory calls, chosen by whether energyRank is null; the
            // non-null variant takes the same arguments plus the rank as the last one. Roll passes
            // only width and the right, left and top margins, with no length, bottom margin or
            // gap.
            CustomPaperSize.PaperKind.Roll -> {
                // energyRank is read here to pick the call and read again inside the ranked call
                // below.
                if (size.energyRank == null) {
                    CustomPaperInfo.h(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                    )
                } else {
                    // energyRank was checked non-null just above, so the fallback 0 applies only
                    // if a second read of the property returns null after the first did not.
                    CustomPaperInfo.i(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                        size.energyRank ?: 0,
                    )
                }
            }
            // DieCut adds length, the bottom margin and gapLength to the arguments Roll passes.
            CustomPaperSize.PaperKind.DieCut -> {
                if (size.energyRank == null) {
                    // Argument order is width, length, then margins right, left, top, bottom, then
                    // gapLength; right always precedes left in every factory call in this
                    // function.
                    CustomPaperInfo.d(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.length,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                        size.margins.bottom,
                        size.gapLength,
                    )
                } else {
                    // Same arguments as the call above with energyRank appended last.
                    CustomPaperInfo.e(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.length,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                        size.margins.bottom,
                        size.gapLength,
                        size.energyRank ?: 0,
                    )
                }
            }
            // MarkRoll passes length and all four margins as DieCut does, but markVerticalOffset
            // and markLength take the place of gapLength.
            CustomPaperSize.PaperKind.MarkRoll -> {
                if (size.energyRank == null) {
                    // Mark offset comes before mark length, after the four margins in their usual
                    // right, left, top, bottom order.
                    CustomPaperInfo.f(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.length,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                        size.margins.bottom,
                        size.markVerticalOffset,
                        size.markLength,
                    )
                } else {
                    // Ranked form of the MarkRoll call, with energyRank appended after markLength.
                    CustomPaperInfo.g(
                        toPrinterModel(model),
                        toUnit(size.unit),
                        size.width,
                        size.length,
                        size.margins.right,
                        size.margins.left,
                        size.margins.top,
                        size.margins.bottom,
                        size.markVerticalOffset,
                        size.markLength,
                        size.energyRank ?: 0,
                    )
                }
            }
            // ByFile yields null rather than a CustomPaperInfo, and toPrinterModel and toUnit are
            // not called, so every caller must handle null before passing the result on.
            CustomPaperSize.PaperKind.ByFile -> null
        }

    /**
     * Maps [PrinterModel] to the SDK's [PrinterInfo.Model] for use with [CustomPaperInfo]
     * factory functions.
     */
    fun toPrinterModel(printerModel: PrinterModel): PrinterInfo.Model =
        when (printerModel) {
            // Every lmprinter PrinterModel maps to the PrinterInfo.Model constant of the same
            // name, one-to-one, with no fallback; because the when is exhaustive, a model added to
            // PrinterModel must be added here before this file compiles.
            PrinterModel.MW_140BT   -> PrinterInfo.Model.MW_140BT
            PrinterModel.MW_145BT   -> PrinterInfo.Model.MW_145BT
            PrinterModel.MW_260     -> PrinterInfo.Model.MW_260
            PrinterModel.PJ_522     -> PrinterInfo.Model.PJ_522
            PrinterModel.PJ_523     -> PrinterInfo.Model.PJ_523
            PrinterModel.PJ_520     -> PrinterInfo.Model.PJ_520
            PrinterModel.PJ_560     -> PrinterInfo.Model.PJ_560
            PrinterModel.PJ_562     -> PrinterInfo.Model.PJ_562
            PrinterModel.PJ_563     -> PrinterInfo.Model.PJ_563
            PrinterModel.PJ_622     -> PrinterInfo.Model.PJ_622
            PrinterModel.PJ_623     -> PrinterInfo.Model.PJ_623
            PrinterModel.PJ_662     -> PrinterInfo.Model.PJ_662
            PrinterModel.PJ_663     -> PrinterInfo.Model.PJ_663
            PrinterModel.RJ_4030    -> PrinterInfo.Model.RJ_4030
            PrinterModel.RJ_4040    -> PrinterInfo.Model.RJ_4040
            PrinterModel.RJ_3150    -> PrinterInfo.Model.RJ_3150
            PrinterModel.RJ_3050    -> PrinterInfo.Model.RJ_3050
            PrinterModel.QL_580N    -> PrinterInfo.Model.QL_580N
            PrinterModel.QL_710W    -> PrinterInfo.Model.QL_710W
            PrinterModel.QL_720NW   -> PrinterInfo.Model.QL_720NW
            PrinterModel.TD_2020    -> PrinterInfo.Model.TD_2020
            PrinterModel.TD_2120N   -> PrinterInfo.Model.TD_2120N
            PrinterModel.TD_2130N   -> PrinterInfo.Model.TD_2130N
            PrinterModel.PT_E550W   -> PrinterInfo.Model.PT_E550W
            PrinterModel.PT_P750W   -> PrinterInfo.Model.PT_P750W
            PrinterModel.TD_4100N   -> PrinterInfo.Model.TD_4100N
            PrinterModel.TD_4000    -> PrinterInfo.Model.TD_4000
            PrinterModel.PJ_762     -> PrinterInfo.Model.PJ_762
            PrinterModel.PJ_763     -> PrinterInfo.Model.PJ_763
            PrinterModel.PJ_773     -> PrinterInfo.Model.PJ_773
            PrinterModel.PJ_722     -> PrinterInfo.Model.PJ_722
            PrinterModel.PJ_723     -> PrinterInfo.Model.PJ_723
            PrinterModel.PJ_763MFi  -> PrinterInfo.Model.PJ_763MFi
            PrinterModel.MW_145MFi  -> PrinterInfo.Model.MW_145MFi
            PrinterModel.MW_260MFi  -> PrinterInfo.Model.MW_260MFi
            PrinterModel.PT_P300BT  -> PrinterInfo.Model.PT_P300BT
            PrinterModel.PT_E850TKW -> PrinterInfo.Model.PT_E850TKW
            PrinterModel.PT_D800W   -> PrinterInfo.Model.PT_D800W
            PrinterModel.PT_P900W   -> PrinterInfo.Model.PT_P900W
            PrinterModel.PT_P950NW  -> PrinterInfo.Model.PT_P950NW
            PrinterModel.RJ_4030Ai  -> PrinterInfo.Model.RJ_4030Ai
            PrinterModel.PT_E800W   -> PrinterInfo.Model.PT_E800W
            PrinterModel.RJ_2030    -> PrinterInfo.Model.RJ_2030
            PrinterModel.RJ_2050    -> PrinterInfo.Model.RJ_2050
            PrinterModel.RJ_2140    -> PrinterInfo.Model.RJ_2140
            PrinterModel.RJ_2150    -> PrinterInfo.Model.RJ_2150
            PrinterModel.RJ_3050Ai  -> PrinterInfo.Model.RJ_3050Ai
            PrinterModel.RJ_3150Ai  -> PrinterInfo.Model.RJ_3150Ai
            PrinterModel.QL_800     -> PrinterInfo.Model.QL_800
            PrinterModel.QL_810W    -> PrinterInfo.Model.QL_810W
            PrinterModel.QL_820NWB  -> PrinterInfo.Model.QL_820NWB
            PrinterModel.QL_1100    -> PrinterInfo.Model.QL_1100
            PrinterModel.QL_1110NWB -> PrinterInfo.Model.QL_1110NWB
            PrinterModel.QL_1115NWB -> PrinterInfo.Model.QL_1115NWB
            PrinterModel.PT_P710BT  -> PrinterInfo.Model.PT_P710BT
            PrinterModel.PT_E500    -> PrinterInfo.Model.PT_E500
            PrinterModel.RJ_4230B   -> PrinterInfo.Model.RJ_4230B
            PrinterModel.RJ_4250WB  -> PrinterInfo.Model.RJ_4250WB
            PrinterModel.TD_4410D   -> PrinterInfo.Model.TD_4410D
            PrinterModel.TD_4420DN  -> PrinterInfo.Model.TD_4420DN
            PrinterModel.TD_4510D   -> PrinterInfo.Model.TD_4510D
            PrinterModel.TD_4520DN  -> PrinterInfo.Model.TD_4520DN
            PrinterModel.TD_4550DNWB -> PrinterInfo.Model.TD_4550DNWB
            PrinterModel.MW_170     -> PrinterInfo.Model.MW_170
            PrinterModel.MW_270     -> PrinterInfo.Model.MW_270
            PrinterModel.PT_P715eBT -> PrinterInfo.Model.PT_P715eBT
            PrinterModel.PT_P910BT  -> PrinterInfo.Model.PT_P910BT
            PrinterModel.RJ_3230B   -> PrinterInfo.Model.RJ_3230B
            PrinterModel.RJ_3250WB  -> PrinterInfo.Model.RJ_3250WB
            PrinterModel.PT_D410    -> PrinterInfo.Model.PT_D410
            PrinterModel.PT_D460BT  -> PrinterInfo.Model.PT_D460BT
            PrinterModel.PT_D610BT  -> PrinterInfo.Model.PT_D610BT
            PrinterModel.PJ_822     -> PrinterInfo.Model.PJ_822
            PrinterModel.PJ_823     -> PrinterInfo.Model.PJ_823
            PrinterModel.PJ_862     -> PrinterInfo.Model.PJ_862
            PrinterModel.PJ_863     -> PrinterInfo.Model.PJ_863
            PrinterModel.PJ_883     -> PrinterInfo.Model.PJ_883
            PrinterModel.TD_2030A   -> PrinterInfo.Model.TD_2030A
            PrinterModel.TD_2125N   -> PrinterInfo.Model.TD_2125N
            PrinterModel.TD_2125NWB -> PrinterInfo.Model.TD_2125NWB
            PrinterModel.TD_2135N   -> PrinterInfo.Model.TD_2135N
            PrinterModel.TD_2135NWB -> PrinterInfo.Model.TD_2135NWB
            PrinterModel.PT_E310BT  -> PrinterInfo.Model.PT_E310BT
            PrinterModel.PT_E510    -> PrinterInfo.Model.PT_E510
            PrinterModel.PT_E560BT  -> PrinterInfo.Model.PT_E560BT
            // The TD_23xx models come in _203 and _300 pairs; each suffix maps to the constant
            // with the same suffix, so the two members of a pair stay distinct.
            PrinterModel.TD_2310D_203      -> PrinterInfo.Model.TD_2310D_203
            PrinterModel.TD_2310D_300      -> PrinterInfo.Model.TD_2310D_300
            PrinterModel.TD_2320D_203      -> PrinterInfo.Model.TD_2320D_203
            PrinterModel.TD_2320D_300      -> PrinterInfo.Model.TD_2320D_300
            PrinterModel.TD_2320DF_203     -> PrinterInfo.Model.TD_2320DF_203
            PrinterModel.TD_2320DF_300     -> PrinterInfo.Model.TD_2320DF_300
            PrinterModel.TD_2320DSA_203    -> PrinterInfo.Model.TD_2320DSA_203
            PrinterModel.TD_2320DSA_300  -> PrinterInfo.Model.TD_2320DSA_300
            PrinterModel.TD_2350D_203      -> PrinterInfo.Model.TD_2350D_203
            PrinterModel.TD_2350D_300      -> PrinterInfo.Model.TD_2350D_300
            PrinterModel.TD_2350DF_203     -> PrinterInfo.Model.TD_2350DF_203
            PrinterModel.TD_2350DF_300     -> PrinterInfo.Model.TD_2350DF_300
            PrinterModel.TD_2350DSA_203   -> PrinterInfo.Model.TD_2350DSA_203
            PrinterModel.TD_2350DSA_300   -> PrinterInfo.Model.TD_2350DSA_300
            PrinterModel.TD_2350DFSA_203  -> PrinterInfo.Model.TD_2350DFSA_203
            PrinterModel.TD_2350DFSA_300  -> PrinterInfo.Model.TD_2350DFSA_300
            PrinterModel.PT_N25BT         -> PrinterInfo.Model.PT_N25BT
            PrinterModel.PT_P300BTz       -> PrinterInfo.Model.PT_P300BTz
            PrinterModel.TD_4415D         -> PrinterInfo.Model.TD_4415D
            PrinterModel.TD_4425DN        -> PrinterInfo.Model.TD_4425DN
            PrinterModel.TD_4525DN        -> PrinterInfo.Model.TD_4525DN
            PrinterModel.TD_4455DNWB      -> PrinterInfo.Model.TD_4455DNWB
            PrinterModel.TD_4555DNWB      -> PrinterInfo.Model.TD_4555DNWB
            PrinterModel.TD_4425DNF       -> PrinterInfo.Model.TD_4425DNF
            PrinterModel.TD_4555DNWBF     -> PrinterInfo.Model.TD_4555DNWBF
            PrinterModel.RJ_3235B         -> PrinterInfo.Model.RJ_3235B
            PrinterModel.RJ_3255WB        -> PrinterInfo.Model.RJ_3255WB
            PrinterModel.RJ_4235B         -> PrinterInfo.Model.RJ_4235B
            PrinterModel.RJ_4255WB        -> PrinterInfo.Model.RJ_4255WB
            PrinterModel.PT_E720BT        -> PrinterInfo.Model.PT_E720BT
            // Last entry of the list; every paper kind except ByFile in toCustomPaperInfo goes
            // through this mapping, so a missing model here blocks custom paper for that printer.
            PrinterModel.PT_E920BT        -> PrinterInfo.Model.PT_E920BT
        }

}
