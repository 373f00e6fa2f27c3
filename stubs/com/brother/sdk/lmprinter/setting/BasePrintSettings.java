// Stand-in for the label-printer SDK's settings: the vendor SDK is not served; the image options every model's settings share, kept here once; an option set to null reads back as its default.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

import java.io.Serializable;

public abstract class BasePrintSettings implements PrintSettings, PrintImageSettings, Serializable {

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
    private String workPath;

    protected BasePrintSettings(PrinterModel printerModel) {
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

    public String getWorkPath() { return workPath; }

    public void setWorkPath(String workPath) { this.workPath = workPath; }
}
