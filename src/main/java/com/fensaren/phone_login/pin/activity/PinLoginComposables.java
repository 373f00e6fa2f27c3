/*
 * Creates, once in the static initializer, the composable lambda that draws PinLoginPage, and
 * returns it from getPinLoginLambda.
 */
package com.fensaren.phone_login.pin.activity;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_login.pin.ui.PinLoginPageKt;

import li.y_2;

// Holds the composable lambda that makes up the PIN login screen content.
public final class PinLoginComposables {
   public static final PinLoginComposables INSTANCE;
   public static p_2 pinLoginLambda;

   public static final y_2 pinLoginContent(Composer composer, int changed) {
      // The page is drawn whenever changed & 3 is not 2, for example with changed 0 or 1. With
      // changed 2 on a skipping composer it calls skipToGroupEnd instead, and both paths return
      // y_2.a.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-405552280, changed, -1, "com.fensaren.phone_login.pin.activity.ComposableSingletons$PinLoginActivityKt.lambda$-405552280.<anonymous> (PinLoginActivity.kt:42)");
         }

         PinLoginPageKt.PinLoginPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return y_2.a;
      } else {
         composer.skipToGroupEnd();
         return y_2.a;
      }
   }

   public final p_2 getPinLoginLambda() {
      return pinLoginLambda;
   }

   static {
      PinLoginComposables instance = new PinLoginComposables();
      INSTANCE = instance;
      // Assigned after INSTANCE, so both are set once class initialization finishes, before
      // getPinLoginLambda can be called on INSTANCE.
      pinLoginLambda = ComposableLambdaKt.composableLambdaInstance(-405552280, false, (p_2) (composer, changed) -> pinLoginContent((Composer) composer, (int) changed));
   }
}
