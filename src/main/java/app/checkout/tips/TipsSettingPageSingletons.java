/*
 * Builds one cached composable lambda that draws an app bar titled with the localized setting
 * string. The static field creates the lambda once and points it at TipsSettingPageContent. That
 * method either draws the bar or skips the whole group when the composer allows it.
 */
package app.checkout.tips;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import kotlin.Unit;

public final class TipsSettingPageSingletons {
    public static final TipsSettingPageSingletons INSTANCE = new TipsSettingPageSingletons();
    public static Function2 tipsSettingLambda = ComposableLambdaKt.composableLambdaInstance(1324373811, false,
            (Function2) (composer, changed) -> TipsSettingPageContent((Composer) composer, (int) changed));

    public static final Unit TipsSettingPageContent(Composer $composer, int $changed) {
        // Drawing is skipped only when the low two bits of $changed equal 2 and the composer
        // reports it is skipping; in every other case the bar is drawn.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1324373811, $changed, -1, "com.fensaren.zenritra.tips.ui.page.ComposableSingletons$TipsSettingPageKt.lambda$1324373811.<anonymous> (TipsSettingPage.kt:49)");
            }
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.setting, $composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, $composer, 0, 6, 3069);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        // Both branches return the same shared Unit.INSTANCE value.
        return Unit.INSTANCE;
    }

    public final Function2 getTipsSettingLambda() {
        return tipsSettingLambda;
    }
}
