/*
 * Holds one shared composable lambda that shows SubOrderDetailPage. The lambda is built once, when
 * the class is loaded, and is returned by getLambda. When it is called, renderPage either skips or
 * draws the page. If composition tracing is on, renderPage also brackets the page with trace
 * events.
 */
package com.fensaren.phone_order.fenveno.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import fenveno.page.SubOrderDetailPageKt;

public final class SubOrderDetailActivityComposables {
   public static final SubOrderDetailActivityComposables INSTANCE = new SubOrderDetailActivityComposables();
   /**
    * The same integer key is passed again to traceEventStart, so the lambda and its trace events
    * match.
    */
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(876782397, false,
         (Function2<Composer, Integer, Unit>) (composer, changed) -> renderPage(composer, changed));

   public static final Unit renderPage(Composer composer, int changed) {
      // Skip when the composer reports nothing changed
      if (((changed & 3) != 2 || !composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(876782397, changed, -1, "com.fensaren.phone_order.fenveno.activity.ComposableSingletons$SubOrderDetailActivityKt.lambda$876782397.<anonymous> (SubOrderDetailActivity.kt:36)");
         }

         // A changed value of 0 gives the page no change information, so it decides for itself
         // what to recompose.
         SubOrderDetailPageKt.SubOrderDetailPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
      // Function2 needs a return value, so Unit stands for no result.
      return Unit.INSTANCE;
   }

   public final Function2 getLambda() {
      return lambda;
   }
}
