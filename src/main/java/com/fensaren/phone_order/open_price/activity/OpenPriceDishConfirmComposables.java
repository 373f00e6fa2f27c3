/*
 * Exposes one Compose lambda, built at class load and returned by getComposable, that shows
 * OpenPriceDishConfirmPage inside an optional trace section unless recomposition can skip it.
 */
package com.fensaren.phone_order.open_price.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_order.open_price.ui.page.OpenPriceDishConfirmPageKt;

import kotlin.Unit;

public final class OpenPriceDishConfirmComposables {

    public static final OpenPriceDishConfirmComposables instance = new OpenPriceDishConfirmComposables();

    public static kotlin.jvm.functions.Function2 composable = ComposableLambdaKt.composableLambdaInstance(-1725621056, false, (kotlin.jvm.functions.Function2) (composer, changed) -> Content((Composer) composer, (Integer) changed));

    public static final Unit Content(Composer composer, int changed) {
        // With changed 2 and skipping allowed, skipToGroupEnd jumps past the whole body; with
        // changed 0, 0 & 3 = 0, so the page is composed.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1725621056, changed, -1, "com.fensaren.phone_order.open_price.activity.ComposableSingletons$OpenPriceDishConfirmActivityKt.lambda$-1725621056.<anonymous> (OpenPriceDishConfirmActivity.kt:27)");
            }
            // The 0 passed here is the page's own changed mask, so no change information flows
            // down from this lambda.
            OpenPriceDishConfirmPageKt.OpenPriceDishConfirmPage(composer, 0);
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
