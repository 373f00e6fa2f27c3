/*
 * Declares the injection target that Hilt_ScanActivity casts its component to.
 */
package com.fensaren.phone_scan.activity;

public interface ScanActivityInjector {
  void inject(ScanActivity scanActivity);
}
