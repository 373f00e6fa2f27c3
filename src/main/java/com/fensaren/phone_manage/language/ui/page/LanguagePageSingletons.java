/*
 * Keeps one shared composable lambda, made once at class load, for the language page's top bar.
 * invokeContent either skips its group when nothing changed or emits CommonAppBar between optional
 * trace events. It returns Unit.INSTANCE in both cases.
 */
package com.fensaren.phone_manage.language.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_manage.R;

import kotlin.Unit;

public final class LanguagePageSingletons {
   public static final LanguagePageSingletons INSTANCE = new LanguagePageSingletons();
   // Composable app bar titled with the language setting label.
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(1545704090, false,
         (Function2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final Unit invokeContent(Composer composer, int changed) {
      // Skipped only when the low two bits of changed equal 2 and the composer allows skipping;
      // changed = 0 gives (0 & 3) = 0, so the bar is emitted.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1545704090, changed, -1, "com.fensaren.phone_manage.language.ui.page.ComposableSingletons$LanguagePageKt.lambda$1545704090.<anonymous> (LanguagePage.kt:66)");
         }

         // The title is looked up through the composer each time this block runs rather than
         // stored, so it reflects the resources in effect at composition; every other argument is
         // passed as a fixed value.
         CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.manage_language, composer, 0), 0L, 0, false, null, 0L, null, 0.0F, null, 0.0F, null, composer, 0, 0, 4093);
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
