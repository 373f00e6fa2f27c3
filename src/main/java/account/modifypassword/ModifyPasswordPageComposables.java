/*
 * Keeps a single Compose lambda, built at class load, that draws the app bar for the modify
 * password page. The lambda draws unless Compose reports it can skip, brackets the drawing with
 * trace events only while tracing is on, and returns the unit value. The singleton and the getter
 * hand out this same lambda.
 */
package account.modifypassword;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_manage.R;

import kotlin.Unit;

public final class ModifyPasswordPageComposables {

    public static final ModifyPasswordPageComposables INSTANCE =
            new ModifyPasswordPageComposables();
    /**
     * The key -1023156829 names this lambda for the runtime and is the same key used in
     * traceEventStart; false means it is not tracked.
     */
    public static Function2 composableLambda =
            ComposableLambdaKt.composableLambdaInstance(-1023156829, false,
                    (Function2) (composer, i) -> appBarContent((Composer) composer, (Integer) i));

    public static final Unit appBarContent(
            Composer composer, int i) {
        // Drawing is skipped only when both conditions hold: (i & 3) equals 2 and the composer is
        // skipping. Example: i = 6 gives 6 & 3 = 2, so it skips if the composer allows it, while i
        // = 1 always draws.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // The trace label names ModifyPasswordPage, and traceEventEnd below runs under the
            // same condition so the trace stays balanced.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1023156829,
                        i,
                        -1,
                        "com.fensaren.phone_manage.account.page" +
                                ".ComposableSingletons$ModifyPasswordPageKt.lambda$-1023156829" +
                                ".<anonymous> (ModifyPasswordPage.kt:41)");
            }

            // The title comes from R.string.manage_account, the same resource the account page
            // uses, so both pages show the same title text; the only other value set is 1 dp.
            CommonAppBarKt.CommonAppBar(
                    null,
                    StringResources_androidKt.stringResource(R.string.manage_account, composer,
                            0),
                    0L,
                    0,
                    false,
                    null,
                    0L,
                    null,
                    0.0F,
                    null,
                    Dp.constructor_impl(1),
                    null,
                    composer,
                    0,
                    6,
                    3069
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing is redrawn on this path; the previously composed bar is kept.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Returns the shared lambda, so every caller gets one instance.
     */
    public final Function2 getComposableLambda$phone_manage_googleplayRelease() {
        return composableLambda;
    }
}
