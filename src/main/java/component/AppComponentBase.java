/*
 * Base of the application component: the entry points through which Hilt's managers reach the
 * retained-activity and service builders and the fragment context flag, and the application's
 * injector contract.
 */
package component;

import com.fensaren.phone_app.MerchantApplication;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import di.MerchantApplicationComponent;

public abstract class AppComponentBase implements GeneratedComponent, SingletonComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, MerchantApplicationComponent {
    public abstract void injectMerchantApplication(MerchantApplication application);

    @Override
    public final void inject(MerchantApplication application) {
        injectMerchantApplication(application);
    }
}
