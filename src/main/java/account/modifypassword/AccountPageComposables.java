/*
 * Keeps one Compose lambda, created once when the class loads, that draws the account management
 * app bar. Each call either draws the bar or skips, wrapping the drawing in optional trace events,
 * and always returns the unit value. The INSTANCE singleton and the getter give callers the same
 * lambda.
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

public final class AccountPageComposables {

    public static final AccountPageComposables INSTANCE =
            new AccountPageComposables();
    /**
     * The key 1866748369 identifies this lambda to the Compose runtime and matches the key given
     * to traceEventStart; false marks it as not tracked.
     */
    public static Function2 composableLambda =
            ComposableLambdaKt.composableLambdaInstance(1866748369, false,
                    (Function2) (composer, i) -> appBarContent((Composer) composer, (Integer) i));

    public static final Unit appBarContent(
            Composer composer, int i) {
        // The body is skipped only when the low two bits of i equal 2 and the composer is
        // skipping. Example: i = 2 with skipping true goes to skipToGroupEnd, while i = 3 gives 3
        // & 3 = 3 and always draws.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Start and end tracing are guarded by the same check, so every traceEventStart here
            // is matched by the traceEventEnd below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1866748369,
                        i,
                        -1,
                        "com.fensaren.phone_manage.account.page" +
                                ".ComposableSingletons$AccountPageKt.lambda$1866748369.<anonymous> (AccountPage.kt:25)");
            }

            // Only the title from R.string.manage_account and a 1 dp value are set; every other
            // display argument is null, zero or false.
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
            // Skipping leaves the earlier composed app bar in place without running the body
            // again.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public final Function2 getComposableLambda$phone_manage_googleplayRelease() {
        return composableLambda;
    }
}
