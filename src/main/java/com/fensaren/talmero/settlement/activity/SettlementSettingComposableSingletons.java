/*
 * Holds one static composable lambda that calls SettlementSettingPage with changed flags 0;
 * composableContent decides per call whether to draw it or skip to the group end.
 */
package com.fensaren.talmero.settlement.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.talmero.settlement.page.SettlementSettingPageKt;

import kotlin.Unit;

public final class SettlementSettingComposableSingletons {
    public static final SettlementSettingComposableSingletons INSTANCE = new SettlementSettingComposableSingletons();

    /**
     * Created once at class load with tracked set to false; the key -1089423048 is also the trace
     * event id below.
     */
    public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-1089423048, false,
            (Function2) (composer, i) -> composableContent((Composer) composer, (int) i));

    public final Function2 getComposableLambda() {
        return composableLambda;
    }

    /**
     * Draws unless the low two bits of i equal 2 and getSkipping() is true; for example, i = 2 may
     * skip, while i = 1 always draws.
     */
    public static final Unit composableContent(Composer composer, int i) {
        // Skip recomposition when nothing changed
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1089423048, i, -1, "com.fensaren.talmero.settlement.activity.ComposableSingletons$SettlementSettingActivityKt.lambda$-1089423048.<anonymous> (SettlementSettingActivity.kt:22)");
            }
            SettlementSettingPageKt.SettlementSettingPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
