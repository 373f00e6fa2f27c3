// Stand-in for the label-printer SDK's settings for QL label printers: the vendor SDK is not served; plain values that the app reads and sets; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class QLPrintSettings extends BasePrintSettings {

    public enum LabelSize {
        DieCutW17H54, DieCutW17H87, DieCutW23H23, DieCutW29H42, DieCutW29H90, DieCutW38H90, DieCutW39H48, DieCutW52H29, DieCutW54H29, DieCutW60H86, DieCutW62H29, DieCutW62H60, DieCutW62H75, DieCutW62H100, DieCutW102H51, DieCutW102H152, DieCutW103H164, RollW12, RollW29, RollW38, RollW50, RollW54, RollW62, RollW62RB, RollW102, RollW103, DTRollW90, DTRollW102, DTRollW102H51, DTRollW102H152, RoundW12DIA, RoundW24DIA, RoundW58DIA
    }

    private LabelSize labelSize = LabelSize.RollW62;
    private boolean autoCut = true;
    private int autoCutForEachPageCount = 1;
    private boolean cutAtEnd = true;
    private PrintImageSettings.Resolution resolution = PrintImageSettings.Resolution.Normal;
    private int biColorRedEnhancement = 0;
    private int biColorGreenEnhancement = 0;
    private int biColorBlueEnhancement = 0;
    private int feedDirectionMargins = 0;

    public QLPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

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
}
