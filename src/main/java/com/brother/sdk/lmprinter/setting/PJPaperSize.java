/*
 * Pairs a paper-size choice with an optional custom dot size. newPaperSize gives a standard size
 * with no custom part, and newCustomPaper sets the kind to Custom and keeps the given
 * PJCustomPaperSize. Two instances are equal when both the kind and the custom part match.
 */
package com.brother.sdk.lmprinter.setting;

import java.util.Objects;

import java.io.Serializable;

/**
 * PJ paper size.
 *
 */
public class PJPaperSize implements Serializable {

    /**
     * Paper Size
     */
    public enum PaperSize {
        A4,
        Legal,
        Letter,
        A5,
        A5_Landscape,
        /**
         * Custom paper size
         */
        Custom
    }

    /**
     * Create a paper size for a standard paper size.
     */
    public static PJPaperSize newPaperSize(PaperSize paperSize) {
        // The custom part is null for standard sizes, so getCustomPaperSize returns null unless
        // the size was made by newCustomPaper.
        return new PJPaperSize(paperSize, null);
    }

    public static PJPaperSize newCustomPaper(PJCustomPaperSize customPaperSize) {
        // A null argument is stored as it is, giving a Custom size with no dimensions.
        return new PJPaperSize(PaperSize.Custom, customPaperSize);
    }

    private PaperSize paperSize;
    private PJCustomPaperSize customPaperSize;

    private PJPaperSize(PaperSize paperSize, PJCustomPaperSize customPaperSize) {
        this.paperSize = paperSize;
        this.customPaperSize = customPaperSize;
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public PJCustomPaperSize getCustomPaperSize() {
        return customPaperSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PJPaperSize that = (PJPaperSize) o;
        // Objects.equals copes with the null custom part that standard sizes carry.
        return paperSize == that.paperSize && Objects.equals(customPaperSize, that.customPaperSize);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paperSize, customPaperSize);
    }
}
