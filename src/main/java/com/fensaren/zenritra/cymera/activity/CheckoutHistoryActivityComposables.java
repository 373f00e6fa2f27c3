/*
 * Provides the cached composable lambda that renders the checkout history page. It is created once
 * statically with key 1471499283 and returned by getLambda_1471499283.
 */
package com.fensaren.zenritra.cymera.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.zenritra.cymera.ui.page.CheckoutHistoryPageKt;

import kotlin.Unit;

public final class CheckoutHistoryActivityComposables {

    public static final CheckoutHistoryActivityComposables INSTANCE = new CheckoutHistoryActivityComposables();

    public static Function2 lambda1471499283 = ComposableLambdaKt.composableLambdaInstance(1471499283, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
        // With flags such as i = 2 (2 & 3 = 2) and a composer that may skip, the page is not
        // redrawn; i = 0 gives 0 and always emits it.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1471499283, i, -1, "com.fensaren.zenritra.cymera.activity.ComposableSingletons$CheckoutHistoryActivityKt.lambda$1471499283.<anonymous> (CheckoutHistoryActivity.kt:25)");
            }
            // Passed changed flags 0, so the page decides its own skipping.
            CheckoutHistoryPageKt.CheckoutHistoryPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda_1471499283() {
        return lambda1471499283;
    }
}
