// Stand-in for the label-printer SDK's settings for PJ mobile page printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class PJPrintSettings extends BasePrintSettings {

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

    public PJPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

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
}
