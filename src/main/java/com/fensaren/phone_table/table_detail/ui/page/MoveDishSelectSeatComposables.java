/*
 * Gives the move-dish seat-selection screen a cached composable lambda for its app bar. The lambda
 * is created once, stored statically and forwarded to Content. Content either skips or builds the
 * localized title and draws CommonAppBar with a 1 dp value, tracing the work when a trace is in
 * progress.
 */
package com.fensaren.phone_table.table_detail.ui.page;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import li.y_2;

public final class MoveDishSelectSeatComposables {
   public static final MoveDishSelectSeatComposables INSTANCE = new MoveDishSelectSeatComposables();
   /**
    * Created at class load and never rebuilt, so recompositions that read it through the getter
    * get an identical lambda.
    */
   public static p_2 MoveDishSelectSeatLambda = ComposableLambdaKt.composableLambdaInstance(789301865, false,
         (p_2) (composer, changed) -> Content((Composer) composer, (int) changed));

   public static final y_2 Content(Composer composer, int changed) {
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

      // Both the skipped path and the drawn path end here with the same y_2.a value.
      return y_2.a;
   }

   public final p_2 getMoveDishSelectSeatLambda() {
      return MoveDishSelectSeatLambda;
   }
}
