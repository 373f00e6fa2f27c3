/*
 * Contract cast from the component manager's component so Hilt_SettingActivity can inject a
 * SettingActivity.
 */
package com.fensaren.phone_manage.manage.activity;

public interface SettingActivityInjector {
   void injectSettingActivity(SettingActivity activity);
}
