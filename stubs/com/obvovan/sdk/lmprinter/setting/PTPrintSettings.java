// Stand-in for the label-printer SDK's settings for PT tape printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

import java.io.Serializable;

public class PTPrintSettings implements PrintSettings, PrintImageSettings, Serializable {

    public enum LabelSize {
        Width3_5mm, Width6mm, Width9mm, Width12mm, Width18mm, Width24mm, Width36mm, WidthHS_5_8mm, WidthHS_8_8mm, WidthHS_11_7mm, WidthHS_17_7mm, WidthHS_23_6mm, WidthFL_21x45mm, WidthHS_5_2mm, WidthHS_9_0mm, WidthHS_11_2mm, WidthHS_21_0mm, WidthHS_31_0mm
    }

    private final PrinterModel printerModel;
    private ScaleMode scaleMode = ScaleMode.FitPageAspect;
    private float scaleValue = 1;
    private Orientation printOrientation = Orientation.Portrait;
    private Rotation imageRotation = Rotation.Rotate0;
    private Halftone halftone = Halftone.Threshold;
    private HorizontalAlignment hAlignment = HorizontalAlignment.Left;
    private VerticalAlignment vAlignment = VerticalAlignment.Top;
    private CompressMode compress = CompressMode.Mode9;
    private int halftoneThreshold = 128;
    private int numCopies = 1;
    private boolean skipStatusCheck = false;
    private PrintQuality printQuality = PrintQuality.Best;
    private boolean trimTrailingBlankData = false;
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
    private String workPath;

    public PTPrintSettings(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }

    @Override
    public PrinterModel getPrinterModel() { return printerModel; }

    @Override
    public ScaleMode getScaleMode() { return scaleMode == null ? ScaleMode.FitPageAspect : scaleMode; }

    public void setScaleMode(ScaleMode scaleMode) { this.scaleMode = scaleMode; }

    @Override
    public float getScaleValue() { return scaleValue; }

    public void setScaleValue(float scaleValue) { this.scaleValue = scaleValue; }

    @Override
    public Orientation getPrintOrientation() { return printOrientation == null ? Orientation.Portrait : printOrientation; }

    public void setPrintOrientation(Orientation printOrientation) { this.printOrientation = printOrientation; }

    @Override
    public Rotation getImageRotation() { return imageRotation == null ? Rotation.Rotate0 : imageRotation; }

    public void setImageRotation(Rotation imageRotation) { this.imageRotation = imageRotation; }

    @Override
    public Halftone getHalftone() { return halftone == null ? Halftone.Threshold : halftone; }

    public void setHalftone(Halftone halftone) { this.halftone = halftone; }

    @Override
    public HorizontalAlignment getHAlignment() { return hAlignment == null ? HorizontalAlignment.Left : hAlignment; }

    public void setHAlignment(HorizontalAlignment hAlignment) { this.hAlignment = hAlignment; }

    @Override
    public VerticalAlignment getVAlignment() { return vAlignment == null ? VerticalAlignment.Top : vAlignment; }

    public void setVAlignment(VerticalAlignment vAlignment) { this.vAlignment = vAlignment; }

    @Override
    public CompressMode getCompress() { return compress == null ? CompressMode.Mode9 : compress; }

    public void setCompress(CompressMode compress) { this.compress = compress; }

    @Override
    public int getHalftoneThreshold() { return halftoneThreshold; }

    public void setHalftoneThreshold(int halftoneThreshold) { this.halftoneThreshold = halftoneThreshold; }

    @Override
    public int getNumCopies() { return numCopies; }

    public void setNumCopies(int numCopies) { this.numCopies = numCopies; }

    @Override
    public boolean isSkipStatusCheck() { return skipStatusCheck; }

    public void setSkipStatusCheck(boolean skipStatusCheck) { this.skipStatusCheck = skipStatusCheck; }

    @Override
    public PrintQuality getPrintQuality() { return printQuality == null ? PrintQuality.Best : printQuality; }

    public void setPrintQuality(PrintQuality printQuality) { this.printQuality = printQuality; }

    @Override
    public boolean isTrimTrailingBlankData() { return trimTrailingBlankData; }

    public void setTrimTrailingBlankData(boolean trimTrailingBlankData) { this.trimTrailingBlankData = trimTrailingBlankData; }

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

    public String getWorkPath() { return workPath; }

    public void setWorkPath(String workPath) { this.workPath = workPath; }
}
