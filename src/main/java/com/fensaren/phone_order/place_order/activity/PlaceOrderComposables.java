/*
 * Provides one cached Compose lambda, returned by getComposable, that renders PlaceOrderPage
 * unless the composer allows skipping, bracketing the call with an optional trace section.
 */
package com.fensaren.phone_order.place_order.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.placeorder.PlaceOrderPageKt;

import kotlin.Unit;

public final class PlaceOrderComposables {

    public static final PlaceOrderComposables instance = new PlaceOrderComposables();

    public static kotlin.jvm.functions.Function2 composable = ComposableLambdaKt.composableLambdaInstance(-2012445458, false, (kotlin.jvm.functions.Function2) (composer, changed) -> Content((Composer) composer, (int) changed));

    public static final Unit Content(Composer composer, int changed) {
        // With changed 2, 2 & 3 = 2, so if the composer is skipping, skipToGroupEnd keeps the
        // previous output; with changed 1, 1 & 3 = 1, so the body always runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2012445458, changed, -1, "com.fensaren.phone_order.place_order.activity.ComposableSingletons$PlaceOrderActivityKt.lambda$-2012445458.<anonymous> (PlaceOrderActivity.kt:50)");
            }
            // Passes 0 as the page's changed mask.
            PlaceOrderPageKt.PlaceOrderPage(composer, 0);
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
