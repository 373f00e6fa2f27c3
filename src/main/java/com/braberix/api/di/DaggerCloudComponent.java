/*
 * Builds the cloud payment object graph. A root component is made from an SdkComponent and a new
 * CloudApiServiceModule, and it hands out two child components, one for the AWS path and one for
 * the Pusher path, each tied to one NotificationManager. The root fills its provider fields once,
 * in initialize, and every child made from that root reads those same fields directly. The call
 * order is factory().create(sdk), then awsCloudComponent() or pusherCloudComponent() followed by
 * create(manager), and last buildAwsCloudApiService or buildPusherCloudApiService, which assembles
 * fresh listeners, senders and topic getters on each call.
 */
package com.braberix.api.di;

import android.os.PowerManager;

import com.braberix.api.cloud.application.CloudFinancialEventHandlerImpl;
import com.braberix.api.cloud.application.CloudFinancialEventHandlerImpl_Factory;
import com.braberix.api.cloud.domain.CloudFinancialEventHandler;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.CurrentTransactionHandler_Factory;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.cloud.domain.SdkEventsRegister_Factory;
import com.braberix.api.cloud.infrastructure.aws.AwsCloudApiService;
import com.braberix.api.cloud.infrastructure.aws.AwsSubscriptionTopicsGetter;
import com.braberix.api.cloud.infrastructure.aws.ShadowStateSynchronizer;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener_Factory;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener_Factory;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsCommandsListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsFinancialEventListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener_Factory;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener_Factory;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender_Factory;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender_Factory;
import com.braberix.api.cloud.infrastructure.pusher.PusherApiRequestSender;
import com.braberix.api.cloud.infrastructure.pusher.PusherCloudApiService;
import com.braberix.api.cloud.infrastructure.pusher.PusherOperationRequestFactory;
import com.braberix.api.cloud.infrastructure.pusher.PusherOtherRequestIsBeingHandledService;
import com.braberix.api.cloud.infrastructure.pusher.PusherSubscriptionTopicsGetter;
import com.braberix.api.cloud.infrastructure.pusher.commands.PusherStopCurrentTransactionCommand;
import com.braberix.api.cloud.infrastructure.pusher.listeners.ConfigurationChangedListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PingListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherCommandListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherFinancialEventListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.StartRecoveryListener;
import com.braberix.api.cloud.pushercommands.PusherCommandRequestMapper;
import com.braberix.api.di.pax.SdkComponent;
import com.braberix.api.shared.ClassParser;
import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.ScreenUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds only the nested factories and component classes plus the static entry point; the private
 * constructor keeps it from being instantiated.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCloudComponent {
  private DaggerCloudComponent() {
  }

  // Returns a new stateless Factory on every call, so any number of independent roots can be
  // created.
  public static CloudComponent.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements CloudComponent.Factory {
    private Factory() {
    }

    @Override
    public CloudComponent create(SdkComponent sdkComponent) {
      // Each create builds a new CloudComponentImpl with its own CloudApiServiceModule, so two
      // roots never share providers or module state.
      Preconditions.checkNotNull(sdkComponent);
      return new CloudComponentImpl(new CloudApiServiceModule(), sdkComponent);
    }
  }

  // Creates AWS child components bound to one root: every child from this factory reads that
  // root's providers but keeps the NotificationManager it was created with.
  public static final class AwsCloudComponentFactory implements AwsCloudComponent.Factory {
    private final CloudComponentImpl cloudComponentImpl;

    private AwsCloudComponentFactory(CloudComponentImpl cloudComponentImpl) {
      this.cloudComponentImpl = cloudComponentImpl;
    }

    @Override
    public AwsCloudComponent create(NotificationManager notificationManager) {
      Preconditions.checkNotNull(notificationManager);
      return new AwsCloudComponentImpl(cloudComponentImpl, notificationManager);
    }
  }

  // Creates Pusher child components bound to one root, the same way the AWS factory does: shared
  // root fields, one NotificationManager per child.
  public static final class PusherCloudComponentFactory implements PusherCloudComponent.Factory {
    private final CloudComponentImpl cloudComponentImpl;

    private PusherCloudComponentFactory(CloudComponentImpl cloudComponentImpl) {
      this.cloudComponentImpl = cloudComponentImpl;
    }

    @Override
    public PusherCloudComponent create(NotificationManager notificationManager) {
      Preconditions.checkNotNull(notificationManager);
      return new PusherCloudComponentImpl(cloudComponentImpl, notificationManager);
    }
  }

  // Root of the graph; its provider fields are package-visible so the nested child components can
  // read them without accessors.
  public static final class CloudComponentImpl implements CloudComponent {
    private final SdkComponent sdkComponent;

    /**
     * Self reference handed to the child factories, which is how each child reaches this root's
     * fields.
     */
    private final CloudComponentImpl cloudComponentImpl = this;

    /**
     * Kept after construction because the child components call the module's static provide
     * functions, such as provideHapi, provideDevice and provideCloudEndOfTransactionStorage, at
     * request time instead of during initialize.
     */
    private final CloudApiServiceModule cloudApiServiceModule;

    /**
     * These Provider fields are assigned only in initialize and are never reassigned, so anything read
     * through them later comes from the same provider objects.
     */
    Provider<EventHandler> provideEventHandlerProvider;

    Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

    Provider<ClassParser> provideClassParserProvider;

    Provider<AwsAcceptedGetOperationListener> awsAcceptedGetOperationListenerProvider;

    Provider<AwsRejectedGetOperationListener> awsRejectedGetOperationListenerProvider;

    Provider<AwsAcceptedUpdateOperationListener> awsAcceptedUpdateOperationListenerProvider;

    Provider<AwsRejectedUpdateOperationListener> awsRejectedUpdateOperationListenerProvider;

    Provider<SdkEventsRegister> sdkEventsRegisterProvider;

    Provider<ScreenUtils> provideScreenUtilsProvider;

    Provider<PowerManager> providePowerManagerProvider;

    Provider<CloudFinancialEventHandlerImpl> cloudFinancialEventHandlerImplProvider;

    /**
     * One of two separate CoroutineScope providers: the financial event listeners and the configuration
     * listener take this one, while the Pusher request sender and stop command take the
     * multi-thread one below.
     */
    Provider<CoroutineScope> provideCoroutinesScopeProvider;

    /**
     * The serial number, device type and shared secret fields share the type String, so only the
     * argument order in PusherOperationRequestFactory keeps them apart; swapping two of them would
     * still compile.
     */
    Provider<String> provideSerialNumberProvider;

    Provider<String> provideDeviceTypeProvider;

    Provider<String> provideSharedSecretProvider;

    Provider<CoroutineScope> provideMultiThreadCoroutinesScopeProvider;

    public CloudComponentImpl(CloudApiServiceModule cloudApiServiceModuleParam,
        SdkComponent sdkComponentParam) {
      this.cloudApiServiceModule = cloudApiServiceModuleParam;
      this.sdkComponent = sdkComponentParam;
      // Runs after both final fields are set; initialize reads only its parameters, so this order
      // is not required by it, but the module field must be set before any child calls a provide
      // function.
      initialize(cloudApiServiceModuleParam, sdkComponentParam);
    }

    /**
     * The order of assignments matters: each factory receives the current value of the fields it
     * is given, so a provider must be assigned before any line that passes it on, or that line
     * would pass null.
     */
    private void initialize(final CloudApiServiceModule cloudApiServiceModuleParam,
        final SdkComponent sdkComponentParam) {
      this.provideEventHandlerProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideEventHandlerFactory.create(cloudApiServiceModuleParam));
      this.currentTransactionHandlerProvider = DoubleCheck.provider(CurrentTransactionHandler_Factory.create());
      this.provideClassParserProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideClassParserFactory.create(cloudApiServiceModuleParam));
      // provideClassParserProvider was assigned just above; all four AWS get and update listeners
      // depend on it and nothing else.
      this.awsAcceptedGetOperationListenerProvider = DoubleCheck.provider(AwsAcceptedGetOperationListener_Factory.create(provideClassParserProvider));
      this.awsRejectedGetOperationListenerProvider = DoubleCheck.provider(AwsRejectedGetOperationListener_Factory.create(provideClassParserProvider));
      this.awsAcceptedUpdateOperationListenerProvider = DoubleCheck.provider(AwsAcceptedUpdateOperationListener_Factory.create(provideClassParserProvider));
      this.awsRejectedUpdateOperationListenerProvider = DoubleCheck.provider(AwsRejectedUpdateOperationListener_Factory.create(provideClassParserProvider));
      // Depends on provideEventHandlerProvider from the first line, and is itself needed by the
      // financial event handler below.
      this.sdkEventsRegisterProvider = DoubleCheck.provider(SdkEventsRegister_Factory.create(provideEventHandlerProvider));
      // Unlike its neighbours this provider is not passed through DoubleCheck.provider, and it is used only as an
      // input to the financial event handler impl.
      this.provideScreenUtilsProvider = CloudApiServiceModule_ProvideScreenUtilsFactory.create(cloudApiServiceModuleParam);
      this.providePowerManagerProvider = DoubleCheck.provider(CloudApiServiceModule_ProvidePowerManagerFactory.create(cloudApiServiceModuleParam));
      // Needs four earlier providers, so it has to stay after screen utils, power manager, current
      // transaction handler and SDK events register.
      this.cloudFinancialEventHandlerImplProvider = DoubleCheck.provider(CloudFinancialEventHandlerImpl_Factory.create(provideScreenUtilsProvider, providePowerManagerProvider, currentTransactionHandlerProvider, sdkEventsRegisterProvider));
      this.provideCoroutinesScopeProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideCoroutinesScopeFactory.create(cloudApiServiceModuleParam));
      this.provideSerialNumberProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideSerialNumberFactory.create(cloudApiServiceModuleParam));
      this.provideDeviceTypeProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideDeviceTypeFactory.create(cloudApiServiceModuleParam));
      this.provideSharedSecretProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideSharedSecretFactory.create(cloudApiServiceModuleParam));
      this.provideMultiThreadCoroutinesScopeProvider = DoubleCheck.provider(CloudApiServiceModule_ProvideMultiThreadCoroutinesScopeFactory.create(cloudApiServiceModuleParam));
    }

    @Override
    public PusherCloudComponent.Factory pusherCloudComponent() {
      // Each call gives a new factory, but every factory points at this same root and its
      // providers.
      return new PusherCloudComponentFactory(cloudComponentImpl);
    }

    @Override
    public AwsCloudComponent.Factory awsCloudComponent() {
      return new AwsCloudComponentFactory(cloudComponentImpl);
    }

    /**
     * Not stored: each call runs the module's provideCloudFinancialEventHandler on the impl from
     * its provider, and both AwsFinancialEventListener and PusherFinancialEventListener obtain
     * their handler only through here.
     */
    public CloudFinancialEventHandler cloudFinancialEventHandler() {
      return CloudApiServiceModule_ProvideCloudFinancialEventHandlerFactory.provideCloudFinancialEventHandler(cloudApiServiceModule, cloudFinancialEventHandlerImplProvider.get());
    }
  }

  // AWS child; besides its own manager it owns only the two operation sender providers, and reads
  // every other dependency from the root.
  public static final class AwsCloudComponentImpl implements AwsCloudComponent {
    private final CloudComponentImpl cloudComponentImpl;

    private final NotificationManager notificationManager;

    private final AwsCloudComponentImpl awsCloudComponentImpl = this;

    Provider<NotificationManager> notificationManagerProvider;

    Provider<AwsGetOperationSender> awsGetOperationSenderProvider;

    Provider<AwsUpdateOperationSender> awsUpdateOperationSenderProvider;

    public AwsCloudComponentImpl(CloudComponentImpl cloudComponentImplParam,
        NotificationManager notificationManagerParam) {
      this.cloudComponentImpl = cloudComponentImplParam;
      this.notificationManager = notificationManagerParam;
      initialize(notificationManagerParam);
    }

    /**
     * The manager is turned into a provider through InstanceFactory.create first because both sender factories take
     * it in that form; it must be assigned before the two sender lines.
     */
    private void initialize(final NotificationManager notificationManagerParam) {
      this.notificationManagerProvider = InstanceFactory.create(notificationManagerParam);
      // The get sender is paired with the root's accepted and rejected get listeners, and the
      // update sender below with the update listeners; mixing the pairs would still compile.
      this.awsGetOperationSenderProvider = DoubleCheck.provider(AwsGetOperationSender_Factory.create(notificationManagerProvider, cloudComponentImpl.awsAcceptedGetOperationListenerProvider, cloudComponentImpl.awsRejectedGetOperationListenerProvider));
      this.awsUpdateOperationSenderProvider = DoubleCheck.provider(AwsUpdateOperationSender_Factory.create(notificationManagerProvider, cloudComponentImpl.awsAcceptedUpdateOperationListenerProvider, cloudComponentImpl.awsRejectedUpdateOperationListenerProvider));
    }

    /**
     * Builds a new listener on every call; buildAwsCloudApiService reaches it through
     * awsSubscriptionTopicsGetter, so each built service gets its own commands listener.
     */
    public AwsCommandsListener awsCommandsListener() {
      return new AwsCommandsListener(CloudApiServiceModule_ProvideHapiFactory.provideHapi(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.currentTransactionHandlerProvider.get(), notificationManager, awsUpdateOperationSenderProvider.get(), awsGetOperationSenderProvider.get());
    }

    /**
     * Ten positional arguments drawn from the root, the module, this child's manager and both
     * senders; a new listener is created each call, and cloudFinancialEventHandler runs the
     * module's provide function again.
     */
    public AwsFinancialEventListener awsFinancialEventListener() {
      return new AwsFinancialEventListener(CloudApiServiceModule_ProvideHapiFactory.provideHapi(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.provideEventHandlerProvider.get(), cloudComponentImpl.sdkEventsRegisterProvider.get(), cloudComponentImpl.currentTransactionHandlerProvider.get(), CloudApiServiceModule_ProvideDeviceFactory.provideDevice(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.cloudFinancialEventHandler(), notificationManager, awsUpdateOperationSenderProvider.get(), awsGetOperationSenderProvider.get(), cloudComponentImpl.provideCoroutinesScopeProvider.get());
    }

    public AwsSubscriptionTopicsGetter awsSubscriptionTopicsGetter() {
      // Calls awsFinancialEventListener and awsCommandsListener, so a fresh pair is built each
      // time, while the four operation listeners come from the same root providers the senders'
      // factories were given.
      return new AwsSubscriptionTopicsGetter(awsFinancialEventListener(), cloudComponentImpl.awsAcceptedUpdateOperationListenerProvider.get(), cloudComponentImpl.awsRejectedUpdateOperationListenerProvider.get(), cloudComponentImpl.awsAcceptedGetOperationListenerProvider.get(), cloudComponentImpl.awsRejectedGetOperationListenerProvider.get(), awsCommandsListener());
    }

    public ShadowStateSynchronizer shadowStateSynchronizer() {
      // The synchronizer receives the get and update senders from this child's providers, not new
      // instances built here.
      return new ShadowStateSynchronizer(awsGetOperationSenderProvider.get(), awsUpdateOperationSenderProvider.get());
    }

    @Override
    public AwsCloudApiService buildAwsCloudApiService() {
      // Entry point for the AWS path: combines the device, root event handler, this child's
      // manager, the current transaction handler, a synchronizer and a topics getter, each of the
      // last two built fresh.
      return new AwsCloudApiService(CloudApiServiceModule_ProvideDeviceFactory.provideDevice(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.provideEventHandlerProvider.get(), notificationManager, cloudComponentImpl.currentTransactionHandlerProvider.get(), shadowStateSynchronizer(), awsSubscriptionTopicsGetter());
    }
  }

  // Pusher child; unlike the AWS child it has no initialize and no provider fields, so each method
  // builds its objects with new on every call.
  public static final class PusherCloudComponentImpl implements PusherCloudComponent {
    private final CloudComponentImpl cloudComponentImpl;

    private final NotificationManager notificationManager;

    private final PusherCloudComponentImpl pusherCloudComponentImpl = this;

    public PusherCloudComponentImpl(CloudComponentImpl cloudComponentImplParam,
        NotificationManager notificationManagerParam) {
      this.cloudComponentImpl = cloudComponentImplParam;
      this.notificationManager = notificationManagerParam;
    }

    public PusherOperationRequestFactory pusherOperationRequestFactory() {
      // Eleven positional arguments; the last one calls pusherApiRequestSender, so each request
      // factory gets its own sender.
      return new PusherOperationRequestFactory(CloudApiServiceModule_ProvideHapiFactory.provideHapi(cloudComponentImpl.cloudApiServiceModule), CloudApiServiceModule_ProvideDeviceFactory.provideDevice(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.provideSerialNumberProvider.get(), cloudComponentImpl.provideDeviceTypeProvider.get(), cloudComponentImpl.provideSharedSecretProvider.get(), cloudComponentImpl.provideEventHandlerProvider.get(), cloudComponentImpl.currentTransactionHandlerProvider.get(), cloudComponentImpl.sdkEventsRegisterProvider.get(), notificationManager, CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory.provideCloudEndOfTransactionStorage(cloudComponentImpl.cloudApiServiceModule), pusherApiRequestSender());
    }

    public PusherCommandRequestMapper pusherCommandRequestMapper() {
      return new PusherCommandRequestMapper(cloudComponentImpl.provideEventHandlerProvider.get(), cloudComponentImpl.currentTransactionHandlerProvider.get());
    }

    /**
     * A new sender on every call, so the operation request factory, the stop command and the
     * other-request service each hold a separate PusherApiRequestSender sharing one
     * NotificationManager and the multi-thread scope provider.
     */
    public PusherApiRequestSender pusherApiRequestSender() {
      return new PusherApiRequestSender(notificationManager, cloudComponentImpl.provideMultiThreadCoroutinesScopeProvider.get());
    }

    public PusherCommandListener pusherCommandListener() {
      // Builds a new command request mapper for each listener; the mapper needs only the root
      // event handler and current transaction handler.
      return new PusherCommandListener(pusherCommandRequestMapper(), notificationManager);
    }

    public PusherStopCurrentTransactionCommand pusherStopCurrentTransactionCommand() {
      // Gets its own sender from pusherApiRequestSender and uses the multi-thread scope, unlike
      // the financial event listener, which uses the plain coroutines scope.
      return new PusherStopCurrentTransactionCommand(CloudApiServiceModule_ProvideHapiFactory.provideHapi(cloudComponentImpl.cloudApiServiceModule), CloudApiServiceModule_ProvideDeviceFactory.provideDevice(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.provideEventHandlerProvider.get(), pusherApiRequestSender(), cloudComponentImpl.currentTransactionHandlerProvider.get(), notificationManager, cloudComponentImpl.provideMultiThreadCoroutinesScopeProvider.get());
    }

    public PusherFinancialEventListener pusherFinancialEventListener() {
      // One call here builds a request factory, an other-request service and a stop command, which
      // in turn create three separate request senders.
      return new PusherFinancialEventListener(cloudComponentImpl.cloudFinancialEventHandler(), cloudComponentImpl.provideCoroutinesScopeProvider.get(), pusherOperationRequestFactory(), pusherOtherRequestIsBeingHandledService(), pusherStopCurrentTransactionCommand());
    }

    public PusherOtherRequestIsBeingHandledService pusherOtherRequestIsBeingHandledService() {
      // Shares the root's current transaction handler with the stop command and request factory,
      // so all three see the same handler whenever its provider returns the same object.
      return new PusherOtherRequestIsBeingHandledService(cloudComponentImpl.currentTransactionHandlerProvider.get(), pusherApiRequestSender(), notificationManager);
    }

    public ConfigurationChangedListener configurationChangedListener() {
      // The only place the root's SdkComponent is handed on after construction.
      return new ConfigurationChangedListener(cloudComponentImpl.sdkComponent, cloudComponentImpl.provideCoroutinesScopeProvider.get());
    }

    public PingListener pingListener() {
      return new PingListener(notificationManager);
    }

    public StartRecoveryListener startRecoveryListener() {
      // Reads the same end-of-transaction storage call that the request factory and the service
      // builder also make.
      return new StartRecoveryListener(CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory.provideCloudEndOfTransactionStorage(cloudComponentImpl.cloudApiServiceModule));
    }

    public PusherSubscriptionTopicsGetter pusherSubscriptionTopicsGetter() {
      // Assembles all five Pusher listeners, each newly built, so calling it twice yields two
      // independent listener sets.
      return new PusherSubscriptionTopicsGetter(pusherFinancialEventListener(), pingListener(), startRecoveryListener(), pusherCommandListener(), configurationChangedListener());
    }

    @Override
    public PusherCloudApiService buildPusherCloudApiService() {
      // Entry point for the Pusher path: the device, end-of-transaction storage, root event
      // handler, this child's manager, current transaction handler and a fresh topics getter go
      // into one new PusherCloudApiService.
      return new PusherCloudApiService(CloudApiServiceModule_ProvideDeviceFactory.provideDevice(cloudComponentImpl.cloudApiServiceModule), CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory.provideCloudEndOfTransactionStorage(cloudComponentImpl.cloudApiServiceModule), cloudComponentImpl.provideEventHandlerProvider.get(), notificationManager, cloudComponentImpl.currentTransactionHandlerProvider.get(), pusherSubscriptionTopicsGetter());
    }
  }
}
