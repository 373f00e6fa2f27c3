/*
 * Injection contract that Hilt_MerchantApplication calls on its application component.
 */
package di;

import com.fensaren.phone_app.MerchantApplication;

public interface MerchantApplicationComponent {
    void inject(MerchantApplication application);
}
