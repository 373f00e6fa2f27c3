/*
 * Keeps one Compose lambda, created when the class loads and returned by getComposable. Its body
 * checks whether it may skip and otherwise only opens and closes an optional trace section,
 * calling no composable in between.
 */
package com.fensaren.phone_order.main_order.ui.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

public final class HistoryOrderTabsComposables {

    public static final HistoryOrderTabsComposables instance = new HistoryOrderTabsComposables();

    public static kotlin.jvm.functions.Function2 composable = ComposableLambdaKt.composableLambdaInstance(409116455, false, (kotlin.jvm.functions.Function2) (composer, changed) -> Content((Composer) composer, (Integer) changed));

    public static final Unit Content(Composer composer, int changed) {
        // Skips only when changed & 3 equals 2 and the composer allows it: changed 6 gives 2 and
        // may skip, while changed 1 gives 1 and runs the body.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(409116455, changed, -1, "com.fensaren.phone_order.main_order.ui.view.ComposableSingletons$HistoryOrderTabsViewKt.lambda$409116455.<anonymous> (HistoryOrderTabsView.kt:38)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final kotlin.jvm.functions.Function2 getComposable() {
        return composable;
    }
}
