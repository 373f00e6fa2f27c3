/*
 * Creates, once in the static initializer, the composable lambda that draws PinLoginPage, and
 * returns it from getPinLoginLambda.
 */
package com.fensaren.phone_login.pin.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_login.pin.ui.PinLoginPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Holds the composable lambda that makes up the PIN login screen content.
public final class PinLoginComposables {
   public static final PinLoginComposables INSTANCE;
   public static Function2 pinLoginLambda;

   public static final Unit pinLoginContent(Composer composer, int changed) {
      // The page is drawn whenever changed & 3 is not 2, for example with changed 0 or 1. With
      // changed 2 on a skipping composer it calls skipToGroupEnd instead, and both paths return
      // Unit.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-405552280, changed, -1, "com.fensaren.phone_login.pin.activity.ComposableSingletons$PinLoginActivityKt.lambda$-405552280.<anonymous> (PinLoginActivity.kt:42)");
         }

         PinLoginPageKt.PinLoginPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   public final Function2 getPinLoginLambda() {
      return pinLoginLambda;
   }

   static {
      PinLoginComposables instance = new PinLoginComposables();
      INSTANCE = instance;
      // Assigned after INSTANCE, so both are set once class initialization finishes, before
      // getPinLoginLambda can be called on INSTANCE.
      pinLoginLambda = ComposableLambdaKt.composableLambdaInstance(-405552280, false, (Function2) (composer, changed) -> pinLoginContent((Composer) composer, (int) changed));
   }
}
