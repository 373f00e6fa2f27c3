/*
 * Wraps the order-transfer page in a single cached composable lambda. Content either skips when
 * the composer allows it or calls OrderTransferPage, emitting trace events around that call only
 * while tracing is on.
 */
package com.fensaren.phone_table.transfer.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_table.transfer.ui.OrderTransferPageKt;

import kotlin.Unit;

public final class OrderTransferComposables {
   public static final OrderTransferComposables INSTANCE = new OrderTransferComposables();
   public static Function2 OrderTransferLambda = ComposableLambdaKt.composableLambdaInstance(1699245585, false,
         (Function2) (composer, changed) -> Content((Composer) composer, (int) changed));

   public static final Unit Content(Composer composer, int changed) {
      // Skip recomposition when nothing changed and the composer allows it
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1699245585, changed, -1, "com.fensaren.phone_table.transfer.activity.ComposableSingletons$OrderTransferActivityKt.lambda$1699245585.<anonymous> (OrderTransferActivity.kt:29)");
         }

         // The page receives only the composer and 0 as its changed bits, because this lambda
         // passes it no values of its own.
         OrderTransferPageKt.OrderTransferPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Returns the same static instance on every call; it is never rebuilt.
    */
   public final Function2 getOrderTransferLambda() {
      return OrderTransferLambda;
   }
}
