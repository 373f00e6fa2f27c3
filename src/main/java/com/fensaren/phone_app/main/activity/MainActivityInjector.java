/*
 * Injection contract that Hilt_MainActivity calls on its component to fill a MainActivity.
 */
package com.fensaren.phone_app.main.activity;

public interface MainActivityInjector {
  void inject(MainActivity activity);
}
