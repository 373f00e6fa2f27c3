/*
 * Holds one composable lambda that renders ElreNorPage, created once in a static field.
 * getContent returns that same instance to every caller.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import elrenor.ui.page.ElreNorPageKt;

import kotlin.Unit;

public final class ElreNorActivitySingletons {
    public static final ElreNorActivitySingletons INSTANCE = new ElreNorActivitySingletons();
    /**
     * The key 767216070 is reused in traceEventStart, so the trace and the lambda share one
     * identity.
     */
    public static Function2 content = ComposableLambdaKt.composableLambdaInstance(767216070, false,
            (Function2) (composer, changed) -> renderContent((Composer) composer, (int) changed));

    public static final Unit renderContent(Composer composer, int changed) {
        // Skip when no input changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // Worked case: changed = 2 gives 2 & 3 = 2, so the body is skipped when the composer
            // allows it. changed = 0, 1 or 3 always renders.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(767216070, changed, -1,
                        "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ComposableSingletons$ElreNorActivityKt.lambda$767216070.<anonymous> (ElreNorActivity.kt:29)");
            }
            ElreNorPageKt.ElreNorPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Both branches return the same Unit.INSTANCE value, which the Function2 lambda in content passes back.
        return Unit.INSTANCE;
    }

    public final Function2 getContent() {
        return content;
    }
}
