/*
 * Holds one shared composable lambda, built when the class loads, that draws
 * NewOrderPageKt.NewOrderPage with a changed value of 0. getComposableLambda returns that single
 * instance.
 */
package com.fensaren.phone_order.main_order.fragment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import unpaidorder.page.NewOrderPageKt;

public final class NewOrderFragmentComposables {
   public static final NewOrderFragmentComposables instance = new NewOrderFragmentComposables();
   public static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(469158031, false,
           (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   /**
    * Draws the page unless $changed & 3 equals 2 while the composer is skipping. For example,
    * $changed = 2 with skipping on calls skipToGroupEnd, and $changed = 0 draws. Both paths return
    * Unit.INSTANCE.
    */
   public static final Unit content(Composer $composer, int $changed) {
      // Skip when the composer reports nothing changed.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(469158031, $changed, -1, "com.fensaren.phone_order.main_order.fragment.ComposableSingletons$NewOrderFragmentKt.lambda$469158031.<anonymous> (NewOrderFragment.kt:24)");
         }

         NewOrderPageKt.NewOrderPage($composer, 0);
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
