/*
 * Declares the entry point that Hilt_FireMessageService casts its component to for injection.
 */
package appinject;

import com.fensaren.phone_app.FireMessageService;

public interface FireMessageServiceInjector {
    void injectFireMessageService(FireMessageService fireMessageService);
}
