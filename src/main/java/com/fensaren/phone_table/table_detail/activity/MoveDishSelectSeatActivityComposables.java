/*
 * Holds one static Compose lambda, reused through getLambda, whose body draws
 * MoveDishSelectSeatPage with no extra arguments. content skips drawing when the composer permits,
 * and it wraps the draw in trace start and end events only while tracing is in progress.
 */
package com.fensaren.phone_table.table_detail.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_table.table_detail.ui.page.MoveDishSelectSeatPageKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class MoveDishSelectSeatActivityComposables {
   public static final MoveDishSelectSeatActivityComposables INSTANCE = new MoveDishSelectSeatActivityComposables();
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-537892988, false,
         (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   public static final Unit content(Composer composer, int changed) {
      // Example: changed = 6 gives 6 & 3 = 2, so a skipping composer jumps to the group end;
      // changed = 3 gives 3, and the page is drawn.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-537892988, changed, -1, "com.fensaren.phone_table.table_detail.activity.ComposableSingletons$MoveDishSelectSeatActivityKt.lambda$-537892988.<anonymous> (MoveDishSelectSeatActivity.kt:38)");
         }

         MoveDishSelectSeatPageKt.MoveDishSelectSeatPage(composer, 0);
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
