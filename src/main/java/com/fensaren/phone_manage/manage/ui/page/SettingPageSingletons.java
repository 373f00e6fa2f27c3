/*
 * Supplies a single composable lambda that renders the common app bar with the settings string as
 * its title. The lambda is created when the class loads, and INSTANCE.getAppBar() returns it to
 * every caller.
 */
package com.fensaren.phone_manage.manage.ui.page;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_manage.R;

import li.y_2;

/* Composable lambdas hoisted out of the settings page. */
public final class SettingPageSingletons {

    public static final SettingPageSingletons INSTANCE = new SettingPageSingletons();

    /* App bar titled with the settings text. */
    public static p_2 appBar = ComposableLambdaKt.composableLambdaInstance(2124897121, false, new p_2<Composer, Integer, y_2>() {
        @Override
        public y_2 invoke(Composer composer, Integer num) {
            // This boxed entry point unboxes the flags, runs the int overload, then returns y_2.a.
            invoke(composer, num.intValue());
            return y_2.a;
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
    public final p_2 getAppBar() {
        return appBar;
    }
}
