/*
 * Typed entry point Hilt_TableDetailActivity.inject uses to inject TableDetailActivity.
 */
package com.fensaren.phone_table.table_detail.activity;

public interface TableDetailActivityInjector {
   void inject(TableDetailActivity activity);
}
