/*
 * Declares the entry point that Hilt_CallServiceActivity casts its component to for injection.
 */
package callservice;

import com.fensaren.phone_manage.call_service.activity.CallServiceActivity;

public interface CallServiceActivityInjector {
    void injectCallServiceActivity(CallServiceActivity callServiceActivity);
}
