/*
 * Holds one Compose lambda, created at class load and returned by getComposable, that draws the
 * common app bar with a title taken from a string resource. It skips the work when the composer
 * allows and wraps it in an optional trace section.
 */
package com.fensaren.phone_order.open_price.ui.page;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_order.R;

import kotlin.Unit;

/***
 ComposableSingletons
*/
public final class OpenPriceDishConfirmPageComposables {

    public static final OpenPriceDishConfirmPageComposables instance = new OpenPriceDishConfirmPageComposables();

    public static kotlin.jvm.functions.Function2 composable = ComposableLambdaKt.composableLambdaInstance(1794835351, false, (kotlin.jvm.functions.Function2) (composer, changed) -> Content((Composer) composer, (int) changed));

    public static final Unit Content(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1794835351, changed, -1, "com.fensaren.phone_order.open_price.ui.page.ComposableSingletons$OpenPriceDishConfirmPageKt.lambda$1794835351.<anonymous> (OpenPriceDishConfirmPage.kt:62)");
            }
            // The title is the only value resolved at runtime, looked up through stringResource
            // with the current composer. The other arguments, including the 1 dp value built with
            // Dp.constructor_impl, are constants.
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.order_open_price_dish_confirm_title, composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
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
