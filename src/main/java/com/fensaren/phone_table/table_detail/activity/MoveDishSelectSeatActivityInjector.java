/*
 * Typed entry point Hilt_MoveDishSelectSeatActivity.inject uses to inject
 * MoveDishSelectSeatActivity.
 */
package com.fensaren.phone_table.table_detail.activity;

public interface MoveDishSelectSeatActivityInjector {
   void inject(MoveDishSelectSeatActivity activity);
}
