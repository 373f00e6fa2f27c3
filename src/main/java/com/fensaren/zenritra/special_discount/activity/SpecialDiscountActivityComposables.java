/*
 * Exposes a single cached composable lambda that shows the special discount page. It is created
 * once in a static field keyed 1770816975, and getLambda_1770816975 returns the same instance each
 * time.
 */
package com.fensaren.zenritra.special_discount.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.zenritra.special_discount.ui.page.SpecialDiscountPageKt;

import kotlin.Unit;

public final class SpecialDiscountActivityComposables {

    public static final SpecialDiscountActivityComposables INSTANCE = new SpecialDiscountActivityComposables();

    public static Function2 lambda1770816975 = ComposableLambdaKt.composableLambdaInstance(1770816975, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
        // Low two bits of i equal to 2, for example i = 14 giving 14 & 3 = 2, let a skipping
        // composer jump to the group end; otherwise the page is emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1770816975, i, -1, "com.fensaren.zenritra.special_discount.activity.ComposableSingletons$SpecialDiscountActivityKt.lambda$1770816975.<anonymous> (SpecialDiscountActivity.kt:55)");
            }
            // Given changed flags 0, so the page itself decides whether to skip.
            SpecialDiscountPageKt.SpecialDiscountPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda_1770816975() {
        return lambda1770816975;
    }
}
