/*
 * Supplies a single composable lambda that renders the common app bar with the settings string as
 * its title. The lambda is created when the class loads, and INSTANCE.getAppBar() returns it to
 * every caller.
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

/* Composable lambdas hoisted out of the settings page. */
public final class SettingPageSingletons {

    public static final SettingPageSingletons INSTANCE = new SettingPageSingletons();

    /* App bar titled with the settings text. */
    public static Function2 appBar = ComposableLambdaKt.composableLambdaInstance(2124897121, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            // This boxed entry point unboxes the flags, runs the int overload, then returns Unit.INSTANCE.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            // Tracing only happens when isTraceInProgress is true. The start and end calls use the
            // same guard, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2124897121, i, -1, "com.fensaren.phone_manage.manage.ui.page.ComposableSingletons$SettingPageKt.lambda$2124897121.<anonymous> (SettingPage.kt:49)");
            }
            // The title string is looked up on every run of the body.
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.manage_settings, composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Returns the field's current value. appBar is public and not final, so assigning it elsewhere
     * changes what this returns.
     */
    public final Function2 getAppBar() {
        return appBar;
    }
}
