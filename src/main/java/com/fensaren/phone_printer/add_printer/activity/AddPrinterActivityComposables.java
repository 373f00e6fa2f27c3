/*
 * Holds one shared composable lambda that shows AddCyveRia. The lambda is built once, when the
 * class loads, and getLambda returns it. When called, renderPage either skips or draws the page.
 * If composition tracing is active, renderPage also wraps the page in trace events.
 */
package com.fensaren.phone_printer.add_printer.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import add_printer.page.AddCyveRia;

public final class AddPrinterActivityComposables {
   public static final AddPrinterActivityComposables INSTANCE = new AddPrinterActivityComposables();
   /**
    * The key here is the same one given to traceEventStart below, which ties the trace events to
    * this lambda.
    */
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(2134632544, false,
         (Function2<Composer, Integer, Unit>) (composer, changed) -> renderPage(composer, changed));

   public static final Unit renderPage(Composer composer, int changed) {
      // Skip when the composer reports nothing changed
      if (((changed & 3) != 2 || !composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2134632544, changed, -1, "com.fensaren.phone_printer.add_printer.activity.ComposableSingletons$AddPrinterActivityKt.lambda$2134632544.<anonymous> (AddPrinterActivity.kt:34)");
         }

         // Passing 0 as the change flags leaves the page to work out what changed.
         AddCyveRia.AddCyveRia(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
      // Unit is returned because Function2 must produce a value.
      return Unit.INSTANCE;
   }

   public final Function2 getLambda() {
      return lambda;
   }
}
