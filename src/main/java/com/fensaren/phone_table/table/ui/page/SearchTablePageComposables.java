/*
 * Holds one static Compose lambda, exposed by getLambda, that draws a CommonAppBar titled with the
 * table_choose_table_text string resource. content skips the draw when the composer allows it, and
 * it brackets the draw with trace events only while tracing is on.
 */
package com.fensaren.phone_table.table.ui.page;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_table.R;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SearchTablePageComposables {
   public static final SearchTablePageComposables INSTANCE = new SearchTablePageComposables();
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(75285691, false,
         (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   public static final Unit content(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(75285691, changed, -1, "com.fensaren.phone_table.table.ui.page.ComposableSingletons$SearchTablePageKt.lambda$75285691.<anonymous> (SearchTablePage.kt:69)");
         }

         // Only the title is set; its string is looked up through the composer at draw time, and
         // the other positional arguments are passed as null, zero or false.
         CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.table_choose_table_text, composer, 0), 0L, 0, false, null, 0L, null, 0.0F, null, 0.0F, null, composer, 0, 0, 4093);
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
