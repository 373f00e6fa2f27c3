/*
 * Holds one shared composable lambda for the settings page, made once at class load so every
 * caller reuses it. The lambda forwards to invokeContent, which either skips its group or emits
 * the page between optional trace events.
 */
package com.fensaren.phone_manage.manage.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_manage.manage.ui.page.SettingPageKt;

import kotlin.Unit;

public final class SettingActivitySingletons {
   public static final SettingActivitySingletons INSTANCE = new SettingActivitySingletons();
   // Composable content that shows the settings page.
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(844401124, false,
         (Function2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final Unit invokeContent(Composer composer, int changed) {
      // Traced: changed = 2 with a skipping composer skips the group; changed = 3 fails the test,
      // so the page is emitted.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(844401124, changed, -1, "com.fensaren.phone_manage.manage.activity.ComposableSingletons$SettingActivityKt.lambda$844401124.<anonymous> (SettingActivity.kt:23)");
         }

         SettingPageKt.SettingPage(composer, 0);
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
