/*
 * Holds one composable lambda that renders ElreNorPage, created once in a static field.
 * getContent returns that same instance to every caller.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import elrenor.ui.page.ElreNorPageKt;

import li.y_2;

public final class ElreNorActivitySingletons {
    public static final ElreNorActivitySingletons INSTANCE = new ElreNorActivitySingletons();
    /**
     * The key 767216070 is reused in traceEventStart, so the trace and the lambda share one
     * identity.
     */
    public static p_2 content = ComposableLambdaKt.composableLambdaInstance(767216070, false,
            (p_2) (composer, changed) -> renderContent((Composer) composer, (int) changed));

    public static final y_2 renderContent(Composer composer, int changed) {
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
        // Both branches return the same y_2.a value, which the p_2 lambda in content passes back.
        return y_2.a;
    }

    public final p_2 getContent() {
        return content;
    }
}
