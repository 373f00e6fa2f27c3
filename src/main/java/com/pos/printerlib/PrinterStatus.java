/*
 * Defines ten printer status codes, numbered 0 through 9, and an annotation that limits annotated
 * ints to exactly these values.
 */
package com.pos.printerlib;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, so the value check is made only by lint
 * tooling, never at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({PrinterStatus.printerOverHeat,
        PrinterStatus.madaOverHeat,
        PrinterStatus.lackPaper,
        PrinterStatus.finish,
        PrinterStatus.hatchCoverOpen,
        PrinterStatus.normal,
        PrinterStatus.cutterAbnormal,
        PrinterStatus.failedInit,
        PrinterStatus.printing,
        PrinterStatus.emptyLayout,
})
public @interface PrinterStatus {
    int printerOverHeat = 0;
    int madaOverHeat = 1;
    int lackPaper = 2;
    int finish = 3;
    int hatchCoverOpen = 4;
    int normal = 5;
    int cutterAbnormal = 6;
    int failedInit = 7;
    int printing = 8;
    int emptyLayout = 9;
}
