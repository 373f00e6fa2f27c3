/*
 * Describes a custom paper stock as one of four kinds: roll, die-cut with a gap, roll with marks,
 * or a definition read from a file. Each size carries its dimensions, margins, unit and an
 * optional energy rank. Instances come only from the static factories, and each factory fixes the
 * kind and zeroes the fields that kind does not use, so every object has a consistent mix. There
 * are no setters, and equality and hashing cover every field, so two sizes built from the same
 * arguments compare equal.
 */
package com.brother.sdk.lmprinter.setting;

import androidx.annotation.Nullable;

import java.util.Objects;

import java.io.Serializable;

public class CustomPaperSize implements Serializable {
    /**
     * The kind tells which dimension fields carry values; ByFile uses only the file path.
     */
    public enum PaperKind {
        Roll,
        DieCut,
        MarkRoll,
        ByFile
    }

    /**
     * Width, length, margins, gap and mark values are all read in this unit, so the same numbers
     * mean different sizes under Inch and Mm.
     */
    public enum Unit {
        Inch,
        Mm
    }

    /**
     * Margins has plain mutable fields, and CustomPaperSize keeps the caller's object, so changing
     * it afterwards also changes the paper size's equality and hash.
     */
    public static class Margins implements Serializable {
        public Margins(float top, float left, float bottom, float right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Margins margins = (Margins) o;
            // Float.compare is used instead of == so that NaN equals NaN and 0.0 differs from
            // -0.0, which keeps equals consistent with the hash of boxed floats.
            return Float.compare(margins.top, top) == 0
                    && Float.compare(margins.left, left) == 0
                    && Float.compare(margins.bottom, bottom) == 0
                    && Float.compare(margins.right, right) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(top, left, bottom, right);
        }

        public float top;
        public float left;
        public float bottom;
        public float right;
    }

    /**
     * Roll stock has no fixed length, so length, gap and mark values are zero; for example width
     * 62 with Unit.Mm describes a 62 mm wide roll with the given energy rank.
     */
    public static CustomPaperSize newRollPaperSize(float width, Margins margins, Unit unit, int energyRank) {
        return new CustomPaperSize(
                PaperKind.Roll,
                "",
                width,
                0.f,
                margins,
                0.f,
                0.f,
                0.f,
                unit,
                energyRank
        );
    }

    /**
     * Same as the overload above but leaves energyRank null, so no rank is set.
     */
    public static CustomPaperSize newRollPaperSize(float width, Margins margins, Unit unit) {
        return new CustomPaperSize(
                PaperKind.Roll,
                "",
                width,
                0.f,
                margins,
                0.f,
                0.f,
                0.f,
                unit,
                null
        );
    }

    /**
     * Die-cut stock keeps the label length and the gap between labels; both mark fields are zero.
     */
    public static CustomPaperSize newDieCutPaperSize(float width, float length, Margins margins, float gapLength, Unit unit, int energyRank) {
        return new CustomPaperSize(
                PaperKind.DieCut,
                "",
                width,
                length,
                margins,
                gapLength,
                0.f,
                0.f,
                unit,
                energyRank
        );
    }

    public static CustomPaperSize newDieCutPaperSize(float width, float length, Margins margins, float gapLength, Unit unit) {
        return new CustomPaperSize(
                PaperKind.DieCut,
                "",
                width,
                length,
                margins,
                gapLength,
                0.f,
                0.f,
                unit,
                null
        );
    }

    /**
     * A file-based size carries only the path; dimensions are zero, margins are a new all-zero
     * Margins and the unit is fixed to Mm, so two sizes built from equal paths are equal.
     */
    public static CustomPaperSize newFile(String paperBinFilePath) {
        return new CustomPaperSize(
                PaperKind.ByFile,
                paperBinFilePath,
                0.f,
                0.f,
                new Margins(0.f, 0.f, 0.f, 0.f),
                0.f,
                0.f,
                0.f,
                Unit.Mm,
                null);
    }

    /**
     * Mark-roll stock uses a mark offset and mark length instead of a gap, so gapLength is zero.
     */
    public static CustomPaperSize newMarkRollPaperSize(float width, float length, Margins margins, float markVerticalOffset, float markLength, Unit unit, int energyRank) {
        return new CustomPaperSize(
                PaperKind.MarkRoll,
                "",
                width,
                length,
                margins,
                0.f,
                markVerticalOffset,
                markLength,
                unit,
                energyRank);
    }

    public static CustomPaperSize newMarkRollPaperSize(float width, float length, Margins margins, float markVerticalOffset, float markLength, Unit unit) {
        return new CustomPaperSize(
                PaperKind.MarkRoll,
                "",
                width,
                length,
                margins,
                0.f,
                markVerticalOffset,
                markLength,
                unit,
                null);
    }

    /**
     * The constructor is private so every instance has a known PaperKind; energyRank is boxed so
     * that null can mean no rank.
     */
    private CustomPaperSize(PaperKind paperKind, String paperBinFilePath, float width, float length, Margins margins, float gapLength, float markVerticalOffset, float markLength, Unit unit, @Nullable Integer _energyRank) {
        this.paperKind = paperKind;
        this.paperBinFilePath = paperBinFilePath;
        this.width = width;
        this.length = length;
        this.margins = margins;
        this.gapLength = gapLength;
        this.markVerticalOffset = markVerticalOffset;
        this.markLength = markLength;
        this.unit = unit;
        this.energyRank = _energyRank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CustomPaperSize that = (CustomPaperSize) o;
        // Path, margins and energyRank are compared with Objects.equals because any of them may be
        // null; energyRank is null from every factory without a rank argument.
        return Float.compare(that.width, width) == 0
                && Float.compare(that.length, length) == 0
                && Float.compare(that.gapLength, gapLength) == 0
                && Float.compare(that.markVerticalOffset, markVerticalOffset) == 0
                && Float.compare(that.markLength, markLength) == 0
                && paperKind == that.paperKind
                && Objects.equals(paperBinFilePath, that.paperBinFilePath)
                && Objects.equals(margins, that.margins)
                && unit == that.unit
                && Objects.equals(energyRank, that.energyRank);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paperKind, paperBinFilePath, width, length, margins, gapLength, markVerticalOffset, markLength, unit, energyRank);
    }

    public Margins getMargins() {
        return margins;
    }

    public PaperKind getPaperKind() {
        return paperKind;
    }

    public String getPaperBinFilePath() {
        return paperBinFilePath;
    }

    public float getWidth() {
        return width;
    }

    public float getLength() {
        return length;
    }

    public float getGapLength() {
        return gapLength;
    }

    public float getMarkVerticalOffset() {
        return markVerticalOffset;
    }

    public float getMarkLength() {
        return markLength;
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * Returns null when the size was made by newFile or by a factory overload without energyRank.
     */
    public @Nullable Integer getEnergyRank() {
        return energyRank;
    }


    private PaperKind paperKind;
    private String paperBinFilePath;
    private float width;
    private float length;
    private Margins margins;
    private float gapLength;
    private float markVerticalOffset;
    private float markLength;
    private Unit unit;
    private @Nullable Integer energyRank;

}
