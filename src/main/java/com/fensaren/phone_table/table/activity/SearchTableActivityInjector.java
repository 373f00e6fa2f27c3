/*
 * Typed entry point Hilt_SearchTableActivity.inject uses to inject SearchTableActivity.
 */
package com.fensaren.phone_table.table.activity;

public interface SearchTableActivityInjector {
   void inject(SearchTableActivity activity);
}
