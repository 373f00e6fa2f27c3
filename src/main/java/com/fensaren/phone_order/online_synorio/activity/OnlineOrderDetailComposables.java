/*
 * Supplies one cached Compose lambda, returned by getComposable, that renders
 * OnlineOrderDetailPage unless the composer lets it skip, with the page call wrapped in an
 * optional trace section.
 */
package com.fensaren.phone_order.online_synorio.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import online_synorio.page.OnlineOrderDetailPageKt;

public final class OnlineOrderDetailComposables {

    public static final OnlineOrderDetailComposables instance = new OnlineOrderDetailComposables();

    public static kotlin.jvm.functions.Function2 composable = ComposableLambdaKt.composableLambdaInstance(-219533286, false, (kotlin.jvm.functions.Function2) (composer, changed) -> Content((Composer) composer, (Integer) changed));

    public static final Unit Content(Composer composer, int changed) {
        // The body runs unless changed & 3 is 2 and skipping is allowed; when it skips,
        // skipToGroupEnd moves the composer past this lambda's group.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-219533286, changed, -1, "com.fensaren.phone_order.online_synorio.activity.ComposableSingletons$OnlineOrderDetailActivityKt.lambda$-219533286.<anonymous> (OnlineOrderDetailActivity.kt:30)");
            }
            // Called with a changed mask of 0, so no change information from this lambda reaches
            // the page.
            OnlineOrderDetailPageKt.OnlineOrderDetailPage(composer, 0);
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
