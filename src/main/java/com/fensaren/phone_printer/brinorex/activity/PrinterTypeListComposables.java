/*
 * Holds one shared composable lambda that draws the printer type list page and skips when nothing
 * forces recomposition.
 */
package com.fensaren.phone_printer.brinorex.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;


import cyveria.PrinterTypeListPageKt;

public final class PrinterTypeListComposables {
    public static final PrinterTypeListComposables INSTANCE = new PrinterTypeListComposables();
    /**
     * Created once at class load with a fixed key and tracking off, so getLambda always hands out
     * the same instance.
     */
    public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1459897372, false,
            (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

    public static final Unit content(Composer composer, int changed) {
        // With changed = 6, changed & 3 is 2, so a skipping composer jumps to the group end; with changed = 0 the
        // page is always drawn.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1459897372, changed, -1, "com.fensaren.phone_printer.brinorex.activity.ComposableSingletons$PrinterTypeListActivityKt.lambda$-1459897372.<anonymous> (PrinterTypeListActivity.kt:22)");
            }
            PrinterTypeListPageKt.PrinterTypeListPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return lambda;
    }
}
