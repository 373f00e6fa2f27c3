/*
 * Holds one shared composable lambda that draws the app bar for the printer connection guide. The
 * lambda is created once, when the class loads, and getLambda returns it. When called,
 * renderAppBar either skips or renders. To render, it reads the title from a string resource and
 * passes it to CommonAppBar with a 1 dp value. Trace events bracket the work only while
 * composition tracing is active.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_printer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrinterConnectGuidePageComposables {
   public static final PrinterConnectGuidePageComposables INSTANCE = new PrinterConnectGuidePageComposables();
   /**
    * The same key is given to traceEventStart below, which ties the trace events to this lambda.
    */
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-5414584, false,
         (Function2<Composer, Integer, Unit>) (composer, changed) -> renderAppBar(composer, changed));

   public static final Unit renderAppBar(Composer composer, int changed) {
      // Skip when the composer reports nothing changed
      if (((changed & 3) != 2 || !composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-5414584, changed, -1, "com.fensaren.phone_printer.bluetooth_printer.ui.page.ComposableSingletons$PrinterConnectGuidePageKt.lambda$-5414584.<anonymous> (PrinterConnectGuidePage.kt:42)");
         }

         // Looked up through the composer on every render, so the title follows the current
         // resources and locale.
         String title = StringResources_androidKt.stringResource(R.string.printer_connect_the_printer, composer, 0);
         // The title is the second argument; Dp.constructor_impl(1) turns the float 1 into a 1 dp
         // value, and the last three integers go to CommonAppBar unchanged.
         CommonAppBarKt.CommonAppBar(null, title, 0L, 0, false, null, 0L, null, 0.0F, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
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
