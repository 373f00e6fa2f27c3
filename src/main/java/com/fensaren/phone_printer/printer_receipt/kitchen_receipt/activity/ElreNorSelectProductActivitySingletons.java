/*
 * Keeps a single static composable lambda that draws ElreNorSelectProductPage. getContent
 * returns that instance, so callers never get a new lambda.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import elrenor.ui.page.ElreNorSelectProductPageKt;


public final class ElreNorSelectProductActivitySingletons {
    public static final ElreNorSelectProductActivitySingletons INSTANCE = new ElreNorSelectProductActivitySingletons();
    /**
     * Key 1546414566 identifies this lambda and matches the traceEventStart call below. The false
     * second argument is given at creation.
     */
    public static Function2 content = ComposableLambdaKt.composableLambdaInstance(1546414566, false,
            (Function2) (composer, changed) -> renderContent((Composer) composer, (int) changed));

    public static final Unit renderContent(Composer composer, int changed) {
        // Skip when no input changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // Example: changed = 6 gives 6 & 3 = 2, so the body is skipped if
            // composer.getSkipping() is true. With changed = 4 (4 & 3 = 0) the page is drawn.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1546414566, changed, -1,
                        "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ComposableSingletons$ElreNorSelectProductActivityKt.lambda$1546414566.<anonymous> (ElreNorSelectProductActivity.kt:38)");
            }
            // Tracing brackets this call only while a trace is in progress. The page is passed 0
            // as its changed value.
            ElreNorSelectProductPageKt.ElreNorSelectProductPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getContent() {
        return content;
    }
}
