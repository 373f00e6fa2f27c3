/*
 * Base of the service component: the injector contracts of the app's services.
 */
package component;

import appinject.FireMessageServiceInjector;

import com.fensaren.data.delivery.common.service.PollService;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponentBase implements GeneratedComponent, ServiceComponent, FireMessageServiceInjector {
    public abstract void injectPollService(PollService service);
}
