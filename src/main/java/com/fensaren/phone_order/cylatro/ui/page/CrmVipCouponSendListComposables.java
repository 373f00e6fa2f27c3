/*
 * Holds one shared composable lambda that draws CrmVipCouponSendListPageKt.previewPageContent. The
 * lambda is built once when the class loads, under the same constant key that content passes to
 * traceEventStart, and getComposableLambda returns that same instance.
 */
package com.fensaren.phone_order.cylatro.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

public final class CrmVipCouponSendListComposables {
   public static final CrmVipCouponSendListComposables instance = new CrmVipCouponSendListComposables();
   public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-878347141, false,
           (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Composes the preview unless $changed & 3 equals 2 while the composer is skipping. For
    * example, $changed = 2 with skipping on calls skipToGroupEnd, and $changed = 0 always
    * composes. Both paths return Unit.INSTANCE.
    */
   public static final Unit content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-878347141, $changed, -1, "com.fensaren.phone_order.cylatro.ui.page.ComposableSingletons$CrmVipCouponSendListPageKt.lambda$-878347141.<anonymous> (CrmVipCouponSendListPage.kt:55)");
         }

         CrmVipCouponSendListPageKt.previewPageContent($composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   public final Function2 getComposableLambda() {
      return composableLambda;
   }
}
