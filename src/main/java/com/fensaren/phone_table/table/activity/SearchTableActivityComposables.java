/*
 * Holds one static Compose lambda that renders SearchTablePage, shared through getLambda so the
 * same instance is reused rather than rebuilt. content either skips or draws the page between
 * optional trace markers.
 */
package com.fensaren.phone_table.table.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_table.table.ui.page.SearchTablePageKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SearchTableActivityComposables {
   public static final SearchTableActivityComposables INSTANCE = new SearchTableActivityComposables();
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(1787994136, false,
         (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   public static final Unit content(Composer composer, int changed) {
      // Skips only when changed & 3 equals 2 and the composer allows skipping: changed = 2 or 6
      // gives 2 and may skip, while 0, 1 or 3 always draws.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1787994136, changed, -1, "com.fensaren.phone_table.table.activity.ComposableSingletons$SearchTableActivityKt.lambda$1787994136.<anonymous> (SearchTableActivity.kt:72)");
         }

         SearchTablePageKt.SearchTablePage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }
      return Unit.INSTANCE;
   }

   public final Function2 getLambda() {
      return lambda;
   }
}
