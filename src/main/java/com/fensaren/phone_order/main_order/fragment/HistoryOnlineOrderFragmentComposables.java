/*
 * Holds one shared composable lambda, built when the class loads, that draws
 * HistoryOnlineOrderPageKt.HistoryOnlineOrderPage with a changed value of 0. getComposableLambda
 * returns that same instance, under the key also passed to traceEventStart.
 */
package com.fensaren.phone_order.main_order.fragment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_order.main_order.ui.view.HistoryOnlineOrderPageKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class HistoryOnlineOrderFragmentComposables {
   public static final HistoryOnlineOrderFragmentComposables instance = new HistoryOnlineOrderFragmentComposables();
   public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(1718084445, false,
           (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Draws the page unless the low two bits of $changed are 2 while the composer is skipping. For
    * example, $changed = 1 gives 1 & 3 = 1, so it draws. Both paths return Unit.INSTANCE.
    */
   public static final Unit content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1718084445, $changed, -1, "com.fensaren.phone_order.main_order.fragment.ComposableSingletons$HistoryOnlineOrderFragmentKt.lambda$1718084445.<anonymous> (HistoryOnlineOrderFragment.kt:24)");
         }

         HistoryOnlineOrderPageKt.HistoryOnlineOrderPage($composer, 0);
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
