/*
 * Declares one method that takes a ThirdDeliverySettingActivity; implementations decide what to do
 * with it.
 */
package app.delivery;

import com.fensaren.phone_manage.delivery_setting.activity.ThirdDeliverySettingActivity;

public interface ThirdDeliverySettingInjector {
    void injectActivity(ThirdDeliverySettingActivity thirdDeliverySettingActivity);
}
