// Stand-in for the label-printer SDK's settings for TD desktop label printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class TDPrintSettings extends BasePrintSettings {

    public enum Density {
        UsePrinterSetting, WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1, Neutral, StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    private CustomPaperSize customPaperSize;
    private Density density = Density.UsePrinterSetting;
    private boolean autoCut = false;
    private int autoCutForEachPageCount = 1;
    private boolean cutAtEnd = true;
    private boolean peelLabel = false;
    private String customRecord;
    private int feedDirectionMargins = 0;

    public TDPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public CustomPaperSize getCustomPaperSize() { return customPaperSize; }

    public void setCustomPaperSize(CustomPaperSize customPaperSize) { this.customPaperSize = customPaperSize; }

    public Density getDensity() { return density == null ? Density.UsePrinterSetting : density; }

    public void setDensity(Density density) { this.density = density; }

    public boolean isAutoCut() { return autoCut; }

    public void setAutoCut(boolean autoCut) { this.autoCut = autoCut; }

    public int getAutoCutForEachPageCount() { return autoCutForEachPageCount; }

    public void setAutoCutForEachPageCount(int autoCutForEachPageCount) { this.autoCutForEachPageCount = autoCutForEachPageCount; }

    public boolean isCutAtEnd() { return cutAtEnd; }

    public void setCutAtEnd(boolean cutAtEnd) { this.cutAtEnd = cutAtEnd; }

    public boolean isPeelLabel() { return peelLabel; }

    public void setPeelLabel(boolean peelLabel) { this.peelLabel = peelLabel; }

    public String getCustomRecord() { return customRecord; }

    public void setCustomRecord(String customRecord) { this.customRecord = customRecord; }

    public int getFeedDirectionMargins() { return feedDirectionMargins; }

    public void setFeedDirectionMargins(int feedDirectionMargins) { this.feedDirectionMargins = feedDirectionMargins; }
}
