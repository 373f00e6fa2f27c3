/*
 * Holds one shared composable lambda, built when the class loads, that draws
 * UnpaidOrderPageKt.showPage with a changed value of 0. getComposableLambda returns that single
 * instance.
 */
package com.fensaren.phone_order.main_order.fragment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import li.y_2;

import aj.p_2;

import unpaidorder.page.UnpaidOrderPageKt;

public final class UnpaidOrderFragmentComposables {
   public static final UnpaidOrderFragmentComposables instance = new UnpaidOrderFragmentComposables();
   public static p_2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-2008952191, false,
           (p_2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Draws the page unless the low two bits of $changed equal 2 and the composer is skipping. For
    * example, $changed = 3 gives 3 & 3 = 3, so it always draws. Both paths return y_2.a.
    */
   public static final y_2 content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2008952191, $changed, -1, "com.fensaren.phone_order.main_order.fragment.ComposableSingletons$UnpaidOrderFragmentKt.lambda$-2008952191.<anonymous> (UnpaidOrderFragment.kt:25)");
         }

         UnpaidOrderPageKt.showPage($composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
      return y_2.a;
   }

   public final p_2 getComposableLambda() {
      return composableLambda;
   }
}
