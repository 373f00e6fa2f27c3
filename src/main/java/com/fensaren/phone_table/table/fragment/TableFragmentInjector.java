/*
 * Typed entry point Hilt_TableFragment.inject uses to inject TableFragment.
 */
package com.fensaren.phone_table.table.fragment;

public interface TableFragmentInjector {
   void inject(TableFragment fragment);
}
