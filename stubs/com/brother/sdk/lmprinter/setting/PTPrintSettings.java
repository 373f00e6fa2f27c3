// Stand-in for the label-printer SDK's settings for PT tape printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class PTPrintSettings extends BasePrintSettings {

    public enum LabelSize {
        Width3_5mm, Width6mm, Width9mm, Width12mm, Width18mm, Width24mm, Width36mm, WidthHS_5_8mm, WidthHS_8_8mm, WidthHS_11_7mm, WidthHS_17_7mm, WidthHS_23_6mm, WidthFL_21x45mm, WidthHS_5_2mm, WidthHS_9_0mm, WidthHS_11_2mm, WidthHS_21_0mm, WidthHS_31_0mm
    }

    private LabelSize labelSize = LabelSize.Width24mm;
    private boolean autoCut = true;
    private int autoCutForEachPageCount = 1;
    private boolean cutAtEnd = true;
    private boolean halfCut = false;
    private boolean chainPrint = false;
    private boolean specialTapePrint = false;
    private boolean cutmarkPrint = false;
    private boolean cutPause = false;
    private boolean forceVanishingMargin = false;
    private PrintImageSettings.Resolution resolution = PrintImageSettings.Resolution.Normal;
    private int feedDirectionMargins = 0;

    public PTPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public LabelSize getLabelSize() { return labelSize == null ? LabelSize.Width24mm : labelSize; }

    public void setLabelSize(LabelSize labelSize) { this.labelSize = labelSize; }

    public boolean isAutoCut() { return autoCut; }

    public void setAutoCut(boolean autoCut) { this.autoCut = autoCut; }

    public int getAutoCutForEachPageCount() { return autoCutForEachPageCount; }

    public void setAutoCutForEachPageCount(int autoCutForEachPageCount) { this.autoCutForEachPageCount = autoCutForEachPageCount; }

    public boolean isCutAtEnd() { return cutAtEnd; }

    public void setCutAtEnd(boolean cutAtEnd) { this.cutAtEnd = cutAtEnd; }

    public boolean isHalfCut() { return halfCut; }

    public void setHalfCut(boolean halfCut) { this.halfCut = halfCut; }

    public boolean isChainPrint() { return chainPrint; }

    public void setChainPrint(boolean chainPrint) { this.chainPrint = chainPrint; }

    public boolean isSpecialTapePrint() { return specialTapePrint; }

    public void setSpecialTapePrint(boolean specialTapePrint) { this.specialTapePrint = specialTapePrint; }

    public boolean isCutmarkPrint() { return cutmarkPrint; }

    public void setCutmarkPrint(boolean cutmarkPrint) { this.cutmarkPrint = cutmarkPrint; }

    public boolean isCutPause() { return cutPause; }

    public void setCutPause(boolean cutPause) { this.cutPause = cutPause; }

    public boolean isForceVanishingMargin() { return forceVanishingMargin; }

    public void setForceVanishingMargin(boolean forceVanishingMargin) { this.forceVanishingMargin = forceVanishingMargin; }

    public PrintImageSettings.Resolution getResolution() { return resolution == null ? PrintImageSettings.Resolution.Normal : resolution; }

    public void setResolution(PrintImageSettings.Resolution resolution) { this.resolution = resolution; }

    public int getFeedDirectionMargins() { return feedDirectionMargins; }

    public void setFeedDirectionMargins(int feedDirectionMargins) { this.feedDirectionMargins = feedDirectionMargins; }
}
