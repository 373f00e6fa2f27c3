/*
 * Keeps one composable lambda that draws CrmVipCouponSendListPage. It is built when the class
 * loads and shared with every caller of INSTANCE.getSendListPage().
 */
package com.fensaren.phone_order.cylatro.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_order.cylatro.ui.page.CrmVipCouponSendListPageKt;

import kotlin.Unit;

/* Composable lambdas hoisted out of the VIP coupon send list activity. */
public final class CrmVipCouponSendListSingletons {

    /**
     * The sole instance, needed because the getter is not static.
     */
    public static final CrmVipCouponSendListSingletons INSTANCE = new CrmVipCouponSendListSingletons();

    public static Function2 sendListPage = ComposableLambdaKt.composableLambdaInstance(468068811, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // When the low two bits of changed are 2 and the composer is skipping, the page is not
            // redrawn. For example, changed = 6 gives 6 & 3 = 2, so it may skip.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(468068811, changed, -1, "com.fensaren.phone_order.cylatro.activity.ComposableSingletons$CrmVipCouponSendListActivityKt.lambda$468068811.<anonymous> (CrmVipCouponSendListActivity.kt:30)");
            }
            // Called with only the composer and a zero flags argument.
            CrmVipCouponSendListPageKt.CrmVipCouponSendListPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Returns the public, non-final static field as it currently stands.
     */
    public final Function2 getSendListPage() {
        return sendListPage;
    }
}
