/*
 * Holds the image and paper options for one print job on an MW model. The constructor fills in
 * defaults and the setters change them. The PrintImageSettings getters never return null: a field
 * set to null reads back as the value the defaults use, so clearing an option restores its
 * default. The default paper size depends on the printer model given at construction, and
 * copyPrintSettings carries every option over to another model.
 */
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

import java.io.Serializable;

/**
 * <code>MWPrintSettings</code> represents the print settings for MW printers.
 */

public class MWPrintSettings implements PrintSettings, PrintImageSettings, Serializable {

    /**
     * Only two sizes exist; which one a new instance gets depends on the printer model.
     */
    public enum PaperSize {
        A6,

        A7

    }

    /**
     * Fixed at construction with no setter, so moving the settings to another model goes through
     * copyPrintSettings.
     */
    private PrinterModel printerModel;
    private ScaleMode scaleMode;
    private float scaleValue;
    private Orientation printOrientation;
    private Rotation imageRotation;
    private Halftone halftone;
    private HorizontalAlignment hAlignment;
    private VerticalAlignment vAlignment;
    private CompressMode compress;
    /**
     * Defaults to 128; the setter stores any int without a range check.
     */
    private int halftoneThreshold;
    /**
     * Defaults to 1; the setter stores the value as given, including zero or negative values.
     */
    private int numCopies;
    private boolean skipStatusCheck;
    private PrintQuality printQuality;
    private PaperSize paperSize;
    /**
     * Has no default and stays null until set; copyPrintSettings copies it as it is.
     */
    private String workPath;
    /**
     * setDefaultPrintSettings does not set this field, so a new instance starts with false.
     */
    private boolean trimTrailingBlankData;

    /**
     * Create a new instance of <code>MWPrintSettings</code>.
     * Apply default values.
     * -> MW-140BT/145BT/145MFi/170: A7 / others: A6
     *
     * @param printerModel printer model
     */
    public MWPrintSettings(final PrinterModel printerModel) {
        this.printerModel = printerModel;
        // The defaults depend on printerModel, so that field must be assigned before this call.
        setDefaultPrintSettings();
    }

    // ----------------------------------------------------------------------
    // PrintImageSettings members.
    // ----------------------------------------------------------------------

    @Override
    public CompressMode getCompress() {
        // Falling back to Mode9 matches the constructor default, so setCompress(null) acts as a
        // reset.
        if (compress == null) {
            return CompressMode.Mode9;
        } else {
            return compress;
        }
    }

    @Override
    public HorizontalAlignment getHAlignment() {
        if (hAlignment == null) {
            return HorizontalAlignment.Left;
        } else {
            return hAlignment;
        }
    }

    @Override
    public Halftone getHalftone() {
        if (halftone == null) {
            return Halftone.Threshold;
        } else {
            return halftone;
        }
    }

    @Override
    public int getHalftoneThreshold() {
        return halftoneThreshold;
    }

    @Override
    public Rotation getImageRotation() {
        if (imageRotation == null) {
            return Rotation.Rotate0;
        } else {
            return imageRotation;
        }
    }

    @Override
    public int getNumCopies() {
        return numCopies;
    }

    @Override
    public Orientation getPrintOrientation() {
        if (printOrientation == null) {
            return Orientation.Portrait;
        } else {
            return printOrientation;
        }
    }

    @Override
    public PrintQuality getPrintQuality() {
        if (printQuality == null) {
            return PrintQuality.Best;
        } else {
            return printQuality;
        }
    }

    @Override
    public ScaleMode getScaleMode() {
        if (scaleMode == null) {
            return ScaleMode.FitPageAspect;
        } else {
            return scaleMode;
        }
    }

    @Override
    public float getScaleValue() {
        // As a primitive this value has no null fallback; the default is 1.
        return scaleValue;
    }

    @Override
    public VerticalAlignment getVAlignment() {
        if (vAlignment == null) {
            return VerticalAlignment.Top;
        } else {
            return vAlignment;
        }
    }

    @Override
    public boolean isSkipStatusCheck() {
        return skipStatusCheck;
    }

    @Override
    public boolean isTrimTrailingBlankData() {
        return trimTrailingBlankData;
    }

    /**
     * The setters accept null, and the matching getter then returns the default value.
     */
    public void setCompress(CompressMode compress) {
        this.compress = compress;
    }

    public void setHAlignment(HorizontalAlignment horizontalAlignment) {
        this.hAlignment = horizontalAlignment;
    }

    public void setHalftone(Halftone halftone) {
        this.halftone = halftone;
    }

    public void setHalftoneThreshold(int halftoneThreshold) {
        this.halftoneThreshold = halftoneThreshold;
    }

    public void setImageRotation(Rotation rotation) {
        this.imageRotation = rotation;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public void setPrintOrientation(Orientation orientation) {
        this.printOrientation = orientation;
    }

    public void setPrintQuality(PrintQuality printQuality) {
        this.printQuality = printQuality;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSkipStatusCheck(boolean skipStatusCheck) {
        this.skipStatusCheck = skipStatusCheck;
    }

    public void setTrimTrailingBlankData(boolean trimTrailingBlankData) {
        this.trimTrailingBlankData = trimTrailingBlankData;
    }

    public void setVAlignment(VerticalAlignment verticalAlignment) {
        this.vAlignment = verticalAlignment;
    }

    // ----------------------------------------------------------------------
    // PrintSettings members.
    // ----------------------------------------------------------------------

    @Override
    public PrinterModel getPrinterModel() {
        return printerModel;
    }

    // ----------------------------------------------------------------------
    // API members.
    // ----------------------------------------------------------------------

    /**
     * Get the paper size.
     *
     * @return paper size
     */
    public PaperSize getPaperSize() {
        // A null size reads back as A6 whatever the model, even though the constructor picks A7
        // for the four models checked in setDefaultPrintSettings.
        if (paperSize == null) {
            return PaperSize.A6;
        } else {
            return paperSize;
        }
    }

    /**
     * Set the paper size.
     *
     * @param paperSize paper size
     */
    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    /**
     * Get the temporary work path.
     *
     * @return work path
     */
    public String getWorkPath() {
        return workPath;
    }

    /**
     * Set the temporary work path.
     *
     * @param workPath work path
     */
    public void setWorkPath(String workPath) {
        this.workPath = workPath;
    }

    /**
     * The new instance first gets the target model's defaults, then every option is overwritten
     * with this instance's values, so the copied paperSize wins over the new model's default; for
     * example copying an A6 setting to MW_140BT keeps A6.
     */
    public MWPrintSettings copyPrintSettings(PrinterModel printerModel) {
        MWPrintSettings newSettings = new MWPrintSettings(printerModel);
        newSettings.scaleMode = this.scaleMode;
        newSettings.scaleValue = this.scaleValue;
        newSettings.printOrientation = this.printOrientation;
        newSettings.imageRotation = this.imageRotation;
        newSettings.halftone = this.halftone;
        newSettings.hAlignment = this.hAlignment;
        newSettings.vAlignment = this.vAlignment;
        newSettings.compress = this.compress;
        newSettings.halftoneThreshold = this.halftoneThreshold;
        newSettings.numCopies = this.numCopies;
        newSettings.skipStatusCheck = this.skipStatusCheck;
        newSettings.printQuality = this.printQuality;
        newSettings.trimTrailingBlankData = this.trimTrailingBlankData;
        newSettings.paperSize = this.paperSize;
        newSettings.workPath = this.workPath;
        return newSettings;
    }

    /**
     * Must run after printerModel is set; trimTrailingBlankData and workPath are left as they are.
     */
    private void setDefaultPrintSettings() {
        // PrintImageSettings
        scaleMode = ScaleMode.FitPageAspect;
        scaleValue = 1;
        printOrientation = Orientation.Portrait;
        imageRotation = Rotation.Rotate0;
        halftone = Halftone.Threshold;
        hAlignment = HorizontalAlignment.Left;
        vAlignment = VerticalAlignment.Top;
        compress = CompressMode.Mode9;
        halftoneThreshold = 128;
        numCopies = 1;
        skipStatusCheck = false;
        printQuality = PrintQuality.Best;

        // PrintSettings
        paperSize = PaperSize.A6;
        // Only these four models replace the A6 default with A7; every other model, including
        // null, keeps A6.
        if (printerModel == PrinterModel.MW_140BT ||
                printerModel == PrinterModel.MW_145BT ||
                printerModel == PrinterModel.MW_145MFi ||
                printerModel == PrinterModel.MW_170) {
            paperSize = PaperSize.A7;
        }
    }

}
