/*
 * Holds a single static composable lambda whose body, composableContent, calls
 * saveEditTipsPreviewPage with changed flags 0, or skips to the group end when the composer allows
 * it.
 */
package com.fensaren.talmero.settlement.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.talmero.settlement.page.SaveEditTipsPreviewPageKt;

import kotlin.Unit;

public final class SaveEditTipsPreviewComposableSingletons {
    public static final SaveEditTipsPreviewComposableSingletons INSTANCE = new SaveEditTipsPreviewComposableSingletons();

    /**
     * Key -1285655308 with tracked false; the same value identifies the trace event started below.
     */
    public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-1285655308, false,
            (Function2) (composer, i) -> composableContent((Composer) composer, (int) i));

    public final Function2 getComposableLambda() {
        return composableLambda;
    }

    /**
     * i & 3 picks the low two bits: i = 2 or i = 10 gives 2, so skipping then depends on
     * getSkipping(), while i = 0 or i = 3 always runs the page.
     */
    public static final Unit composableContent(Composer composer, int i) {
        // Skip recomposition when nothing changed
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1285655308, i, -1, "com.fensaren.talmero.settlement.activity.ComposableSingletons$SaveEditTipsPreviewActivityKt.lambda$-1285655308.<anonymous> (SaveEditTipsPreviewActivity.kt:27)");
            }
            SaveEditTipsPreviewPageKt.saveEditTipsPreviewPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
