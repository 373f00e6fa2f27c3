/*
 * Keeps one static composable lambda, keyed -533174698, that draws the common app bar titled with
 * the cymera string. content is its body and getLambda_533174698 returns it.
 */
package com.fensaren.zenritra.cymera.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.fensaren.zenritra.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import kotlin.Unit;

public final class CheckoutHistoryPageComposables {

    public static final CheckoutHistoryPageComposables INSTANCE = new CheckoutHistoryPageComposables();

    public static Function2 lambda533174698 = ComposableLambdaKt.composableLambdaInstance(-533174698, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
        // Skips only when the low two bits of i are 2 and the composer permits. For example, i =
        // 10 gives 10 & 3 = 2 and may skip, while i = 1 redraws.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-533174698, i, -1, "com.fensaren.zenritra.cymera.ui.page.ComposableSingletons$CheckoutHistoryPageKt.lambda$-533174698.<anonymous> (CheckoutHistoryPage.kt:63)");
            }
            // The title is looked up through stringResource on each composition, so it follows the
            // current resource configuration. Only the title is a real value here; the other
            // arguments are zero, false or null.
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.cymera, composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, 0.0f, null, composer, 0, 0, 4093);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda_533174698() {
        return lambda533174698;
    }
}
