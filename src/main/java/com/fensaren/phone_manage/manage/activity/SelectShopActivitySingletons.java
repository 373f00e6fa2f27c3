/*
 * Holds one shared composable lambda for the shop selection page, built once at class load and
 * reused by every caller. Each call goes through invokeContent, which skips the group when allowed
 * or emits the page between optional trace events.
 */
package com.fensaren.phone_manage.manage.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_manage.manage.ui.page.SelectShopPageKt;

import kotlin.Unit;

public final class SelectShopActivitySingletons {
   public static final SelectShopActivitySingletons INSTANCE = new SelectShopActivitySingletons();
   // Composable content that shows the shop selection page.
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(-1387034394, false,
         (Function2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final Unit invokeContent(Composer composer, int changed) {
      // Traced: changed = 6 gives (6 & 3) = 2, so a skipping composer skips the group; changed = 0
      // always emits the page.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1387034394, changed, -1, "com.fensaren.phone_manage.manage.activity.ComposableSingletons$SelectShopActivityKt.lambda$-1387034394.<anonymous> (SelectShopActivity.kt:24)");
         }

         SelectShopPageKt.SelectShopPage(composer, 0);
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
