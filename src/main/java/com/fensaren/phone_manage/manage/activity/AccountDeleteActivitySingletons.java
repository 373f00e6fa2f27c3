/*
 * Holds one shared composable lambda for the account delete page, created once at class load and
 * reused by every caller. The lambda forwards to invokeContent, which either skips its group or
 * emits the page between optional trace events.
 */
package com.fensaren.phone_manage.manage.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_manage.manage.ui.page.AccountDeletePageKt;

import kotlin.Unit;

public final class AccountDeleteActivitySingletons {
   public static final AccountDeleteActivitySingletons INSTANCE = new AccountDeleteActivitySingletons();
   // Composable content that shows the account delete page.
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(1895542612, false,
         (Function2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final Unit invokeContent(Composer composer, int changed) {
      // Traced: with changed = 2 and a skipping composer, the group is skipped; changed = 1 gives
      // (1 & 3) = 1, so the page is emitted.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1895542612, changed, -1, "com.fensaren.phone_manage.manage.activity.ComposableSingletons$AccountDeleteActivityKt.lambda$1895542612.<anonymous> (AccountDeleteActivity.kt:17)");
         }

         AccountDeletePageKt.AccountDeletePage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   public final Function2 getContentLambda() {
      return contentLambda;
   }
}
