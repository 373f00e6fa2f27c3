/*
 * Builds the object graph for finding card readers over Bluetooth and USB and for running one
 * connection to a chosen device. A Factory takes the platform BluetoothAdapter and UsbManager and
 * returns a ConnectionManagerComponentImpl. That component creates device searchers on demand and
 * hands out a ConnectionComponentFactory bound to itself. Given a Device, status handler, sender
 * and Settings, the factory creates a ConnectionComponentImpl whose readers, command factory and
 * enqueuers draw the writing and reading queues, frame enqueuer and coroutine scope from provider
 * fields set once in its constructor. All other objects are built anew on each accessor call.
 */
package com.braberix.api.di;

import android.bluetooth.BluetoothAdapter;
import android.hardware.usb.UsbManager;

import com.braberix.api.EftProtocolProcessor;
import com.braberix.api.Settings;
import com.braberix.api.application.DataFromDatecsReader;
import com.braberix.api.application.DatecesCommandFactory;
import com.braberix.api.application.DatecsConnectionStatusChangedListener;
import com.braberix.api.application.FrameEnqueuer;
import com.braberix.api.application.QueuesReader;
import com.braberix.api.application.ReadDataFromDatecsService;
import com.braberix.api.application.TransactionResultDispatcher;
import com.braberix.api.application.operationenqueuer.DatecsOperationEnqueuer;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.DataSender;
import com.braberix.api.domain.EftEvent;
import com.braberix.api.domain.ExtendedFrame;
import com.braberix.api.domain.TimeoutHandler;
import com.braberix.api.domain.TransactionStatusHandler;
import com.braberix.api.domain.TransactionStatusHandler_Factory;
import com.braberix.api.infraestructure.devicessearcher.DatecsAsyncDevicesSearcher;
import com.braberix.api.infraestructure.devicessearcher.DatecsSyncDevicesSearcher;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothActionExecuter;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothActionExecuter_Factory;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothBroadcastReceiver;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothBroadcastReceiver_Factory;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesAsync;
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesSynchronous;
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesAsync;
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesSynchronous;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Queue;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds no state and cannot be instantiated; factory() is the only entry point.
 */
public final class DaggerConnectionManagerComponent {
  private DaggerConnectionManagerComponent() {
  }

  /**
   * Returns a new Factory on every call, which is harmless because the factory keeps no fields.
   */
  public static ConnectionManagerComponent.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements ConnectionManagerComponent.Factory {
    private Factory() {
    }

    @Override
    public ConnectionManagerComponent create(BluetoothAdapter bluetoothAdapter,
        UsbManager usbManager) {
      // Both platform services pass through Preconditions.checkNotNull before use, and every component gets its own new
      // ConnectionManagerModule, so modules are never shared between components.
      Preconditions.checkNotNull(bluetoothAdapter);
      Preconditions.checkNotNull(usbManager);
      return new ConnectionManagerComponentImpl(new ConnectionManagerModule(), bluetoothAdapter,
          usbManager);
    }
  }

  public static final class ConnectionManagerComponentImpl implements ConnectionManagerComponent {
    /**
     * Self reference handed to each ConnectionComponentFactory so connection-level objects can
     * reach this component's connectionManagerModule for the event handler.
     */
    private final ConnectionManagerComponentImpl connectionManagerComponentImpl = this;

    /**
     * Provider fields are filled only by initialize, which the constructor calls, so they are null
     * until construction finishes.
     */
    Provider<BluetoothAdapter> bluetoothAdapterProvider;

    Provider<EventHandler> provideEventHandlerProvider;

    Provider<List<Device>> provideFoundDevicesProvider;

    Provider<BluetoothActionExecuter> bluetoothActionExecuterProvider;

    Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider;

    private final ConnectionManagerModule connectionManagerModule;

    private final BluetoothAdapter bluetoothAdapter;

    private final UsbManager usbManager;

    public ConnectionManagerComponentImpl(ConnectionManagerModule connectionManagerModuleParam,
        BluetoothAdapter bluetoothAdapterParam, UsbManager usbManagerParam) {
      // Plain fields are stored first; initialize works from the parameters, so the order of these
      // assignments does not affect it.
      this.usbManager = usbManagerParam;
      this.connectionManagerModule = connectionManagerModuleParam;
      this.bluetoothAdapter = bluetoothAdapterParam;
      initialize(connectionManagerModuleParam, bluetoothAdapterParam, usbManagerParam);
    }

    /**
     * Order is required: the event-handler, found-devices and adapter providers must exist before
     * the BluetoothActionExecuter provider that takes them, and that one must exist before the
     * broadcast-receiver provider built on it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ConnectionManagerModule connectionManagerModuleParam,
        final BluetoothAdapter bluetoothAdapterParam, final UsbManager usbManagerParam) {
      this.provideEventHandlerProvider = ConnectionManagerModule_ProvideEventHandlerFactory.create(connectionManagerModuleParam);
      this.provideFoundDevicesProvider = ConnectionManagerModule_ProvideFoundDevicesFactory.create(connectionManagerModuleParam);
      this.bluetoothAdapterProvider = InstanceFactory.create(bluetoothAdapterParam);
      // The cast to Factory is needed because the executer factory's adapter parameter is typed Factory while
      // the field is typed Provider.
      this.bluetoothActionExecuterProvider = BluetoothActionExecuter_Factory.create(provideEventHandlerProvider, provideFoundDevicesProvider, (dagger.internal.Factory<BluetoothAdapter>) bluetoothAdapterProvider);
      this.bluetoothBroadcastReceiverProvider = DoubleCheck.provider(BluetoothBroadcastReceiver_Factory.create(bluetoothActionExecuterProvider));
    }

    /**
     * Builds a new async Bluetooth lister on each call from the stored adapter, the receiver
     * obtained from bluetoothBroadcastReceiverProvider, and an event handler requested from the
     * module.
     */
    public BluetoothListDevicesAsync bluetoothListDevicesAsync() {
      return new BluetoothListDevicesAsync(bluetoothAdapter, bluetoothBroadcastReceiverProvider.get(), ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerModule));
    }

    public BluetoothListDevicesSynchronous bluetoothListDevicesSynchronous() {
      // The synchronous lister needs only the adapter: no receiver and no event handler.
      return new BluetoothListDevicesSynchronous(bluetoothAdapter);
    }

    @Override
    public ConnectionComponent.Factory connectionComponent() {
      // Each call returns a new factory, but every factory points back at this same component.
      return new ConnectionComponentFactory(connectionManagerComponentImpl);
    }

    @Override
    public DatecsAsyncDevicesSearcher createDatecsAsyncDevicesSearcher() {
      // Combines a freshly built async USB lister and a freshly built async Bluetooth lister with
      // an event handler from the module.
      return new DatecsAsyncDevicesSearcher(usbListDevicesAsync(), bluetoothListDevicesAsync(), ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerModule));
    }

    @Override
    public DatecsSyncDevicesSearcher createDatecsSyncDevicesSearcher() {
      // The synchronous searcher takes only the two synchronous listers and has no event handler.
      return new DatecsSyncDevicesSearcher(usbListDevicesSynchronous(), bluetoothListDevicesSynchronous());
    }

    public UsbListDevicesAsync usbListDevicesAsync() {
      // Built anew per call from the stored UsbManager and a module-supplied event handler.
      return new UsbListDevicesAsync(usbManager, ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerModule));
    }

    public UsbListDevicesSynchronous usbListDevicesSynchronous() {
      return new UsbListDevicesSynchronous(usbManager);
    }
  }

  /**
   * Bound to one manager component, so every connection component it creates shares that manager's
   * module.
   */
  public static final class ConnectionComponentFactory implements ConnectionComponent.Factory {
    private final ConnectionManagerComponentImpl connectionManagerComponentImpl;

    private ConnectionComponentFactory(ConnectionManagerComponentImpl connectionManagerComponentImpl) {
      this.connectionManagerComponentImpl = connectionManagerComponentImpl;
    }

    @Override
    public ConnectionComponent create(Device deviceParam,
        ConnectionStatusHandler connectionStatusHandlerParam, DataSender dataSenderParam,
        Settings settingsParam) {
      // All four arguments pass through Preconditions.checkNotNull, and each connection gets a new ConnectionModule, so
      // per-connection module state is not shared.
      Preconditions.checkNotNull(deviceParam);
      Preconditions.checkNotNull(connectionStatusHandlerParam);
      Preconditions.checkNotNull(dataSenderParam);
      Preconditions.checkNotNull(settingsParam);
      return new ConnectionComponentImpl(connectionManagerComponentImpl, new ConnectionModule(), deviceParam, connectionStatusHandlerParam, dataSenderParam, settingsParam);
    }
  }

  /**
   * Per-connection component. It keeps the manager component so it can reach the shared module for
   * event handlers.
   */
  public static final class ConnectionComponentImpl implements ConnectionComponent {
    private final ConnectionComponentImpl connectionComponentImpl = this;

    /**
     * These four providers are set only in initialize. The objects below that need queues, the
     * frame enqueuer or the scope take them from here rather than building them.
     */
    Provider<FrameEnqueuer> provideFrameEnqueuerProvider;

    Provider<Queue<ExtendedFrame>> provideWritingQueueProvider;

    Provider<Queue<ExtendedFrame>> provideReadingQueueProvider;

    Provider<CoroutineScope> provideCoroutinesScopeProvider;

    private final ConnectionManagerComponentImpl connectionManagerComponentImpl;

    private final ConnectionModule connectionModule;

    private final Device device;

    private final ConnectionStatusHandler connectionStatusHandler;

    private final DataSender dataSender;

    private final Settings settings;

    public ConnectionComponentImpl(ConnectionManagerComponentImpl connectionManagerComponentImplParam,
        ConnectionModule connectionModuleParam, Device deviceParam,
        ConnectionStatusHandler connectionStatusHandlerParam, DataSender dataSenderParam,
        Settings settingsParam) {
      this.connectionManagerComponentImpl = connectionManagerComponentImplParam;
      this.connectionModule = connectionModuleParam;
      this.device = deviceParam;
      this.connectionStatusHandler = connectionStatusHandlerParam;
      this.settings = settingsParam;
      this.dataSender = dataSenderParam;
      initialize(connectionModuleParam, deviceParam, connectionStatusHandlerParam, dataSenderParam, settingsParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConnectionModule connectionModuleParam,
        final Device deviceParam, final ConnectionStatusHandler connectionStatusHandlerParam,
        final DataSender dataSenderParam, final Settings settingsParam) {
      // The writing-queue provider must exist before the frame-enqueuer provider, which is given
      // it together with a TransactionStatusHandler factory.
      this.provideWritingQueueProvider = DoubleCheck.provider(ConnectionModule_ProvideWritingQueueFactory.create(connectionModuleParam));
      this.provideFrameEnqueuerProvider = DoubleCheck.provider(ConnectionModule_ProvideFrameEnqueuerFactory.create(connectionModuleParam, provideWritingQueueProvider, TransactionStatusHandler_Factory.create()));
      this.provideReadingQueueProvider = DoubleCheck.provider(ConnectionModule_ProvideReadingQueueFactory.create(connectionModuleParam));
      this.provideCoroutinesScopeProvider = DoubleCheck.provider(ConnectionModule_ProvideCoroutinesScopeFactory.create(connectionModuleParam));
    }

    /**
     * Recomputed on every call from the module and this connection's device. It is used by both
     * the command factory and the protocol processor.
     */
    public Charset charset() {
      return ConnectionModule_ProvideEncodingFactory.provideEncoding(connectionModule, device);
    }

    @Override
    public DataFromDatecsReader createDataFromDatecsReader() {
      // Assembles a reader from a new TransactionStatusHandler, a new operation enqueuer and a new
      // ReadDataFromDatecsService. That service in turn builds a new EftProtocolProcessor over the
      // reading queue.
      return new DataFromDatecsReader(device, connectionStatusHandler, new TransactionStatusHandler(), datecsOperationEnqueuer(), ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule), dataSender, readDataFromDatecsService());
    }

    @Override
    public DatecsConnectionStatusChangedListener createDatecsConnectionStatusChangedListener() {
      // The state machine comes from the connection module on each call.
      return new DatecsConnectionStatusChangedListener(ConnectionModule_ProvideStateMachineFactory.provideStateMachine(connectionModule));
    }

    @Override
    public QueuesReader createQueuesReader() {
      // Receives both queues and the coroutine scope from the providers, along with a new command
      // factory and a new timeout handler.
      return new QueuesReader(dataSender, new TransactionStatusHandler(), provideWritingQueueProvider.get(), provideReadingQueueProvider.get(), datecesCommandFactory(), ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule), timeoutHandler(), provideCoroutinesScopeProvider.get());
    }

    public DatecesCommandFactory datecesCommandFactory() {
      // Takes its frame enqueuer from provideFrameEnqueuerProvider, the same provider
      // datecsOperationEnqueuer uses, plus a new result dispatcher and the device-derived charset.
      return new DatecesCommandFactory(device, ConnectionModule_ProvideStateMachineFactory.provideStateMachine(connectionModule), provideFrameEnqueuerProvider.get(), transactionResultDispatcher(), ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule), charset());
    }

    public DatecsOperationEnqueuer datecsOperationEnqueuer() {
      return new DatecsOperationEnqueuer(connectionStatusHandler, device, ConnectionModule_ProvideStateMachineFactory.provideStateMachine(connectionModule), provideFrameEnqueuerProvider.get(), settings);
    }

    public EftEvent eftEvent() {
      // The module builds the event from the queue supplied by provideReadingQueueProvider, the
      // same provider QueuesReader reads from.
      return ConnectionModule_ProvideEftEventFactory.provideEftEvent(connectionModule, provideReadingQueueProvider.get());
    }

    public EftProtocolProcessor eftProtocolProcessor() {
      // Pairs a new EftEvent with the charset derived for this connection's device.
      return new EftProtocolProcessor(eftEvent(), charset());
    }

    public ReadDataFromDatecsService readDataFromDatecsService() {
      return new ReadDataFromDatecsService(ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule), dataSender, eftProtocolProcessor(), new TransactionStatusHandler(), connectionStatusHandler, provideCoroutinesScopeProvider.get());
    }

    public TimeoutHandler timeoutHandler() {
      return new TimeoutHandler(ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule));
    }

    public TransactionResultDispatcher transactionResultDispatcher() {
      return new TransactionResultDispatcher(device, ConnectionManagerModule_ProvideEventHandlerFactory.provideEventHandler(connectionManagerComponentImpl.connectionManagerModule));
    }
  }
}
