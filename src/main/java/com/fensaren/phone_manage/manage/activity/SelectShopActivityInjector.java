/*
 * Contract cast from the component manager's component so Hilt_SelectShopActivity can inject a
 * SelectShopActivity.
 */
package com.fensaren.phone_manage.manage.activity;

public interface SelectShopActivityInjector {
   void injectSelectShopActivity(SelectShopActivity activity);
}
