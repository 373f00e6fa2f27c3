/*
 * Holds one shared composable lambda for the settings page, made once at class load so every
 * caller reuses it. The lambda forwards to invokeContent, which either skips its group or emits
 * the page between optional trace events.
 */
package com.fensaren.phone_manage.manage.activity;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_manage.manage.ui.page.SettingPageKt;

import li.y_2;

public final class SettingActivitySingletons {
   public static final SettingActivitySingletons INSTANCE = new SettingActivitySingletons();
   // Composable content that shows the settings page.
   public static p_2 contentLambda = ComposableLambdaKt.composableLambdaInstance(844401124, false,
         (p_2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final y_2 invokeContent(Composer composer, int changed) {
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

      return y_2.a;
   }

   public final p_2 getContentLambda() {
      return contentLambda;
   }
}
