/*
 * Holds one static Compose lambda, reused through getLambda, whose body draws
 * moveDishSelectDishPage with no extra arguments. content skips drawing when the composer permits,
 * and it wraps the draw in trace start and end events only while tracing is in progress.
 */
package com.fensaren.phone_table.table_detail.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_table.table_detail.ui.page.MoveDishSelectDishPageKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class MoveDishSelectDishActivityComposables {
   public static final MoveDishSelectDishActivityComposables INSTANCE = new MoveDishSelectDishActivityComposables();
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1324400998, false,
         (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   public static final Unit content(Composer composer, int changed) {
      // Example: changed = 2 gives 2 & 3 = 2, so a skipping composer jumps to the group end;
      // changed = 1 gives 1, and the page is drawn.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1324400998, changed, -1, "com.fensaren.phone_table.table_detail.activity.ComposableSingletons$MoveDishSelectDishActivityKt.lambda$-1324400998.<anonymous> (MoveDishSelectDishActivity.kt:32)");
         }

         MoveDishSelectDishPageKt.MoveDishSelectDishPage(composer, 0);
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
