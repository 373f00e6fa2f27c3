/*
 * Typed entry point Hilt_MoveDishSelectDishActivity.inject uses to inject
 * MoveDishSelectDishActivity.
 */
package com.fensaren.phone_table.table_detail.activity;

public interface MoveDishSelectDishActivityInjector {
   void inject(MoveDishSelectDishActivity activity);
}
