/*
 * Exposes one static composable lambda, created at class load, that renders SettlementHistoryPage;
 * composableContent runs it inside optional trace events or skips it when allowed.
 */
package com.fensaren.talmero.settlement.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.talmero.settlement.page.SettlementHistoryPageKt;

import kotlin.Unit;

public final class SettlementHistoryComposableSingletons {
    public static final SettlementHistoryComposableSingletons INSTANCE = new SettlementHistoryComposableSingletons();

    /**
     * The key -2098024272 matches the id passed to traceEventStart below.
     */
    public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-2098024272, false,
            (Function2) (composer, i) -> composableContent((Composer) composer, (int) i));

    public final Function2 getComposableLambda() {
        return composableLambda;
    }

    /**
     * With i = 7, i & 3 is 3, so the page is drawn; with i = 6 it is 2, and the body is skipped
     * only if getSkipping() is true.
     */
    public static final Unit composableContent(Composer composer, int i) {
        // Skip recomposition when nothing changed
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2098024272, i, -1, "com.fensaren.talmero.settlement.activity.ComposableSingletons$SettlementHistoryActivityKt.lambda$-2098024272.<anonymous> (SettlementHistoryActivity.kt:24)");
            }
            SettlementHistoryPageKt.SettlementHistoryPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
