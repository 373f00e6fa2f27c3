/*
 * Provides one shared composable lambda that draws the common app bar, titled with the select shop
 * string. It is created once when the class loads and is reached through INSTANCE.getAppBar(), so
 * every caller gets the same lambda object.
 */
package com.fensaren.phone_manage.manage.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_manage.R;

import kotlin.Unit;

/* Composable lambdas hoisted out of the select shop page. */
public final class SelectShopPageSingletons {

    /**
     * This is the only instance. getAppBar is an instance method, so callers go through INSTANCE
     * to read the static field.
     */
    public static final SelectShopPageSingletons INSTANCE = new SelectShopPageSingletons();

    /* App bar titled with the select shop text. */
    public static Function2 appBar = ComposableLambdaKt.composableLambdaInstance(-131486535, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // Drawing is skipped when the low two bits of the changed flags equal 2 and the
            // composer is skipping. For example, i = 2 gives 2 & 3 = 2 and may skip, while i = 0
            // always draws.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-131486535, i, -1, "com.fensaren.phone_manage.manage.ui.page.ComposableSingletons$SelectShopPageKt.lambda$-131486535.<anonymous> (SelectShopPage.kt:40)");
            }
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.manage_select_shop, composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    public final Function2 getAppBar() {
        return appBar;
    }
}
