// Stand-in for the label-printer SDK's settings for PJ mobile page printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

import java.io.Serializable;

public class PJPrintSettings implements PrintSettings, PrintImageSettings, Serializable {

    public enum PaperType {
        Roll, CutSheet, PerforatedRoll
    }

    public enum PaperInsertionPosition {
        Left, Center, Right
    }

    public enum FeedMode {
        NoFeed, FixedPage, EndOfPage, EndOfPageRetract
    }

    public enum Density {
        UsePrinterSetting, WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1, Neutral, StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    public enum RollCase {
        KeepPrinterSetting, None, PARC001, PARC001_NoAntiCurl, PARC001_ShortFeed
    }

    public enum PrintSpeed {
        UsePrinterSetting, HighSpeed, MediumHighSpeed, MediumLowSpeed, LowSpeed, Fast_DraftQuality, Fast_LineConversion, Speed_2_5inchPerSec, Speed_1_9inchPerSec, Speed_1_6inchPerSec, Speed_1_1inchPerSec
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
    private PJPaperSize paperSize = PJPaperSize.newPaperSize(PJPaperSize.PaperSize.A4);
    private PaperType paperType = PaperType.Roll;
    private PaperInsertionPosition paperInsertionPosition = PaperInsertionPosition.Left;
    private FeedMode feedMode = FeedMode.FixedPage;
    private int extraFeedDots = 0;
    private Density density = Density.UsePrinterSetting;
    private RollCase rollCase = RollCase.KeepPrinterSetting;
    private PrintSpeed printSpeed = PrintSpeed.UsePrinterSetting;
    private boolean usingCarbonCopyPaper = false;
    private boolean printDashLine = false;
    private int forceStretchPrintableArea = 0;
    private String workPath;

    public PJPrintSettings(PrinterModel printerModel) {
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

    public PJPaperSize getPaperSize() { return paperSize == null ? PJPaperSize.newPaperSize(PJPaperSize.PaperSize.A4) : paperSize; }

    public void setPaperSize(PJPaperSize paperSize) { this.paperSize = paperSize; }

    public PaperType getPaperType() { return paperType == null ? PaperType.Roll : paperType; }

    public void setPaperType(PaperType paperType) { this.paperType = paperType; }

    public PaperInsertionPosition getPaperInsertionPosition() { return paperInsertionPosition == null ? PaperInsertionPosition.Left : paperInsertionPosition; }

    public void setPaperInsertionPosition(PaperInsertionPosition paperInsertionPosition) { this.paperInsertionPosition = paperInsertionPosition; }

    public FeedMode getFeedMode() { return feedMode == null ? FeedMode.FixedPage : feedMode; }

    public void setFeedMode(FeedMode feedMode) { this.feedMode = feedMode; }

    public int getExtraFeedDots() { return extraFeedDots; }

    public void setExtraFeedDots(int extraFeedDots) { this.extraFeedDots = extraFeedDots; }

    public Density getDensity() { return density == null ? Density.UsePrinterSetting : density; }

    public void setDensity(Density density) { this.density = density; }

    public RollCase getRollCase() { return rollCase == null ? RollCase.KeepPrinterSetting : rollCase; }

    public void setRollCase(RollCase rollCase) { this.rollCase = rollCase; }

    public PrintSpeed getPrintSpeed() { return printSpeed == null ? PrintSpeed.UsePrinterSetting : printSpeed; }

    public void setPrintSpeed(PrintSpeed printSpeed) { this.printSpeed = printSpeed; }

    public boolean isUsingCarbonCopyPaper() { return usingCarbonCopyPaper; }

    public void setUsingCarbonCopyPaper(boolean usingCarbonCopyPaper) { this.usingCarbonCopyPaper = usingCarbonCopyPaper; }

    public boolean isPrintDashLine() { return printDashLine; }

    public void setPrintDashLine(boolean printDashLine) { this.printDashLine = printDashLine; }

    public int getForceStretchPrintableArea() { return forceStretchPrintableArea; }

    public void setForceStretchPrintableArea(int forceStretchPrintableArea) { this.forceStretchPrintableArea = forceStretchPrintableArea; }

    public String getWorkPath() { return workPath; }

    public void setWorkPath(String workPath) { this.workPath = workPath; }
}
