/*
 * Builds a single composable lambda in the static initializer that draws ModifyPasswordPage, and
 * returns it from getModifyPasswordLambda. The same key identifies both the lambda and its trace
 * event.
 */
package com.fensaren.phone_manage.account.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import account.modifypassword.ModifyPasswordPageKt;

// Holds the composable lambda that makes up the modify-password screen content.
public final class ModifyPasswordComposables {
   public static Function2 modifyPasswordLambda;
   public static final ModifyPasswordComposables INSTANCE;

   public static final Unit modifyPasswordContent(Composer composer, int changed) {
      // Draws the page whenever changed & 3 is not 2, for example with changed 0 or 1. With
      // changed 2 on a skipping composer it jumps to the group end instead.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-399871852, changed, -1, "com.fensaren.phone_manage.account.activity.ComposableSingletons$ModifyPasswordActivityKt.lambda$-399871852.<anonymous> (ModifyPasswordActivity.kt:23)");
         }

         ModifyPasswordPageKt.ModifyPasswordPage(composer, 0);
         // Trace start and trace end are each guarded by isTraceInProgress, so no trace event is
         // opened or closed while tracing is off.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   public final Function2 getModifyPasswordLambda() {
      return modifyPasswordLambda;
   }

   static {
      ModifyPasswordComposables instance = new ModifyPasswordComposables();
      INSTANCE = instance;
      modifyPasswordLambda = ComposableLambdaKt.composableLambdaInstance(-399871852, false, (Function2) (composer, changed) -> modifyPasswordContent((Composer) composer, (int) changed));
   }
}
