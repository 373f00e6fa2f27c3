// Stand-in for the label-printer SDK's settings for QL label printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

import java.io.Serializable;

public class QLPrintSettings implements PrintSettings, PrintImageSettings, Serializable {

    public enum LabelSize {
        DieCutW17H54, DieCutW17H87, DieCutW23H23, DieCutW29H42, DieCutW29H90, DieCutW38H90, DieCutW39H48, DieCutW52H29, DieCutW54H29, DieCutW60H86, DieCutW62H29, DieCutW62H60, DieCutW62H75, DieCutW62H100, DieCutW102H51, DieCutW102H152, DieCutW103H164, RollW12, RollW29, RollW38, RollW50, RollW54, RollW62, RollW62RB, RollW102, RollW103, DTRollW90, DTRollW102, DTRollW102H51, DTRollW102H152, RoundW12DIA, RoundW24DIA, RoundW58DIA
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
    private LabelSize labelSize = LabelSize.RollW62;
    private boolean autoCut = true;
    private int autoCutForEachPageCount = 1;
    private boolean cutAtEnd = true;
    private PrintImageSettings.Resolution resolution = PrintImageSettings.Resolution.Normal;
    private int biColorRedEnhancement = 0;
    private int biColorGreenEnhancement = 0;
    private int biColorBlueEnhancement = 0;
    private int feedDirectionMargins = 0;
    private String workPath;

    public QLPrintSettings(PrinterModel printerModel) {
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

    public LabelSize getLabelSize() { return labelSize == null ? LabelSize.RollW62 : labelSize; }

    public void setLabelSize(LabelSize labelSize) { this.labelSize = labelSize; }

    public boolean isAutoCut() { return autoCut; }

    public void setAutoCut(boolean autoCut) { this.autoCut = autoCut; }

    public int getAutoCutForEachPageCount() { return autoCutForEachPageCount; }

    public void setAutoCutForEachPageCount(int autoCutForEachPageCount) { this.autoCutForEachPageCount = autoCutForEachPageCount; }

    public boolean isCutAtEnd() { return cutAtEnd; }

    public void setCutAtEnd(boolean cutAtEnd) { this.cutAtEnd = cutAtEnd; }

    public PrintImageSettings.Resolution getResolution() { return resolution == null ? PrintImageSettings.Resolution.Normal : resolution; }

    public void setResolution(PrintImageSettings.Resolution resolution) { this.resolution = resolution; }

    public int getBiColorRedEnhancement() { return biColorRedEnhancement; }

    public void setBiColorRedEnhancement(int biColorRedEnhancement) { this.biColorRedEnhancement = biColorRedEnhancement; }

    public int getBiColorGreenEnhancement() { return biColorGreenEnhancement; }

    public void setBiColorGreenEnhancement(int biColorGreenEnhancement) { this.biColorGreenEnhancement = biColorGreenEnhancement; }

    public int getBiColorBlueEnhancement() { return biColorBlueEnhancement; }

    public void setBiColorBlueEnhancement(int biColorBlueEnhancement) { this.biColorBlueEnhancement = biColorBlueEnhancement; }

    public int getFeedDirectionMargins() { return feedDirectionMargins; }

    public void setFeedDirectionMargins(int feedDirectionMargins) { this.feedDirectionMargins = feedDirectionMargins; }

    public String getWorkPath() { return workPath; }

    public void setWorkPath(String workPath) { this.workPath = workPath; }
}
