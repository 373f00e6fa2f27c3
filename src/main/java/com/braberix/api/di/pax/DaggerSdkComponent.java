/*
 * Wires the SDK's object graph for a PAX terminal using Dagger's provider types. A parent
 * component is built from a Device, Settings, BraberixCredentials and TransactionProcessingMode,
 * and a child configurations component handles TMS authentication and parameter configuration. The
 * parent builds its providers once in initialize, then hands out fresh command handlers,
 * initializers and query handlers on every call. The payment engine, connection status handler,
 * operation sender, SAF Retrofit and coroutine scope are memoized and shared by all of those
 * handlers. The child is created on demand, reuses the parent's credentials, event handler and
 * device providers, and keeps its own memoized HTTP client, token handler and repository. Provider
 * fields must be assigned in dependency order, because each factory captures the provider
 * references it is given when it is created.
 */
package com.braberix.api.di.pax;

import com.braberix.api.DeviceProviderImpl;
import com.braberix.api.DeviceProviderImpl_Factory;
import com.braberix.api.BraberixCredentials;
import com.braberix.api.Settings;
import com.braberix.api.application.operationenqueuer.AndroidOperationEnqueuer;
import com.braberix.api.application.operationenqueuer.AndroidOperationEnqueuer_Factory;
import com.braberix.api.application.operationsender.PaxOperationSender;
import com.braberix.api.application.operationsender.PaxOperationSender_Factory;
import com.braberix.api.configuration.HapiConfigurationManager;
import com.braberix.api.configuration.HapiConfigurationManagerImpl;
import com.braberix.api.configuration.HapiConfigurationManagerImpl_Factory;
import com.braberix.api.di.ConfigApiKeyProviderImpl_Factory;
import com.braberix.api.di.ConfigurationsApiKeyProviderImpl;
import com.braberix.api.di.ConfigurationsApiKeyProviderImpl_Factory;
import com.braberix.api.di.ConfigurationsComponent;
import com.braberix.api.di.ConfigurationsComponentHolder;
import com.braberix.api.di.ConfigurationsComponentHolder_Factory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideClockFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideCloudRetrofitFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideConfigWebserviceFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideContextFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideOkHttpClientFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvidePortalRetrofitFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory;
import com.braberix.api.di.ConfigurationsModuleProviders_ProvideWebserviceFactory;
import com.braberix.api.di.ConfigurationsTenantProviderImpl;
import com.braberix.api.di.ConfigurationsTenantProviderImpl_Factory;
import com.braberix.api.di.ConfigurationsTokenRequestProviderImpl_Factory;
import com.braberix.api.di.ConfigurationsUrlProviderImpl_Factory;
import com.braberix.api.di.DispatchersModule_ProvideComputationDispatcherFactory;
import com.braberix.api.di.PortalUrlProviderImpl_Factory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideDecoratedListenerFactory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideHapiConfigurationManagerFactory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideHapiCoroutineScopeFactory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideParamConfigListenerMapperFactory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideParamConfigRepositoryFactory;
import com.braberix.api.di.paramconfig.ParamConfigProvider_ProvideParamConfigurationStorageFactory;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.ConnectionStatusHandler_Factory;
import com.braberix.api.operationinitializer.operationinitializer.CardPanInitializer;
import com.braberix.api.operationinitializer.operationinitializer.DeferredTokenizationInitializer;
import com.braberix.api.operationinitializer.operationinitializer.DeleteDeviceConfigInitializer;
import com.braberix.api.operationinitializer.operationinitializer.DeleteStoredTransactionHandler;
import com.braberix.api.operationinitializer.operationinitializer.GetTransactionListCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.PaxConnectCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.PaxDisconnectInitializer;
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationCaptureInitializer;
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationIncreaseInitializer;
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationInitializer;
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationReversalInitializer;
import com.braberix.api.operationinitializer.operationinitializer.RefundInitializer;
import com.braberix.api.operationinitializer.operationinitializer.RefundReversalInitializer;
import com.braberix.api.operationinitializer.operationinitializer.SafSaleOperationInitializer;
import com.braberix.api.operationinitializer.operationinitializer.SaleOperationInitializer;
import com.braberix.api.operationinitializer.operationinitializer.SaleReversalInitializer;
import com.braberix.api.operationinitializer.operationinitializer.SetLogLevelInitializer;
import com.braberix.api.operationinitializer.operationinitializer.SignatureResultCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.TipAdjustmentInitializer;
import com.braberix.api.operationinitializer.operationinitializer.TokenizeCardInitializer;
import com.braberix.api.operationinitializer.operationinitializer.TokenizedOperationInitializer;
import com.braberix.api.operationinitializer.operationinitializer.TokenizedSaleOperation;
import com.braberix.api.operationinitializer.operationinitializer.UpdateInitializer;
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxPrintingInitializer;
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxSearchDevicesCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxStopTransactionCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus.GetSafTransactionStatusCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus.SafTransactionForwarded;
import com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding.ForwardStoredTransactionsCommandHandler;
import com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding.SafTransactionsForwarder;
import com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding.SafTransactionsForwardingResponseHandler;
import com.braberix.api.paymentsdk.PaymentEngine;
import com.braberix.api.paymentsdk.PaymentEngine_Factory;
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit;
import com.braberix.api.queries.queryhandler.pax.PaxBluetoothStatusQueryHandler;
import com.braberix.api.queries.queryhandler.pax.PaxConnectionStatusQueryHandler;
import com.braberix.api.queries.queryhandler.pax.PaxPairedDevicesQueryHandler;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.TransactionProcessingMode;
import com.braberix.api.shared.configuration.ParamConfigUpdatesListener;
import com.braberix.api.shared.networking.cloudapi.ConfigWebservice;
import com.braberix.api.shared.networking.okhttp.TMSAuthenticatorInterceptor;
import com.braberix.api.shared.networking.okhttp.TMSAuthenticatorInterceptor_Factory;
import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation;
import com.braberix.api.shared.networking.okhttp.tms.TMSApiKeyProvider;
import com.braberix.api.shared.networking.okhttp.tms.TMSAuthenticator;
import com.braberix.api.shared.networking.okhttp.tms.TMSAuthenticator_Factory;
import com.braberix.api.shared.networking.okhttp.tms.TMSTenantProvider;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandler;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandlerImpl;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandlerImpl_Factory;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenRefresher;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenRefresherImpl;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenRefresherImpl_Factory;
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenRequestProvider;
import com.braberix.api.shared.networking.okhttp.tms.UrlProvider;
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepository;
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepositoryImpl;
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepositoryImpl_Factory;
import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice;
import com.braberix.api.shared.networking.tms.TmsTemplateWebservice;
import com.braberix.api.shared.repo.repo.ParamConfigRepository;
import com.braberix.api.shared.repo.repo.ParamConfigurationStorage;
import com.braberix.api.shared.usecases.tms.InitializeTmsUseCase;
import com.braberix.api.shared.usecases.tms.InitializeTmsUseCaseImpl;
import com.braberix.api.shared.usecases.tms.InitializeTmsUseCaseImpl_Factory;
import com.braberix.api.shared.usecases.tms.LoadConfigurationUseCase;
import com.braberix.api.shared.usecases.tms.LoadConfigurationUseCaseImpl;
import com.braberix.api.shared.usecases.tms.LoadConfigurationUseCaseImpl_Factory;
import com.braberix.api.shared.verifiers.OnlineAndroidAmountVerifier;
import com.braberix.api.shared.verifiers.OnlineCurrencyVerifier;
import com.braberix.api.shared.verifiers.SafCurrencyVerifier;
import com.braberix.api.shared.verifiers.StoreAndForwardAndroidAmountVerifier;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Optional;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerSdkComponent {
    /**
     * Private so the graph is only reachable through factory().
     */
    private DaggerSdkComponent() {
    }

    /**
     * Returns a new Factory per call; the factory holds no state, so callers can keep it or
     * discard it.
     */
    public static SdkComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Entry point that validates the four bound inputs and builds a complete parent component from
     * them.
     */
    public static final class Factory implements SdkComponent.Factory {
        private Factory() {
        }

        @Override
        public SdkComponent create(Device deviceInput,
                                   Settings settingsInput,
                                   BraberixCredentials credentialsInput,
                                   TransactionProcessingMode transactionProcessingModeInput) {
            // All four inputs are bound as plain instances, so a null would otherwise only surface
            // later inside a provider; Preconditions.checkNotNull throws NullPointerException here
            // instead, before any graph is built.
            Preconditions.checkNotNull(deviceInput);
            Preconditions.checkNotNull(settingsInput);
            Preconditions.checkNotNull(credentialsInput);
            Preconditions.checkNotNull(transactionProcessingModeInput);
            // A new SdkSubComponent is created per call, so each parent component gets its own
            // sub-component instance as the source of its event handler, SAF Retrofit, coroutine
            // scope, verifiers and store-and-forward configuration.
            return new SdkComponentImpl(new SdkSubComponent(), deviceInput, settingsInput, credentialsInput, transactionProcessingModeInput);
        }
    }

    /**
     * Builds child components bound to one parent. It keeps only the parent reference, so every
     * create() produces an independent ConfigurationsComponentImpl with its own memoized HTTP
     * client, token handler and repository rather than a cached one.
     */
    public static final class ConfigurationsComponentFactory implements ConfigurationsComponent.Factory {
        private final SdkComponentImpl sdkComponentImpl;

        private ConfigurationsComponentFactory(SdkComponentImpl sdkComponentImpl) {
            this.sdkComponentImpl = sdkComponentImpl;
        }

        @Override
        public ConfigurationsComponent create() {
            // Two create() calls give two OkHttpClient instances and two token handlers, because
            // the DoubleCheck wrappers live inside each child instance.
            return new ConfigurationsComponentImpl(sdkComponentImpl);
        }
    }

    /**
     * Parent component. The constructor-bound values stay in final fields for entry methods that
     * need the raw instances, while the Provider fields set in initialize carry the shared graph.
     */
    public static final class SdkComponentImpl implements SdkComponent {
        private final Settings settings;

        private final BraberixCredentials credentials;

        private final TransactionProcessingMode transactionProcessingMode;

        /**
         * Self-reference read lazily by the anonymous factory provider and by
         * configurationsComponent(). Field initializers run before the constructor body, so it is
         * already set when initialize creates that provider.
         */
        private final SdkComponentImpl sdkComponentImpl = this;

        private final SdkSubComponent sdkSubComponent;

        private final Device device;

        /**
         * Assigned only in initialize. Package-private because ConfigurationsComponentImpl reads
         * credentialsProvider, eventHandlerProvider and deviceProviderImplProvider straight from
         * the parent instead of rebuilding them.
         */
        Provider<ConfigurationsComponent.Factory> configurationsComponentFactoryProvider;

        Provider<ConfigurationsComponentHolder> configurationsComponentHolderProvider;

        Provider<PaymentEngine> paymentEngineProvider;

        Provider<Device> deviceProvider;

        Provider<EventHandler> eventHandlerProvider;

        Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

        Provider<AndroidOperationEnqueuer> androidOperationEnqueuerProvider;

        Provider<PaxOperationSender> paxOperationSenderProvider;

        Provider<SafTransactionRetrofit> safTransactionRetrofitProvider;

        Provider<CoroutineScope> coroutineScopeProvider;

        Provider<BraberixCredentials> credentialsProvider;

        Provider<DeviceProviderImpl> deviceProviderImplProvider;

        /**
         * Raw inputs are stored before initialize runs. Initialize itself only uses its
         * parameters, but the entry methods later read these fields directly.
         */
        public SdkComponentImpl(SdkSubComponent sdkSubComponentParam,
                                Device deviceParam,
                                Settings settingsParam, BraberixCredentials credentialsParam,
                                TransactionProcessingMode transactionProcessingModeParam) {
            this.transactionProcessingMode = transactionProcessingModeParam;
            this.settings = settingsParam;
            this.credentials = credentialsParam;
            this.sdkSubComponent = sdkSubComponentParam;
            this.device = deviceParam;
            // Must stay the last constructor step and run only once; a second call would replace
            // the memoized providers and drop the singletons they had cached.
            initialize(sdkSubComponentParam, deviceParam, settingsParam, credentialsParam, transactionProcessingModeParam);
        }

        private void initialize(final SdkSubComponent sdkSubComponentParam,
                                final Device deviceParam, final Settings settingsParam,
                                final BraberixCredentials credentialsParam,
                                final TransactionProcessingMode transactionProcessingModeParam) {
            // Not memoized: every get() returns a new ConfigurationsComponentFactory wrapping the
            // same parent. The factory holds no other state, so the copies behave alike.
            this.configurationsComponentFactoryProvider = new Provider<ConfigurationsComponent.Factory>() {
                @Override
                public ConfigurationsComponent.Factory get() {
                    return new ConfigurationsComponentFactory(sdkComponentImpl);
                }
            };
            // DoubleCheck caches the first result, so the holder is constructed once per parent
            // and configurationsComponentHolder() always returns that same holder.
            this.configurationsComponentHolderProvider = DoubleCheck.provider(ConfigurationsComponentHolder_Factory.create(configurationsComponentFactoryProvider));
            // One PaymentEngine per parent, shared by the operation sender, the enqueuer, and the
            // printing, stop-transaction and connect handlers.
            this.paymentEngineProvider = DoubleCheck.provider(PaymentEngine_Factory.create());
            // InstanceFactory returns the constructor's Device on every get(), so the connection
            // status handler sees exactly the device the component was created with.
            this.deviceProvider = InstanceFactory.create(deviceParam);
            // Unscoped: every get() calls into sdkSubComponentParam again, and whether that yields
            // the same EventHandler is decided by SdkSubComponent.
            this.eventHandlerProvider = SdkSubComponent_EventHandlerProviderFactory.create(sdkSubComponentParam);
            // Memoized so that connect, disconnect, connection-status queries and the operation
            // sender all hold one ConnectionStatusHandler.
            this.connectionStatusHandlerProvider = DoubleCheck.provider(ConnectionStatusHandler_Factory.create(deviceProvider, eventHandlerProvider));
            // Not memoized, so each get() builds a new AndroidOperationEnqueuer. All of them wrap
            // the single PaymentEngine above.
            this.androidOperationEnqueuerProvider = AndroidOperationEnqueuer_Factory.create(paymentEngineProvider);
            // The sender's three providers are assigned above this line; moving it earlier would
            // hand the factory fields that are still null. Because it is memoized, one sender
            // serves every initializer.
            this.paxOperationSenderProvider = DoubleCheck.provider(PaxOperationSender_Factory.create(connectionStatusHandlerProvider, paymentEngineProvider, androidOperationEnqueuerProvider));
            // One SAF Retrofit instance per parent, shared by SafTransactionForwarded and
            // SafTransactionsForwarder.
            this.safTransactionRetrofitProvider = DoubleCheck.provider(SdkSubComponent_SafTransactionRetrofitProviderFactory.create(sdkSubComponentParam));
            // Shared scope for the four SAF and transaction-list handlers; the configurations
            // child uses a separate scope from ParamConfigProvider.
            this.coroutineScopeProvider = DoubleCheck.provider(SdkSubComponent_CoroutineScopeProviderFactory.create(sdkSubComponentParam));
            // Exposed so that ConfigurationsApiKeyProviderImpl in the child receives the same
            // credentials passed to create().
            this.credentialsProvider = InstanceFactory.create(credentialsParam);
            // Memoized in the parent rather than in the child, so every configurations component
            // built from this parent shares one DeviceProviderImpl.
            this.deviceProviderImplProvider = DoubleCheck.provider(DeviceProviderImpl_Factory.create());
        }

        @Override
        public ForwardStoredTransactionsCommandHandler forwardStoredTransactionsCommandHandler() {
            // Each call builds a new handler. The event handler comes straight from
            // sdkSubComponent rather than through eventHandlerProvider, the coroutine scope is the
            // shared one, and the forwarder and response handler are fresh instances from the
            // helper methods below.
            return new ForwardStoredTransactionsCommandHandler(SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent), coroutineScopeProvider.get(), safTransactionsForwardingResponseHandler(), safTransactionsForwarder());
        }

        @Override
        public GetSafTransactionStatusCommandHandler getSafTransactionStatusCommandHandler() {
            // New handler per call; it shares the coroutine scope and, through
            // safTransactionForwarded(), the single SAF Retrofit.
            return new GetSafTransactionStatusCommandHandler(safTransactionForwarded(), SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent), coroutineScopeProvider.get());
        }

        @Override
        public DeleteStoredTransactionHandler deleteStoredTransactionHandler() {
            // Same pattern as the transaction-list handler: a fresh handler, an event handler from
            // the sub-component, and the shared scope.
            return new DeleteStoredTransactionHandler(SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent), coroutineScopeProvider.get());
        }

        @Override
        public GetTransactionListCommandHandler getTransactionListCommandHandler() {
            return new GetTransactionListCommandHandler(SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent), coroutineScopeProvider.get());
        }

        @Override
        public UpdateInitializer updateInitializer() {
            // Initializers receive only the memoized sender, so however many are created, all of
            // them queue operations through one PaxOperationSender.
            return new UpdateInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public RefundInitializer refundInitializer() {
            // Amount checking follows transactionProcessingMode through
            // verifierOfOnlineAmountVerifierParameter, while the currency verifier is always a new
            // OnlineCurrencyVerifier.
            return new RefundInitializer(verifierOfOnlineAmountVerifierParameter(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public PreAuthorizationInitializer preAuthorizationInitializer() {
            return new PreAuthorizationInitializer(verifierOfOnlineAmountVerifierParameter(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public PreAuthorizationCaptureInitializer preAuthorizationCaptureInitializer() {
            // Unlike refund and pre-authorization, capture receives no currency verifier, only the
            // mode-dependent amount verifier and the sender.
            return new PreAuthorizationCaptureInitializer(verifierOfOnlineAmountVerifierParameter(), this.paxOperationSenderProvider.get());
        }

        @Override
        public SaleReversalInitializer saleReversalInitializer() {
            return new SaleReversalInitializer(verifierOfOnlineAmountVerifierParameter(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public RefundReversalInitializer refundReversalInitializer() {
            return new RefundReversalInitializer(verifierOfOnlineAmountVerifierParameter(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public PreAuthorizationReversalInitializer preAuthorizationReversalInitializer() {
            // Takes neither verifier; only the sender is injected.
            return new PreAuthorizationReversalInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public PaxDisconnectInitializer paxDisconnectInitializer() {
            // Gets the shared ConnectionStatusHandler rather than the sender, so disconnect works
            // on the same handler that connect and the status query hold.
            return new PaxDisconnectInitializer(connectionStatusHandlerProvider.get());
        }

        @Override
        public PaxPrintingInitializer paxPrintingInitializer() {
            // Printing receives the PaymentEngine directly rather than going through
            // PaxOperationSender.
            return new PaxPrintingInitializer(paymentEngineProvider.get());
        }

        @Override
        public PaxBluetoothStatusQueryHandler paxBluetoothStatusQueryHandler() {
            // Has no dependencies, so each call just constructs a new one.
            return new PaxBluetoothStatusQueryHandler();
        }

        @Override
        public PaxConnectionStatusQueryHandler paxConnectionStatusQueryHandler() {
            return new PaxConnectionStatusQueryHandler(connectionStatusHandlerProvider.get());
        }

        @Override
        public PaxStopTransactionCommandHandler paxStopTransactionCommandHandler() {
            // Stop also receives the PaymentEngine directly, the same instance the sender was
            // built with.
            return new PaxStopTransactionCommandHandler(paymentEngineProvider.get());
        }

        @Override
        public SignatureResultCommandHandler signatureResultCommandHandler() {
            return new SignatureResultCommandHandler(paxOperationSenderProvider.get());
        }

        @Override
        public CardPanInitializer cardPanInitializer() {
            return new CardPanInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public DeleteDeviceConfigInitializer deleteDeviceConfigInitializer() {
            return new DeleteDeviceConfigInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public TipAdjustmentInitializer tipAdjustmentInitializer() {
            // Receives only the amount verifier; neither a sender nor a currency verifier is
            // supplied.
            return new TipAdjustmentInitializer(verifierOfOnlineAmountVerifierParameter());
        }

        @Override
        public PaxSearchDevicesCommandHandler paxSearchDevicesCommandHandler() {
            // Uses the Device stored in the field, the same instance InstanceFactory hands to
            // ConnectionStatusHandler.
            return new PaxSearchDevicesCommandHandler(device, SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent));
        }

        @Override
        public PreAuthorizationIncreaseInitializer preAuthorizationIncreaseInitializer() {
            return new PreAuthorizationIncreaseInitializer(verifierOfOnlineAmountVerifierParameter(), paxOperationSenderProvider.get());
        }

        @Override
        public TokenizeCardInitializer tokenizeCardInitializer() {
            return new TokenizeCardInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public DeferredTokenizationInitializer deferredTokenizationInitializer() {
            // No dependencies; a new instance per call.
            return new DeferredTokenizationInitializer();
        }

        @Override
        public TokenizedSaleOperation tokenizedSaleOperation() {
            return new TokenizedSaleOperation(paxOperationSenderProvider.get());
        }

        @Override
        public SaleOperationInitializer saleOperationInitializer() {
            // Sale uses a fixed OnlineAndroidAmountVerifier instead of the mode-dependent verifier
            // the other online initializers receive, so changing transactionProcessingMode does
            // not change the amount verifier a sale gets here.
            return new SaleOperationInitializer(new OnlineAndroidAmountVerifier(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public SafSaleOperationInitializer safSaleOperationInitializer() {
            // Store-and-forward sale pairs a StoreAndForwardAndroidAmountVerifier with a currency
            // verifier built from the sub-component's store-and-forward configuration, yet it
            // sends through the same PaxOperationSender as online sales.
            return new SafSaleOperationInitializer(new StoreAndForwardAndroidAmountVerifier(), safCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public TokenizedOperationInitializer tokenizedOperationInitializer() {
            return new TokenizedOperationInitializer(verifierOfOnlineAmountVerifierParameter(), new OnlineCurrencyVerifier(), paxOperationSenderProvider.get());
        }

        @Override
        public SetLogLevelInitializer setLogLevelInitializer() {
            return new SetLogLevelInitializer(paxOperationSenderProvider.get());
        }

        @Override
        public PaxPairedDevicesQueryHandler paxPairedDevicesQueryHandler() {
            return new PaxPairedDevicesQueryHandler(device);
        }

        @Override
        public PaxConnectCommandHandler paxConnectCommandHandler() {
            // The only handler given the raw Settings and credentials. It receives the same
            // PaymentEngine and ConnectionStatusHandler instances that the sender, disconnect and
            // status query hold.
            return new PaxConnectCommandHandler(transactionProcessingMode, settings, credentials, paymentEngineProvider.get(), connectionStatusHandlerProvider.get());
        }

        /**
         * Not cached: each call asks SdkSubComponent for a verifier for the stored
         * transactionProcessingMode, so the choice between verifiers is made there and every
         * initializer gets the result of its own lookup.
         */
        public Verifier<OnlineAmountVerifierParameter> verifierOfOnlineAmountVerifierParameter() {
            return SdkSubComponent_AmountVerifierProviderFactory.amountVerifierProvider(sdkSubComponent, transactionProcessingMode);
        }

        @Override
        public ConfigurationsComponentHolder configurationsComponentHolder() {
            // Returns the memoized holder, so repeated calls yield one object.
            return configurationsComponentHolderProvider.get();
        }

        @Override
        public ConfigurationsComponent.Factory configurationsComponent() {
            // Unlike the holder, this returns a new factory on every call, and each create() on it
            // builds a separate child graph.
            return new ConfigurationsComponentFactory(sdkComponentImpl);
        }

        public SafCurrencyVerifier safCurrencyVerifier() {
            // Built fresh on each call from the store-and-forward configuration supplied by
            // sdkSubComponent.
            return new SafCurrencyVerifier(SdkSubComponent_StoreAndForwardConfigFactory.storeAndForwardConfig(sdkSubComponent));
        }

        public SafTransactionForwarded safTransactionForwarded() {
            // Wraps the shared SAF Retrofit; each call creates a new wrapper.
            return new SafTransactionForwarded(safTransactionRetrofitProvider.get());
        }

        public SafTransactionsForwarder safTransactionsForwarder() {
            // Combines the shared SAF Retrofit with the serial number and terminal type from
            // sdkSubComponent, both of which are requested again every time a forwarder is built.
            return new SafTransactionsForwarder(safTransactionRetrofitProvider.get(), SdkSubComponent_SerialNumberProviderFactory.serialNumberProvider(sdkSubComponent), SdkSubComponent_TerminalTypeProviderFactory.terminalTypeProvider(sdkSubComponent));
        }

        public SafTransactionsForwardingResponseHandler safTransactionsForwardingResponseHandler() {
            // Takes its event handler directly from sdkSubComponent, the same source
            // ForwardStoredTransactionsCommandHandler uses.
            return new SafTransactionsForwardingResponseHandler(SdkSubComponent_EventHandlerProviderFactory.eventHandlerProvider(sdkSubComponent));
        }
    }

    /**
     * Child component for TMS authentication and parameter configuration. Every memoized provider
     * lives in this instance, so its singletons are per child, not per parent.
     */
    public static final class ConfigurationsComponentImpl implements ConfigurationsComponent {
        private final ConfigurationsComponentImpl configurationsComponentImpl = this;

        /**
         * Parent whose credentials, event handler and device providers are reused below.
         */
        private final SdkComponentImpl sdkComponentImpl;

        Provider<TMSRefreshTokenStorageRepositoryImpl> tMSRefreshTokenStorageRepositoryImplProvider;

        Provider<TMSRefreshTokenStorageRepository> bindTokenStorageProvider;

        Provider<UrlProvider> bindCloudUrlProvider;

        Provider<TMSTokenHandler> bindTokenHandlerProvider;

        Provider<TMSAuthenticatorInterceptor> tMSAuthenticatorInterceptorProvider;

        Provider<TMSAuthenticator> tMSAuthenticatorProvider;

        Provider<OkHttpClient> provideOkHttpClientProvider;

        Provider<Retrofit> provideCloudRetrofitProvider;

        Provider<TmsAuthenticationWebservice> provideWebserviceProvider;

        /**
         * Wrapped in Optional so ConfigurationsApiKeyProviderImpl can take a fallback key
         * provider; in this graph it is always present.
         */
        Provider<Optional<TMSApiKeyProvider>> fallbackApiKeyProviderOptionalOfTMSApiKeyProvider;

        Provider<ConfigurationsApiKeyProviderImpl> configurationsApiKeyProviderImplProvider;

        Provider<TMSApiKeyProvider> bindApiKeyProvider;

        Provider<TMSTokenRequestProvider> bindTokenRequestProvider;

        Provider<DeviceISVInformation> provideDeviceISVInformationProvider;

        Provider<TMSTokenRefresherImpl> tMSTokenRefresherImplProvider;

        Provider<TMSTokenRefresher> bindTokenRefresherProvider;

        Provider<TMSTokenHandlerImpl> tMSTokenHandlerImplProvider;

        Provider<InitializeTmsUseCaseImpl> initializeTmsUseCaseImplProvider;

        Provider<InitializeTmsUseCase> bindInitializeTmsUseCaseProvider;

        Provider<ParamConfigurationStorage> provideParamConfigurationStorageProvider;

        Provider<ConfigWebservice> provideConfigWebserviceProvider;

        Provider<ParamConfigUpdatesListener> provideParamConfigListenerMapperProvider;

        Provider<ParamConfigUpdatesListener> provideDecoratedListenerProvider;

        Provider<TmsTemplateWebservice> provideTmsTemplateWebserviceProvider;

        Provider<Retrofit> providePortalRetrofitProvider;

        Provider<UrlProvider> bindPortalUrlProvider;

        Provider<ParamConfigRepository> provideParamConfigRepositoryProvider;

        Provider<TMSTenantProvider> bindTmsTenantProvider;

        Provider<LoadConfigurationUseCaseImpl> loadConfigurationUseCaseImplProvider;

        Provider<LoadConfigurationUseCase> bindLoadConfigurationUseCaseProvider;

        Provider<CoroutineScope> provideHapiCoroutineScopeProvider;

        Provider<HapiConfigurationManagerImpl> hapiConfigurationManagerImplProvider;

        Provider<HapiConfigurationManager> provideHapiConfigurationManagerProvider;

        Provider<ConfigurationsTenantProviderImpl> configurationsTenantProviderImplProvider;

        public ConfigurationsComponentImpl(SdkComponentImpl sdkComponentImplParam) {
            this.sdkComponentImpl = sdkComponentImplParam;
            initialize();
            // initialize2 reads providers that initialize assigns (portal Retrofit, device ISV
            // information, parameter storage and decorated listener), so the two calls must stay
            // in this order.
            initialize2();
        }

        private void initialize() {
            // Unscoped implementation provider, reached only through the DoubleCheck wrapper on
            // the next line, which gives one token storage per child.
            this.tMSRefreshTokenStorageRepositoryImplProvider = TMSRefreshTokenStorageRepositoryImpl_Factory.create(ConfigurationsModuleProviders_ProvideContextFactory.create());
            // The raw Provider cast retypes the implementation provider as a provider of the
            // TMSRefreshTokenStorageRepository interface; the same idiom binds the other
            // interfaces below.
            this.bindTokenStorageProvider = DoubleCheck.provider((Provider) tMSRefreshTokenStorageRepositoryImplProvider);
            // One cloud UrlProvider per child, feeding the cloud Retrofit.
            this.bindCloudUrlProvider = DoubleCheck.provider((Provider) ConfigurationsUrlProviderImpl_Factory.create());
            // The token handler is needed by the HTTP client before it can be built, so its binding is set later.
            this.bindTokenHandlerProvider = new DelegateFactory<>();
            // The interceptor and authenticator both capture the delegate before it is filled.
            // They are unscoped, and in this graph only the memoized OkHttpClient consumes them.
            this.tMSAuthenticatorInterceptorProvider = TMSAuthenticatorInterceptor_Factory.create(bindTokenHandlerProvider);
            this.tMSAuthenticatorProvider = TMSAuthenticator_Factory.create(bindTokenHandlerProvider);
            // One OkHttpClient per child carries the TMS interceptor and authenticator and is
            // shared by both the cloud Retrofit and the portal Retrofit.
            this.provideOkHttpClientProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideOkHttpClientFactory.create(tMSAuthenticatorInterceptorProvider, tMSAuthenticatorProvider));
            this.provideCloudRetrofitProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideCloudRetrofitFactory.create(bindCloudUrlProvider, provideOkHttpClientProvider));
            // TMS authentication webservice on the cloud base URL. The token refresher depends on
            // it, which links back to the HTTP client that needs the token handler.
            this.provideWebserviceProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideWebserviceFactory.create(provideCloudRetrofitProvider));
            // The Optional is never empty here. The ConfigApiKeyProviderImpl factory is not
            // wrapped in DoubleCheck, so each get() wraps whatever that factory returns.
            this.fallbackApiKeyProviderOptionalOfTMSApiKeyProvider = PresentJdkOptionalInstanceProvider.of((Provider) ConfigApiKeyProviderImpl_Factory.create());
            // Receives both candidate key sources, the parent's credentials and the fallback;
            // which one supplies the key is decided inside ConfigurationsApiKeyProviderImpl.
            this.configurationsApiKeyProviderImplProvider = ConfigurationsApiKeyProviderImpl_Factory.create(sdkComponentImpl.credentialsProvider, fallbackApiKeyProviderOptionalOfTMSApiKeyProvider);
            this.bindApiKeyProvider = DoubleCheck.provider((Provider) configurationsApiKeyProviderImplProvider);
            this.bindTokenRequestProvider = DoubleCheck.provider((Provider) ConfigurationsTokenRequestProviderImpl_Factory.create());
            this.provideDeviceISVInformationProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideDeviceISVInformationFactory.create());
            // The refresher gathers the authentication webservice, API key, token request, token
            // storage and ISV information. Since the webservice leads through Retrofit and
            // OkHttpClient back to the token handler, this is where the dependency cycle closes.
            this.tMSTokenRefresherImplProvider = TMSTokenRefresherImpl_Factory.create(provideWebserviceProvider, bindApiKeyProvider, bindTokenRequestProvider, bindTokenStorageProvider, provideDeviceISVInformationProvider);
            this.bindTokenRefresherProvider = DoubleCheck.provider((Provider) tMSTokenRefresherImplProvider);
            // Pairs the memoized refresher with a clock supplied by ConfigurationsModuleProviders.
            this.tMSTokenHandlerImplProvider = TMSTokenHandlerImpl_Factory.create(bindTokenRefresherProvider, ConfigurationsModuleProviders_ProvideClockFactory.create());
            // Fills the delegate exactly once; DelegateFactory rejects a second setDelegate and
            // fails any get() made before this point. Since the delegate is memoized, the
            // interceptor, authenticator and InitializeTmsUseCase share one handler, along the
            // cycle handler → refresher → webservice → cloud Retrofit → OkHttpClient → interceptor
            // → handler.
            DelegateFactory.setDelegate(bindTokenHandlerProvider, DoubleCheck.provider((Provider) tMSTokenHandlerImplProvider));
            // Gets the same memoized storage the refresher uses, plus the delegating handler
            // provider, which already resolves after the line above.
            this.initializeTmsUseCaseImplProvider = InitializeTmsUseCaseImpl_Factory.create(bindTokenStorageProvider, bindTokenHandlerProvider);
            this.bindInitializeTmsUseCaseProvider = DoubleCheck.provider((Provider) initializeTmsUseCaseImplProvider);
            // One parameter-configuration storage per child, later passed to the repository in
            // initialize2.
            this.provideParamConfigurationStorageProvider = DoubleCheck.provider(ParamConfigProvider_ProvideParamConfigurationStorageFactory.create());
            // Maps parameter-configuration updates onto the parent's EventHandler provider. The
            // next line wraps this mapper in the decorated listener that the repository receives.
            this.provideParamConfigListenerMapperProvider = DoubleCheck.provider(ParamConfigProvider_ProvideParamConfigListenerMapperFactory.create(sdkComponentImpl.eventHandlerProvider));
            this.provideDecoratedListenerProvider = DoubleCheck.provider(ParamConfigProvider_ProvideDecoratedListenerFactory.create(provideParamConfigListenerMapperProvider));
            this.bindPortalUrlProvider = DoubleCheck.provider((Provider) PortalUrlProviderImpl_Factory.create());
            // The portal Retrofit reuses the same authenticated OkHttpClient with the portal base
            // URL; initialize2 builds both portal webservices from it.
            this.providePortalRetrofitProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvidePortalRetrofitFactory.create(bindPortalUrlProvider, provideOkHttpClientProvider));
        }

        private void initialize2() {
            // Both the template and the config webservices are built on the portal Retrofit, not
            // the cloud one.
            this.provideTmsTemplateWebserviceProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideTmsTemplateWebserviceFactory.create(providePortalRetrofitProvider));
            this.provideConfigWebserviceProvider = DoubleCheck.provider(ConfigurationsModuleProviders_ProvideConfigWebserviceFactory.create(providePortalRetrofitProvider));
            // The tenant is derived from the same memoized DeviceISVInformation that the token
            // refresher uses.
            this.configurationsTenantProviderImplProvider = ConfigurationsTenantProviderImpl_Factory.create(provideDeviceISVInformationProvider);
            this.bindTmsTenantProvider = DoubleCheck.provider((Provider) configurationsTenantProviderImplProvider);
            // The repository joins the storage, the decorated listener, both portal webservices,
            // the tenant provider, the parent's shared DeviceProviderImpl and a computation
            // dispatcher. It is memoized, so the load use case and the configuration manager work
            // on one repository.
            this.provideParamConfigRepositoryProvider = DoubleCheck.provider(ParamConfigProvider_ProvideParamConfigRepositoryFactory.create(provideParamConfigurationStorageProvider, provideDecoratedListenerProvider, provideTmsTemplateWebserviceProvider, provideConfigWebserviceProvider, bindTmsTenantProvider, (Provider) sdkComponentImpl.deviceProviderImplProvider, DispatchersModule_ProvideComputationDispatcherFactory.create()));
            this.loadConfigurationUseCaseImplProvider = LoadConfigurationUseCaseImpl_Factory.create(provideParamConfigRepositoryProvider);
            this.bindLoadConfigurationUseCaseProvider = DoubleCheck.provider((Provider) loadConfigurationUseCaseImplProvider);
            // A coroutine scope separate from the parent's coroutineScopeProvider; in this graph
            // only the configuration manager receives it.
            this.provideHapiCoroutineScopeProvider = DoubleCheck.provider(ParamConfigProvider_ProvideHapiCoroutineScopeFactory.create());
            this.hapiConfigurationManagerImplProvider = HapiConfigurationManagerImpl_Factory.create(provideParamConfigRepositoryProvider, provideHapiCoroutineScopeProvider);
            // The manager and LoadConfigurationUseCase sit on the same repository instance.
            this.provideHapiConfigurationManagerProvider = DoubleCheck.provider(ParamConfigProvider_ProvideHapiConfigurationManagerFactory.create(hapiConfigurationManagerImplProvider));
        }

        @Override
        public InitializeTmsUseCase initializeTmsUseCase() {
            // Memoized per child: the same use case on every call to this component, but a
            // different one from another child.
            return bindInitializeTmsUseCaseProvider.get();
        }

        @Override
        public LoadConfigurationUseCase loadConfigurationUseCase() {
            // Also memoized per child, built over this child's single repository.
            return bindLoadConfigurationUseCaseProvider.get();
        }

        @Override
        public HapiConfigurationManager hapiConfigurationManager() {
            // Returns this child's single configuration manager.
            return provideHapiConfigurationManagerProvider.get();
        }
    }

    /**
     * Adapts a Provider<T> into a Provider<Optional<T>> whose value is always present.
     */
    public static final class PresentJdkOptionalInstanceProvider<T> implements Provider<Optional<T>> {
        private final Provider<T> delegate;

        private PresentJdkOptionalInstanceProvider(Provider<T> delegate) {
            // Rejects a null delegate at construction, so get() can assume a delegate exists.
            this.delegate = Preconditions.checkNotNull(delegate);
        }

        /**
         * Private, but reachable from ConfigurationsComponentImpl because both classes are nested
         * in DaggerSdkComponent.
         */
        private static <T> Provider<Optional<T>> of(Provider<T> delegate) {
            return new PresentJdkOptionalInstanceProvider<>(delegate);
        }

        @Override
        public Optional<T> get() {
            // Calls the delegate on every get(). Optional.of throws NullPointerException if the
            // delegate returns null, so an empty Optional is never produced.
            return Optional.of(delegate.get());
        }
    }
}
