/*
 * Holds a paper width and length counted in printer dots, used as the custom part of a PJ paper
 * size. Equality and hashing compare both numbers, so instances with the same dots can be used in
 * place of one another, even as map keys.
 */
package com.brother.sdk.lmprinter.setting;

import java.util.Objects;

import java.io.Serializable;

public class PJCustomPaperSize implements Serializable {
    /**
     * No range check is made: zero or negative dot counts are stored as given.
     */
    public PJCustomPaperSize(int widthDots, int lengthDots) {
        this.widthDots = widthDots;
        this.lengthDots = lengthDots;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PJCustomPaperSize that = (PJCustomPaperSize) o;
        return widthDots == that.widthDots && lengthDots == that.lengthDots;

    }

    @Override
    public int hashCode() {
        return Objects.hash(widthDots, lengthDots);
    }

    public int getWidthDots() {
        return widthDots;
    }

    public int getLengthDots() {
        return lengthDots;
    }

    private int widthDots;
    private int lengthDots;
}
