// Stand-in for the label-printer SDK's settings for RJ mobile receipt and label printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class RJPrintSettings extends BasePrintSettings {

    public enum Density {
        UsePrinterSetting, WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1, Neutral, StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    private CustomPaperSize customPaperSize;
    private Density density = Density.UsePrinterSetting;
    private boolean rotate180degrees = false;
    private boolean peelLabel = false;
    private int feedDirectionMargins = 0;

    public RJPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public CustomPaperSize getCustomPaperSize() { return customPaperSize; }

    public void setCustomPaperSize(CustomPaperSize customPaperSize) { this.customPaperSize = customPaperSize; }

    public Density getDensity() { return density == null ? Density.UsePrinterSetting : density; }

    public void setDensity(Density density) { this.density = density; }

    public boolean isRotate180degrees() { return rotate180degrees; }

    public void setRotate180degrees(boolean rotate180degrees) { this.rotate180degrees = rotate180degrees; }

    public boolean isPeelLabel() { return peelLabel; }

    public void setPeelLabel(boolean peelLabel) { this.peelLabel = peelLabel; }

    public int getFeedDirectionMargins() { return feedDirectionMargins; }

    public void setFeedDirectionMargins(int feedDirectionMargins) { this.feedDirectionMargins = feedDirectionMargins; }
}
