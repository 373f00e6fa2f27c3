/*
 * Typed entry point Hilt_TableListActivity.inject uses to inject TableListActivity.
 */
package com.fensaren.phone_table.table.activity;

public interface TableListActivityInjector {
   void inject(TableListActivity activity);
}
