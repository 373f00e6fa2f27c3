/*
 * Holds one shared composable lambda, built when the class loads, that draws
 * HistoryInStoreOrderPageKt.HistoryInStoreOrderPage with a changed value of 0. getComposableLambda
 * returns that instance, and its key matches the constant passed to traceEventStart.
 */
package com.fensaren.phone_order.main_order.fragment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_order.main_order.ui.view.HistoryInStoreOrderPageKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class HistoryInStoreOrderFragmentComposables {
   public static final HistoryInStoreOrderFragmentComposables instance = new HistoryInStoreOrderFragmentComposables();
   public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-211380319, false,
           (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Draws the page unless $changed & 3 equals 2 and the composer is skipping. For example,
    * $changed = 6 gives 6 & 3 = 2, so a skipping composer calls skipToGroupEnd. Trace start and
    * end are each guarded by isTraceInProgress.
    */
   public static final Unit content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-211380319, $changed, -1, "com.fensaren.phone_order.main_order.fragment.ComposableSingletons$HistoryInStoreOrderFragmentKt.lambda$-211380319.<anonymous> (HistoryInStoreOrderFragment.kt:24)");
         }

         HistoryInStoreOrderPageKt.HistoryInStoreOrderPage($composer, 0);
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
