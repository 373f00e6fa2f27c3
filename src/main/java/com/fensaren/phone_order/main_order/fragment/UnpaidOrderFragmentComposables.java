/*
 * Holds one shared composable lambda, built when the class loads, that draws
 * UnpaidOrderPageKt.UnpaidOrderPage with a changed value of 0. getComposableLambda returns that single
 * instance.
 */
package com.fensaren.phone_order.main_order.fragment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import unpaidorder.page.UnpaidOrderPageKt;

public final class UnpaidOrderFragmentComposables {
   public static final UnpaidOrderFragmentComposables instance = new UnpaidOrderFragmentComposables();
   public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-2008952191, false,
           (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Draws the page unless the low two bits of $changed equal 2 and the composer is skipping. For
    * example, $changed = 3 gives 3 & 3 = 3, so it always draws. Both paths return Unit.INSTANCE.
    */
   public static final Unit content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2008952191, $changed, -1, "com.fensaren.phone_order.main_order.fragment.ComposableSingletons$UnpaidOrderFragmentKt.lambda$-2008952191.<anonymous> (UnpaidOrderFragment.kt:25)");
         }

         UnpaidOrderPageKt.UnpaidOrderPage($composer, 0);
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
