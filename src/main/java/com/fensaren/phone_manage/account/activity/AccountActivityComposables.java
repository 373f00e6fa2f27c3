/*
 * Creates, once in the static initializer, a composable lambda that draws AccountPage, and exposes
 * it through getAccountLambda. The lambda's key matches the key used for its trace event.
 */
package com.fensaren.phone_manage.account.activity;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import li.y_2;

import account.AccountPageKt;

// Holds the composable lambda that makes up the account screen content.
public final class AccountActivityComposables {
   public static p_2 accountLambda;
   public static final AccountActivityComposables INSTANCE;

   public static final y_2 accountContent(Composer composer, int changed) {
      // The body runs unless changed & 3 equals 2 and the composer is skipping. For changed 2 on a
      // skipping composer it calls skipToGroupEnd and still returns y_2.a.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-894362664, changed, -1, "com.fensaren.phone_manage.account.activity.ComposableSingletons$AccountActivityKt.lambda$-894362664.<anonymous> (AccountActivity.kt:22)");
         }

         AccountPageKt.AccountPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return y_2.a;
      } else {
         composer.skipToGroupEnd();
         return y_2.a;
      }
   }

   public final p_2 getAccountLambda() {
      return accountLambda;
   }

   static {
      AccountActivityComposables instance = new AccountActivityComposables();
      INSTANCE = instance;
      // The false argument is the tracked flag of composableLambdaInstance, and the key repeats
      // the trace key used in accountContent.
      accountLambda = ComposableLambdaKt.composableLambdaInstance(-894362664, false, (p_2) (composer, changed) -> accountContent((Composer) composer, (int) changed));
   }
}
