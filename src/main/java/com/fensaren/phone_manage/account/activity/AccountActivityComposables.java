/*
 * Creates, once in the static initializer, a composable lambda that draws AccountPage, and exposes
 * it through getAccountLambda. The lambda's key matches the key used for its trace event.
 */
package com.fensaren.phone_manage.account.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import account.AccountPageKt;

// Holds the composable lambda that makes up the account screen content.
public final class AccountActivityComposables {
   public static Function2 accountLambda;
   public static final AccountActivityComposables INSTANCE;

   public static final Unit accountContent(Composer composer, int changed) {
      // The body runs unless changed & 3 equals 2 and the composer is skipping. For changed 2 on a
      // skipping composer it calls skipToGroupEnd and still returns Unit.INSTANCE.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-894362664, changed, -1, "com.fensaren.phone_manage.account.activity.ComposableSingletons$AccountActivityKt.lambda$-894362664.<anonymous> (AccountActivity.kt:22)");
         }

         AccountPageKt.AccountPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   public final Function2 getAccountLambda() {
      return accountLambda;
   }

   static {
      AccountActivityComposables instance = new AccountActivityComposables();
      INSTANCE = instance;
      // The false argument is the tracked flag of composableLambdaInstance, and the key repeats
      // the trace key used in accountContent.
      accountLambda = ComposableLambdaKt.composableLambdaInstance(-894362664, false, (Function2) (composer, changed) -> accountContent((Composer) composer, (int) changed));
   }
}
