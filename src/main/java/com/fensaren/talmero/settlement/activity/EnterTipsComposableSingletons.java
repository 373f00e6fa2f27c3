/*
 * Keeps one static composable lambda that draws EnterTipsPage with changed flags 0;
 * composableContent holds the body and emits trace events only while tracing is active.
 */
package com.fensaren.talmero.settlement.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.talmero.settlement.page.EnterTipsPageKt;

import kotlin.Unit;

public final class EnterTipsComposableSingletons {
    public static final EnterTipsComposableSingletons INSTANCE = new EnterTipsComposableSingletons();

    /**
     * Created at class load with key 465521318, the same number used as the trace event id below.
     */
    public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(465521318, false,
            (Function2) (composer, i) -> composableContent((Composer) composer, (int) i));

    public final Function2 getComposableLambda() {
        return composableLambda;
    }

    /**
     * Runs the body unless i & 3 equals 2 and getSkipping() is true; i = 6 gives 2 and may skip,
     * while i = 5 gives 1 and always runs.
     */
    public static final Unit composableContent(Composer composer, int i) {
        // Skip recomposition when nothing changed
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(465521318, i, -1, "com.fensaren.talmero.settlement.activity.ComposableSingletons$EnterTipsActivityKt.lambda$465521318.<anonymous> (EnterTipsActivity.kt:21)");
            }
            EnterTipsPageKt.EnterTipsPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
