/*
 * Caches a single composable lambda that renders CrmVipRedeemPage. It is created once at class
 * load, and every INSTANCE.getRedeemPage() call returns that same object.
 */
package com.fensaren.phone_order.cylatro.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_order.cylatro.ui.page.CrmVipRedeemPageKt;

import kotlin.Unit;

/* Composable lambdas hoisted out of the VIP redeem activity. */
public final class CrmVipRedeemSingletons {

    public static final CrmVipRedeemSingletons INSTANCE = new CrmVipRedeemSingletons();

    /**
     * The same integer key is passed to traceEventStart below.
     */
    public static Function2 redeemPage = ComposableLambdaKt.composableLambdaInstance(571894443, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // This tests the changed flags. For example, changed = 2 or changed = 14 leaves 2 after & 3,
            // letting a skipping composer jump to the group end, while changed = 0 always draws.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(571894443, changed, -1, "com.fensaren.phone_order.cylatro.activity.ComposableSingletons$CrmVipRedeemActivityKt.lambda$571894443.<anonymous> (CrmVipRedeemActivity.kt:33)");
            }
            CrmVipRedeemPageKt.CrmVipRedeemPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * An instance getter over the static field, reached through INSTANCE.
     */
    public final Function2 getRedeemPage() {
        return redeemPage;
    }
}
