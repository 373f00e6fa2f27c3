/*
 * Gives the move-dish seat-selection screen a cached composable lambda for its app bar. The lambda
 * is created once, stored statically and forwarded to Content. Content either skips or builds the
 * localized title and draws CommonAppBar with a 1 dp value, tracing the work when a trace is in
 * progress.
 */
package com.fensaren.phone_table.table_detail.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import kotlin.Unit;

public final class MoveDishSelectSeatComposables {
   public static final MoveDishSelectSeatComposables INSTANCE = new MoveDishSelectSeatComposables();
   /**
    * Created at class load and never rebuilt, so recompositions that read it through the getter
    * get an identical lambda.
    */
   public static Function2 MoveDishSelectSeatLambda = ComposableLambdaKt.composableLambdaInstance(789301865, false,
         (Function2) (composer, changed) -> Content((Composer) composer, (int) changed));

   public static final Unit Content(Composer composer, int changed) {
      // Skip recomposition when nothing changed and the composer allows it
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(789301865, changed, -1, "com.fensaren.phone_table.table_detail.ui.page.ComposableSingletons$MoveDishSelectSeatPageKt.lambda$789301865.<anonymous> (MoveDishSelectSeatPage.kt:36)");
         }

         // Unlike the select-dish bar, the title comes from the common module's resources rather
         // than this module's R, under the same resource name.
         String title = StringResources_androidKt.stringResource(R.string.phone_move_dish, composer, 0);
         // Apart from the title and the 1 dp dimension, all arguments are null, zero or false,
         // leaving the remaining styling to CommonAppBar.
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

      // Both the skipped path and the drawn path end here with the same Unit.INSTANCE value.
      return Unit.INSTANCE;
   }

   public final Function2 getMoveDishSelectSeatLambda() {
      return MoveDishSelectSeatLambda;
   }
}
