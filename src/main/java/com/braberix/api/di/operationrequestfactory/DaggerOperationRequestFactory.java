/*
 * Builds the object graph for one cloud financial request. factory() hands out a stateless Factory
 * whose create() rejects any null argument and packs the arguments, plus a fresh
 * OperationRequestFactoryModule, into an OperationRequestFactoryImpl. The impl caches nothing:
 * every accessor goes to the module through the static helper of a module factory class and builds
 * new objects on each call. So operationRequest() assembles a CloudOperation, three dispatchers
 * and an ack sender from scratch. The values derived from the request (operations, uuid,
 * transaction id, API flag) are recomputed wherever they are needed.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher;
import com.braberix.api.cloud.application.EndOfTransactionDispatcher;
import com.braberix.api.cloud.application.PrintEventsDispatcher;
import com.braberix.api.cloud.domain.CloudOperation;
import com.braberix.api.cloud.domain.CloudOperationCommand;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.OperationRequest;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.cloud.domain.TransactionResultSender;
import com.braberix.api.cloud.domain.TransactionStatusSender;
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage;
import com.braberix.api.cloud.infrastructure.pusher.PusherApiRequestSender;
import com.braberix.api.cloud.infrastructure.pusher.PusherTransactionAckSender;
import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.operations.Operations;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class DaggerOperationRequestFactory {
  /**
   * Never instantiated; the only entry point is factory().
   */
  private DaggerOperationRequestFactory() {
  }

  /**
   * Returns a new Factory on every call; Factory has no fields, so any instance behaves the same.
   */
  public static OperationRequestFactory.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements OperationRequestFactory.Factory {
    private Factory() {
    }

    @Override
    public OperationRequestFactory create(String serial, String type, String sharedSecret,
        EventHandler eventHandler, CloudEndOfTransactionStorage cloudEndOfTransactionStorage,
        CloudFinancialRequest cloudFinancialRequest, NotificationManager notificationManager,
        SdkEventsRegister sdkEventsRegister, CurrentTransactionHandler currentTransactionHandler,
        PusherApiRequestSender pusherApiRequestSender,
        CloudOperationCommand cloudOperationCommand, CoroutineScope coroutineScope) {
      // Each check throws NullPointerException on a null argument. They run in parameter order, so
      // the first null parameter is the one reported, and nothing is built unless all twelve are
      // present.
      Preconditions.checkNotNull(serial);
      Preconditions.checkNotNull(type);
      Preconditions.checkNotNull(sharedSecret);
      Preconditions.checkNotNull(eventHandler);
      Preconditions.checkNotNull(cloudEndOfTransactionStorage);
      Preconditions.checkNotNull(cloudFinancialRequest);
      Preconditions.checkNotNull(notificationManager);
      Preconditions.checkNotNull(sdkEventsRegister);
      Preconditions.checkNotNull(currentTransactionHandler);
      Preconditions.checkNotNull(pusherApiRequestSender);
      Preconditions.checkNotNull(cloudOperationCommand);
      Preconditions.checkNotNull(coroutineScope);
      // Each impl gets its own module instance, shared by all of its accessor calls. The argument
      // order must match the impl constructor; several neighbours share a type (three Strings), so
      // a swap would still compile.
      return new OperationRequestFactoryImpl(
          new OperationRequestFactoryModule(), 
          serial, 
          type, 
          sharedSecret, 
          eventHandler, 
          cloudEndOfTransactionStorage, 
          cloudFinancialRequest, 
          notificationManager, 
          sdkEventsRegister, 
          currentTransactionHandler, 
          pusherApiRequestSender, 
          cloudOperationCommand, 
          coroutineScope);
    }
  }

  public static final class OperationRequestFactoryImpl implements OperationRequestFactory {
    /**
     * Alias of this; calls made through it behave exactly like direct calls.
     */
    private final OperationRequestFactoryImpl operationRequestFactoryImpl = this;

    private final OperationRequestFactoryModule operationRequestFactoryModule;

    private final String serial;
    private final String type;
    private final String sharedSecret;
    private final EventHandler eventHandler;
    private final CloudEndOfTransactionStorage cloudEndOfTransactionStorage;
    private final NotificationManager notificationManager;
    /**
     * Holds the cloudFinancialRequest passed to create(). It feeds operations(), namedString(),
     * namedString2(), namedBoolean(), transactionStatusSender() and transactionResultSender().
     */
    private final CloudFinancialRequest request;
    private final CloudOperationCommand cloudOperationCommand;
    private final SdkEventsRegister sdkEventsRegister;
    private final CoroutineScope coroutineScope;
    private final CurrentTransactionHandler currentTransactionHandler;
    private final PusherApiRequestSender pusherApiRequestSender;

    public OperationRequestFactoryImpl(OperationRequestFactoryModule operationRequestFactoryModule,
        String serial, String type, String sharedSecret, EventHandler eventHandler,
        CloudEndOfTransactionStorage cloudEndOfTransactionStorage,
        CloudFinancialRequest cloudFinancialRequest, NotificationManager notificationManager,
        SdkEventsRegister sdkEventsRegister, CurrentTransactionHandler currentTransactionHandler,
        PusherApiRequestSender pusherApiRequestSender,
        CloudOperationCommand cloudOperationCommand, CoroutineScope coroutineScope) {
      this.operationRequestFactoryModule = operationRequestFactoryModule;
      this.serial = serial;
      this.type = type;
      this.sharedSecret = sharedSecret;
      this.eventHandler = eventHandler;
      this.cloudEndOfTransactionStorage = cloudEndOfTransactionStorage;
      this.notificationManager = notificationManager;
      this.request = cloudFinancialRequest;
      this.cloudOperationCommand = cloudOperationCommand;
      this.sdkEventsRegister = sdkEventsRegister;
      this.coroutineScope = coroutineScope;
      this.currentTransactionHandler = currentTransactionHandler;
      this.pusherApiRequestSender = pusherApiRequestSender;
    }

    /**
     * Builds a new status sender each call, from request and notificationManager, and wraps it in
     * a new dispatcher.
     */
    public CurrentTransactionStatusDispatcher currentTransactionStatusDispatcher() {
      return new CurrentTransactionStatusDispatcher(operationRequestFactoryImpl.transactionStatusSender());
    }

    public CloudOperation cloudOperation() {
      // Argument order is operations, uuid (namedString), transaction id (namedString2), then the
      // command. Both ids are Strings, so swapping them would compile but pass the wrong values.
      return new CloudOperation(operations(), namedString(), namedString2(), cloudOperationCommand);
    }

    public Operations operations() {
      // Routed through the helper, which throws NullPointerException if the module returns null
      // for the given request.
      return OperationRequestFactoryModule_ProvideRequestOperationsFactory.provideRequestOperations(
          operationRequestFactoryModule, request);
    }

    public PusherTransactionAckSender pusherTransactionAckSender() {
      // Receives the same kind of uuid as the CloudOperation, but recomputed by a separate module
      // call. Also gets the API-request flag from namedBoolean().
      return new PusherTransactionAckSender(operations(), namedString(), namedBoolean(), pusherApiRequestSender);
    }

    public EndOfTransactionDispatcher endOfTransactionDispatcher() {
      // Takes the register, then the scope, then a freshly built result sender, then the handler.
      // printEventsDispatcher passes the same four values in a different order.
      return new EndOfTransactionDispatcher(sdkEventsRegister, coroutineScope, operationRequestFactoryImpl.transactionResultSender(), currentTransactionHandler);
    }

    public PrintEventsDispatcher printEventsDispatcher() {
      // Calls transactionResultSender() again instead of reusing the one given to the
      // end-of-transaction dispatcher. The module's provider therefore runs once per dispatcher.
      return new PrintEventsDispatcher(currentTransactionHandler, sdkEventsRegister, coroutineScope, operationRequestFactoryImpl.transactionResultSender());
    }

    public boolean namedBoolean() {
      // Calls the module directly with no null check, since the result is a primitive boolean.
      return operationRequestFactoryModule.provideIsRequestApiRequest(request);
    }

    public String namedString() {
      // Uuid taken from the request by the module; a null result throws NullPointerException in
      // the helper.
      return OperationRequestFactoryModule_ProvideRequestUuidFactory.provideRequestUuid(operationRequestFactoryModule, request);
    }

    public String namedString2() {
      // Transaction id taken from the request; it is distinct from namedString() only by which
      // module method is called.
      return OperationRequestFactoryModule_ProvideTransactionIdFactory.provideTransactionId(operationRequestFactoryModule, request);
    }

    @Override
    public OperationRequest operationRequest() {
      // Java evaluates the arguments left to right. The module providers behind them therefore run
      // in this order: cloud operation, status dispatcher, end-of-transaction dispatcher, print
      // dispatcher, ack sender. Because nothing is cached, one call here builds two result senders
      // and computes operations twice.
      return OperationRequestFactoryModule_ProvideOperationRequestFactory.provideOperationRequest(
          operationRequestFactoryModule, 
          cloudOperation(), 
          currentTransactionStatusDispatcher(), 
          endOfTransactionDispatcher(), 
          printEventsDispatcher(), 
          pusherTransactionAckSender());
    }

    @Override
    public TransactionResultSender transactionResultSender() {
      // Uses serial, type, sharedSecret, eventHandler, storage, notificationManager and request. A
      // new sender is made per call, including when it is called through the interface.
      return OperationRequestFactoryModule_ProvideTransactionResultSenderFactory.provideTransactionResultSender(
          operationRequestFactoryModule, 
          serial, 
          type, 
          sharedSecret, 
          eventHandler, 
          cloudEndOfTransactionStorage, 
          notificationManager, 
          request);
    }

    public TransactionStatusSender transactionStatusSender() {
      // A new status sender from request and notificationManager; a null result from the module
      // throws NullPointerException.
      return OperationRequestFactoryModule_GetTransactionStatusSenderFactory.getTransactionStatusSender(
          operationRequestFactoryModule, 
          request, 
          notificationManager);
    }
  }
}
