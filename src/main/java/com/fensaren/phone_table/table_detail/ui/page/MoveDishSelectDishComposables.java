/*
 * Supplies one cached composable lambda that draws the move-dish screen's app bar. A singleton
 * holds the lambda, which is built once and forwards to Content. Content resolves the localized
 * title and hands it to CommonAppBar along with a 1 dp value. Trace events wrap that work only
 * while tracing is on.
 */
package com.fensaren.phone_table.table_detail.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_table.R;

import kotlin.Unit;

public final class MoveDishSelectDishComposables {
   public static final MoveDishSelectDishComposables INSTANCE = new MoveDishSelectDishComposables();
   /**
    * Built once when the class loads, with the same key that Content uses for its trace event, so
    * every caller of the getter receives this one object.
    */
   public static Function2 MoveDishSelectDishLambda = ComposableLambdaKt.composableLambdaInstance(637951817, false,
         (Function2) (composer, changed) -> Content((Composer) composer, (int) changed));

   public static final Unit Content(Composer composer, int changed) {
      // Skip recomposition when nothing changed and the composer allows it
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Start and end trace events are emitted only while a composition trace is active, so
         // normal runs pay just this check.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(637951817, changed, -1, "com.fensaren.phone_table.table_detail.ui.page.ComposableSingletons$MoveDishSelectDishPageKt.lambda$637951817.<anonymous> (MoveDishSelectDishPage.kt:66)");
         }

         // The title is read through the composer, so it follows the current configuration's
         // locale.
         String title = StringResources_androidKt.stringResource(R.string.phone_move_dish, composer, 0);
         // Only the title and the 1 dp dimension are real values here; every other argument is
         // null, zero or false, so the rest of the bar's look is left to CommonAppBar.
         CommonAppBarKt.CommonAppBar(
            null,
            title,
            0L,
            0,
            false,
            null,
            0L,
            null,
            0.0F,
            null,
            Dp.constructor_impl(1),
            null,
            composer,
            0,
            6,
            3069
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // The same Unit.INSTANCE value is returned whether the body was skipped or drawn.
      return Unit.INSTANCE;
   }

   public final Function2 getMoveDishSelectDishLambda() {
      return MoveDishSelectDishLambda;
   }
}
