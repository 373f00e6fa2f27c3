/*
 * Holds one remembered composable lambda that draws the checkout page, then the start-shift dialog
 * and then the sheet, in that order, inside one group. The lambda is built once in a static field
 * with key 1619571718 and tracking off, and content is its body on every call.
 */
package com.fensaren.zenritra.checkout.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.zenritra.checkout.ui.page.FeeV2CheckoutPageKt;

import kotlin.Unit;

import app.shift.ui.StartShiftDialogKt;
import app.shift.ui.StartShiftSheetKt;

public final class CheckoutActivityComposables {

    public static final CheckoutActivityComposables INSTANCE = new CheckoutActivityComposables();

    public static Function2 lambda1619571718 = ComposableLambdaKt.composableLambdaInstance(1619571718, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
        // When the low two bits of i equal 2 and the composer allows it, the whole group is
        // skipped. For example, i = 6 gives 6 & 3 = 2, while i = 0 or 1 always draws.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1619571718, i, -1, "com.fensaren.zenritra.checkout.activity.ComposableSingletons$CheckoutActivityKt.lambda$1619571718.<anonymous> (CheckoutActivity.kt:46)");
            }
            // Each child gets changed flags 0, leaving its own skip decision to itself.
            FeeV2CheckoutPageKt.FeeV2CheckoutPage(composer, 0);
            StartShiftDialogKt.StartShiftDialog(composer, 0);
            StartShiftSheetKt.StartShiftSheet(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda_1619571718() {
        return lambda1619571718;
    }
}
