/*
 * Holds one shared composable lambda that shows the Bluetooth printer page through
 * BluetoothCyveRia.showPage. The lambda is built once, when the class loads, and getLambda
 * returns it. When called, renderPage either skips or draws the page. If composition tracing is
 * active, it also brackets the page with trace start and end events.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_printer.bluetooth_printer.ui.page.BluetoothCyveRia;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BluetoothPrinterActivityComposables {
   public static final BluetoothPrinterActivityComposables INSTANCE = new BluetoothPrinterActivityComposables();
   /**
    * This negative key is passed again to traceEventStart, so the lambda and its trace events stay
    * paired.
    */
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1413206963, false,
         (Function2<Composer, Integer, Unit>) (composer, changed) -> renderPage(composer, changed));

   public static final Unit renderPage(Composer composer, int changed) {
      // Skip when the composer reports nothing changed
      if (((changed & 3) != 2 || !composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1413206963, changed, -1, "com.fensaren.phone_printer.bluetooth_printer.activity.ComposableSingletons$BluetoothPrinterActivityKt.lambda$-1413206963.<anonymous> (BluetoothPrinterActivity.kt:54)");
         }

         // A change flag of 0 leaves the page to decide for itself what needs redrawing.
         BluetoothCyveRia.showPage(composer, 0);
         // Checked again rather than cached, so traceEventEnd runs only while tracing is active,
         // matching the start event.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
      // Function2 must return something, so Unit.INSTANCE stands for no result.
      return Unit.INSTANCE;
   }

   public final Function2 getLambda() {
      return lambda;
   }
}
