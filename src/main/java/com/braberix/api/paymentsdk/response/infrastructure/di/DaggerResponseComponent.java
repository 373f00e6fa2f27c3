/*
 * Assembles the objects that turn server replies into transaction results. There is a root
 * component built from transaction data, a PIN device handle and a terminal type, plus
 * sub-components created per transaction for chip, contactless and magstripe card reads, for
 * amount-and-currency mapping and for forced reversals. Callers get the root through
 * factory().create(...), ask it for a sub-component factory, create that with the card, amount,
 * currency and other values, then call its generate methods. Every provision method builds new
 * objects on each call, so no listener, mapper, parser or updater is shared between two results.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin;
import com.braberix.api.paymentsdk.emv.transaction.FallbackSCAResponseUseCase;
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater;
import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.ForcedReversalTransactionStatusService;
import com.braberix.api.paymentsdk.response.application.TsiUpdater;
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.failure.ForcedReversalOperationErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.responseusecase.ChipRefundResponseAsyncEventListener;
import com.braberix.api.paymentsdk.response.application.responseusecase.ChipTransactionCompletedAsyncEventListener;
import com.braberix.api.paymentsdk.response.application.responseusecase.ContactlessAuthorizationResponseUseCase;
import com.braberix.api.paymentsdk.response.application.responseusecase.ContactlessTransactionCompleted;
import com.braberix.api.paymentsdk.response.application.responseusecase.EnterPinScaResponseUseCase;
import com.braberix.api.paymentsdk.response.application.responseusecase.ForcedReversalResponseUseCase;
import com.braberix.api.paymentsdk.response.application.responseusecase.GenericResponseUseCase;
import com.braberix.api.paymentsdk.response.application.responseusecase.MagstripeTransactionCompletedUseCase;
import com.braberix.api.paymentsdk.response.application.responseusecase.PartialApprovalAsyncEventListener;
import com.braberix.api.paymentsdk.response.application.responseusecase.PerformSecondAcAsyncEventListener;
import com.braberix.api.paymentsdk.response.application.responseusecase.ReversalResponseUseCase;
import com.braberix.api.paymentsdk.response.domain.ResponseDTO;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ApprovalCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.AuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.CardPanResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvDataResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvPreAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.LinkedRefundResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.MagstripePreAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.PaymentResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.RefundResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ReversalResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizeResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedOperationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedPaymentResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPanResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.LinkedRefundResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.RefundResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ReversalResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.CardPanResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ChipAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ChipEmvPreAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ContactlessAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ContactlessEmvPreAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ForcedReversalResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.MagstripePreAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.PaymentResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ReversalResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizeResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedChipAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedContactlessAuthorizationResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedPaymentResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.ChipLinkedRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.ContactlessLinkedRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.MagstripeLinkedRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.ChipRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.ContactlessRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.MagstripeRefundResponseRetrofitListener;
import com.braberix.api.paymentsdk.tlv.CardDetails;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.Currency;
import com.braberix.api.shared.MessageType;
import com.braberix.api.shared.TerminalType;
import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusCardPanLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusLinkedRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusPaymentLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusReversalLostServerResponseRetrieverImpl;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusTokenizeLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;
import com.braberix.api.shared.tlv.AID;
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage;
import com.pax.dal.IPed;

/**
 * Unchecked, raw type and Kotlin internal warnings are silenced for the whole class, so code added
 * anywhere in it will not report those warnings either.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class DaggerResponseComponent {
  // The private constructor leaves the class as a holder for factory() and its nested types; it
  // has no instance state of its own.
  private DaggerResponseComponent() {
  }

  // Entry point to the whole graph. Each call returns a new Factory that holds no state, so
  // callers may keep one or fetch another per transaction without any difference.
  public static ResponseComponent.Factory factory() {
    return new Factory();
  }

  // The constructor is private, so factory() is the only way to obtain one and the only shown
  // route to a ResponseComponentImpl whose arguments have been checked.
  public static final class Factory implements ResponseComponent.Factory {
    private Factory() {
    }

    /**
     * Each call makes a new ResponseModule, so two root components never share a module instance
     * even when built for the same transaction data.
     */
    @Override
    public ResponseComponent create(TransactionData transactionData,
        IPed ped, TerminalType terminalType) {
      // All three arguments pass through checkNotNull before anything is built; nothing further
      // down re-checks transactionData, ped or terminalType.
      checkNotNull(transactionData);
      checkNotNull(ped);
      checkNotNull(terminalType);
      // Argument order changes here: the module comes first, then the three values in the order
      // create received them.
      return new ResponseComponentImpl(new ResponseModule(), transactionData, ped, terminalType);
    }
  }

  // Root of the graph. It keeps the module and the three creation values for its lifetime and
  // hands itself to every sub-component factory, which is how sub-components read transactionData,
  // terminalType and responseModule without copies of their own.
  public static final class ResponseComponentImpl implements ResponseComponent {
    /**
     * Source of every provide call in this file; sub-components read this field directly through
     * their root reference instead of holding a module of their own.
     */
    private final ResponseModule responseModule;

    /**
     * Self reference handed to each sub-component factory; it is the same object as this, so
     * sub-components see the root's fields as they stand.
     */
    private final ResponseComponentImpl responseComponentImpl = this;

    /**
     * Passed unchanged as the second constructor argument of every response retrofit listener in
     * the file, including those built by sub-components.
     */
    private final TransactionData transactionData;

    /**
     * Only read to build the CrApiUniqueMessageIdGenerator and the UniqueMessageIdRetriever;
     * nothing else in the graph receives it.
     */
    private final IPed ped;

    /**
     * Read by dukptMessage, generateGenericErrorFromViscus and, from the contactless
     * sub-component, enterPin.
     */
    private final TerminalType terminalType;

    /**
     * Public, but create() is the path that applies checkNotNull; building the root directly skips
     * those checks and stores whatever it is given.
     */
    public ResponseComponentImpl(ResponseModule responseModule, TransactionData transactionDataParam,
        IPed pedParam, TerminalType terminalTypeParam) {
      this.responseModule = responseModule;
      this.transactionData = transactionDataParam;
      this.ped = pedParam;
      this.terminalType = terminalTypeParam;

    }

    /**
     * Each call returns a new factory bound to this root; the amount and currency are supplied
     * later to its create method.
     */
    @Override
    public AmountAndCurrencyResponseMapperComponent.Factory generateAmountAndCurrencyResponseMapperComponentFactory(
        ) {
      return new AmountAndCurrencyResponseMapperComponentFactory(responseComponentImpl);
    }

    /**
     * Listener arguments follow one order everywhere in this file: lost-server retriever,
     * transaction data, message id retriever, error mapper, failure handler, success mapper,
     * failed-response mapper, status-service error, scope. This one needs no amount or currency,
     * so the root builds it directly.
     */
    @Override
    public CardPanResponseRetrofitListener generateCardPanResponseRetrofitListener() {
      return new CardPanResponseRetrofitListener(viscusCardPanLostServerResponseRetrieverImpl(), transactionData, uniqueMessageIdRetriever(), generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generateCardPanResponseMapper(), generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseModule));
    }

    /**
     * Chip responses need card details, amount, currency and AID, so they come from a
     * sub-component created per card read rather than from the root.
     */
    @Override
    public ChipResponseComponent.Factory generateChipResponseFactory() {
      return new ChipResponseComponentFactory(responseComponentImpl);
    }

    /**
     * Works like the chip factory, but the contactless create also takes thirdPartyData.
     */
    @Override
    public ContactlessResponseComponent.Factory generateContactlessResponseFactory() {
      return new ContactlessResponseComponentFactory(responseComponentImpl);
    }

    /**
     * Built from the module together with the ped; this class does not cache it, so each call
     * returns whatever the module provides for that call.
     */
    @Override
    public CrApiUniqueMessageIdGenerator generateCrApiUniqueMessageIdGenerator() {
      return ResponseModule_ProvideCrApiUniqueMessageIdGeneratorFactory.provideCrApiUniqueMessageIdGenerator(responseModule, ped);
    }

    /**
     * Forced reversal responses carry a ResponseDTO and a request MessageType, supplied later to
     * the returned factory's create.
     */
    @Override
    public ForcedReversalResponseComponent.Factory generateForceReversalResponseComponentFactory() {
      return new ForcedReversalResponseComponentFactory(responseComponentImpl);
    }

    /**
     * Takes no dependencies, so each call returns a new, independent use case.
     */
    @Override
    public GenericResponseUseCase generateGenericResponseUseCase() {
      return new GenericResponseUseCase();
    }

    /**
     * A new instance per call; listeners in this file build their own instead of calling this
     * method.
     */
    @Override
    public GenericTransactionOnFailure generateGenericTransactionOnFailure() {
      return new GenericTransactionOnFailure();
    }

    /**
     * Magstripe responses need card details, amount and currency but no AID, which the returned
     * factory's create reflects.
     */
    @Override
    public MagstripeResponseComponent.Factory generateMagstripeResponseComponent() {
      return new MagstripeResponseComponentFactory(responseComponentImpl);
    }

    /**
     * Takes no dependencies; a new instance per call.
     */
    @Override
    public ReversalResponseUseCase generateReversalResponseUseCase() {
      return new ReversalResponseUseCase();
    }

    /**
     * Wired like the card PAN listener; only the lost-server retriever and the success mapper
     * differ.
     */
    @Override
    public TokenizeResponseRetrofitListener generateTokenizeResponseRetrofitListener() {
      return new TokenizeResponseRetrofitListener(viscusTokenizeLostServerResponseRetrieverImpl(), transactionData, uniqueMessageIdRetriever(), generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generateTokenizeResponseMapper(), generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseModule));
    }

    /**
     * Uses only the base, card token and card present parsers; unlike the other mappers it takes
     * no amount, currency, action code or transaction id parser.
     */
    @Override
    public TokenizedOperationResponseMapper generateTokenizedOperationResponseMapper() {
      return new TokenizedOperationResponseMapper(new BaseResponseParser(), new CardTokenResponseParser(), new CardPresentResponseParser());
    }

    /**
     * Not part of the component interface; sub-components reach it through cardDetailsUpdater.
     * Each call asks the module again for the context and crypto library state and pairs them with
     * terminalType.
     */
    public DukptMessage dukptMessage() {
      return ResponseModule_ProvideDukptMessageFactory.provideDukptMessage(responseModule, ResponseModule_ProvideContextFactory.provideContext(responseModule), ResponseModule_ProvideCryptoLibraryStateFactory.provideCryptoLibraryState(responseModule), terminalType);
    }

    /**
     * Every listener in the file gets its message id retriever from here, built by the module's
     * provideCurrentKSN with the ped; it is fetched again per listener rather than stored.
     */
    public UniqueMessageIdRetriever uniqueMessageIdRetriever() {
      return ResponseModule_ProvideCurrentKSNFactory.provideCurrentKSN(responseModule, ped);
    }

    /**
     * Depends on terminalType, which is why it lives on the root and sub-components call it
     * instead of building their own; the forced reversal listener is the one listener that uses a
     * different error mapper.
     */
    @Override
    public GenericErrorFromViscus generateGenericErrorFromViscus() {
      return new GenericErrorFromViscus(terminalType);
    }

    /**
     * Every lost-server retriever in the file is built this same way, from the module's
     * transaction-status instance; only the retriever class differs per operation type.
     */
    public ViscusCardPanLostServerResponseRetrieverImpl viscusCardPanLostServerResponseRetrieverImpl(
        ) {
      return new ViscusCardPanLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseModule));
    }

    /**
     * Six parsers, none needing amount or currency. They are all distinct types, so the compiler
     * enforces their order against the mapper's constructor.
     */
    @Override
    public CardPanResponseMapper generateCardPanResponseMapper() {
      return new CardPanResponseMapper(new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardPanResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new BaseResponseParser());
    }

    /**
     * Same construction as the card PAN retriever, but the tokenize retriever type is what binds
     * it to the tokenize listener.
     */
    public ViscusTokenizeLostServerResponseRetrieverImpl viscusTokenizeLostServerResponseRetrieverImpl(
        ) {
      return new ViscusTokenizeLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseModule));
    }

    /**
     * Same parser set as the card PAN mapper, with CardTokenResponseParser in place of
     * CardPanResponseParser.
     */
    @Override
    public TokenizeResponseMapper generateTokenizeResponseMapper() {
      return new TokenizeResponseMapper(new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardTokenResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new BaseResponseParser());
    }

    /**
     * Serves as the failed-response mapper of every listener in the file, root and sub-components
     * alike; it takes only the base financial and base parsers.
     */
    @Override
    public FailedResponseMapper generateFailedResponseMapper() {
      return new FailedResponseMapper(new BaseFinancialResponseParser(), new BaseResponseParser());
    }
  }

  // Produces sub-components that hold one amount and currency; the constructor is private, so only
  // the root's generate method makes one.
  public static final class AmountAndCurrencyResponseMapperComponentFactory implements AmountAndCurrencyResponseMapperComponent.Factory {
    private final ResponseComponentImpl responseComponentImpl;

    private AmountAndCurrencyResponseMapperComponentFactory(ResponseComponentImpl responseComponentImpl) {
      this.responseComponentImpl = responseComponentImpl;
    }

    /**
     * Both values pass through checkNotNull. The amount stays a String here, as in every
     * sub-component, and mappers receive it as given.
     */
    @Override
    public AmountAndCurrencyResponseMapperComponent create(
        String amount, Currency currency) {
      checkNotNull(amount);
      checkNotNull(currency);
      // The new sub-component keeps the root reference, so its reversal listener still uses the
      // root's transaction data, module and failed-response mapper.
      return new AmountAndCurrencyResponseMapperComponentImpl(responseComponentImpl, amount, currency);
    }
  }

  // Holds one amount and currency and builds mappers that use them, plus a reversal listener; it
  // needs no card details or AID.
  public static final class AmountAndCurrencyResponseMapperComponentImpl implements AmountAndCurrencyResponseMapperComponent {
    private final ResponseComponentImpl responseComponentImpl;

    private final AmountAndCurrencyResponseMapperComponentImpl amountAndCurrencyResponseMapperComponentImpl = this;

    private final String amount;

    private final Currency currency;

    /**
     * Fields are assigned by name, so the difference between parameter order and assignment order
     * has no effect.
     */
    public AmountAndCurrencyResponseMapperComponentImpl(
        ResponseComponentImpl responseComponentImpl, String amountParam,
        Currency currencyParam) {
      this.responseComponentImpl = responseComponentImpl;
      this.currency = currencyParam;
      this.amount = amountParam;

    }

    /**
     * Ten arguments: currency and amount first, then eight parsers. The payment and magstripe
     * pre-authorization mappers use this same set minus EmvDataResponseParser.
     */
    @Override
    public AuthorizationResponseMapper generateAuthorizationResponseMapper() {
      return new AuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * A new instance per call; the listeners in this file construct their own rather than calling
     * this.
     */
    @Override
    public CommonTransactionStatusServiceError generateCommonTransactionStatusServiceError() {
      return new CommonTransactionStatusServiceError();
    }

    /**
     * Takes exactly the authorization mapper's argument list; only the mapper class differs, so a
     * parser change to one usually belongs in both.
     */
    @Override
    public EmvPreAuthorizationResponseMapper generateEmvPreAuthorizationResponseMapper() {
      return new EmvPreAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * The authorization parser set with LinkedRefundResponseParser inserted after
     * ActionCodeResponseParser, giving eleven arguments.
     */
    @Override
    public LinkedRefundResponseMapper generateLinkedRefundResponseMapper() {
      return new LinkedRefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new LinkedRefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Same shape as the linked refund mapper, with RefundResponseParser in that slot.
     */
    @Override
    public RefundResponseMapper generateRefundResponseMapper() {
      return new RefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new RefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Leaves out ActionCodeResponseParser and EmvDataResponseParser and adds
     * ReversalResponseParser last; BaseResponseParser also sits before ApprovalCodeResponseParser
     * here, unlike the other mappers.
     */
    @Override
    public ReversalResponseMapper generateReversalResponseMapper() {
      return new ReversalResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new TransactionIDResponserParser(), new BaseResponseParser(), new ApprovalCodeResponseParser(), new ReversalResponseParser());
    }

    /**
     * The success mapper comes from this sub-component and so carries the amount and currency
     * given to create; every other argument comes from the root, matching the root-level
     * listeners.
     */
    @Override
    public ReversalResponseRetrofitListener generateReversalResponseRetrofitListener() {
      return new ReversalResponseRetrofitListener(viscusReversalLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generateReversalResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * The authorization parser set with CardTokenResponseParser added after
     * CardPresentResponseParser.
     */
    @Override
    public TokenizedAuthorizationResponseMapper generateTokenizedAuthorizationResponseMapper() {
      return new TokenizedAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardTokenResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Built from the root's module, so it uses the same transaction-status provider as the root's
     * own retrievers.
     */
    public ViscusReversalLostServerResponseRetrieverImpl viscusReversalLostServerResponseRetrieverImpl(
        ) {
      return new ViscusReversalLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }
  }

  // Private constructor: only the root's generateChipResponseFactory makes one, tying every chip
  // sub-component to that root.
  public static final class ChipResponseComponentFactory implements ChipResponseComponent.Factory {
    private final ResponseComponentImpl responseComponentImpl;

    private ChipResponseComponentFactory(ResponseComponentImpl responseComponentImpl) {
      this.responseComponentImpl = responseComponentImpl;
    }

    /**
     * All four arguments pass through checkNotNull. The one card details object is then held by
     * the sub-component and handed to every TsiUpdater and CardDetailsUpdater it builds, so those
     * updaters all act on it.
     */
    @Override
    public ChipResponseComponent create(CardDetails cardDetails,
        String amount, Currency currency,
        AID aid) {
      checkNotNull(cardDetails);
      checkNotNull(amount);
      checkNotNull(currency);
      checkNotNull(aid);
      return new ChipResponseComponentImpl(responseComponentImpl, cardDetails, amount, currency, aid);
    }
  }

  // Per-card-read graph for chip transactions: retrofit listeners, the asynchronous event
  // listeners and the updaters that write back into the card details.
  public static final class ChipResponseComponentImpl implements ChipResponseComponent {
    private final ResponseComponentImpl responseComponentImpl;

    private final ChipResponseComponentImpl chipResponseComponentImpl = this;

    private final CardDetails cardDetails;

    private final String amount;

    private final Currency currency;

    private final AID aid;

    /**
     * Stores the values as given; currency and amount are later passed to mappers in
     * currency-then-amount order.
     */
    public ChipResponseComponentImpl(ResponseComponentImpl responseComponentImpl,
        CardDetails cardDetailsParam, String amountParam, Currency currencyParam,
        AID aidParam) {
      this.responseComponentImpl = responseComponentImpl;
      this.cardDetails = cardDetailsParam;
      this.currency = currencyParam;
      this.amount = amountParam;
      this.aid = aidParam;

    }

    /**
     * Wraps a new GenericTransactionOnFailure together with a TsiUpdater over this component's
     * card details. It is the failure handler of the chip authorization, EMV pre-authorization,
     * linked refund and refund listeners, but not of the tokenized authorization listener.
     */
    public ChipTransactionOnFailure chipTransactionOnFailure() {
      return new ChipTransactionOnFailure(new GenericTransactionOnFailure(), tsiUpdater());
    }

    /**
     * Uses chipTransactionOnFailure, so the TsiUpdater over the card details is part of its
     * failure handling.
     */
    @Override
    public ChipAuthorizationResponseRetrofitListener generateChipAuthorizationResponseRetrofitListener(
        ) {
      return new ChipAuthorizationResponseRetrofitListener(viscusAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), chipTransactionOnFailure(), authorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Same wiring as the chip authorization listener, with the EMV pre-authorization retriever and
     * mapper instead.
     */
    @Override
    public ChipEmvPreAuthorizationResponseRetrofitListener generateChipEmvPreAuthorizationResponseRetrofitListener(
        ) {
      return new ChipEmvPreAuthorizationResponseRetrofitListener(viscusEmvPreAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), chipTransactionOnFailure(), emvPreAuthorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Linked refunds get their own retriever and a mapper with LinkedRefundResponseParser; the
     * failure handler is again chipTransactionOnFailure.
     */
    @Override
    public ChipLinkedRefundResponseRetrofitListener generateChipLinkedRefundResponseRetrofitListener(
        ) {
      return new ChipLinkedRefundResponseRetrofitListener(viscusLinkedRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), chipTransactionOnFailure(), linkedRefundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Takes no dependencies, unlike the other chip event listeners.
     */
    @Override
    public ChipRefundResponseAsyncEventListener generateChipRefundResponseEventListener() {
      return new ChipRefundResponseAsyncEventListener();
    }

    /**
     * Refund variant of the chip listeners; the mapper adds RefundResponseParser to the
     * authorization parser set.
     */
    @Override
    public ChipRefundResponseRetrofitListener generateChipRefundResponseRetrofitListener() {
      return new ChipRefundResponseRetrofitListener(viscusRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), chipTransactionOnFailure(), refundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Receives the AID and whatever the module's provideDaggerResponse returns, the same pair the
     * contactless authorization use case receives.
     */
    @Override
    public ChipTransactionCompletedAsyncEventListener generateChipTransactionCompleteResponseEventListener(
        ) {
      return new ChipTransactionCompletedAsyncEventListener(aid, ResponseModule_ProvideDaggerResponseFactory.provideDaggerResponse(responseComponentImpl.responseModule));
    }

    /**
     * Gets a new CardDetailsUpdater, so this listener writes into the card details held by this
     * sub-component.
     */
    @Override
    public PartialApprovalAsyncEventListener generatePartialApprovalResponseEventListener() {
      return new PartialApprovalAsyncEventListener(cardDetailsUpdater());
    }

    /**
     * Both updaters are built over the same card details object, so the CardDetailsUpdater and the
     * TsiUpdater act on one shared instance.
     */
    @Override
    public PerformSecondAcAsyncEventListener generatePerformSecondAcEventListener() {
      return new PerformSecondAcAsyncEventListener(cardDetailsUpdater(), tsiUpdater());
    }

    /**
     * Uses plain GenericTransactionOnFailure rather than chipTransactionOnFailure, so no
     * TsiUpdater is wired into its failure handling; it shares the authorization retriever type
     * with the plain chip listener.
     */
    @Override
    public TokenizedChipAuthorizationResponseRetrofitListener generateTokenizedChipAuthorizationResponseRetrofitListener(
        ) {
      return new TokenizedChipAuthorizationResponseRetrofitListener(viscusAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), tokenizedAuthorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Combines the card details, the module's crypto library state and the root's dukptMessage();
     * each call therefore also builds a new DukptMessage through the root.
     */
    public CardDetailsUpdater cardDetailsUpdater() {
      return new CardDetailsUpdater(cardDetails, ResponseModule_ProvideCryptoLibraryStateFactory.provideCryptoLibraryState(responseComponentImpl.responseModule), responseComponentImpl.dukptMessage());
    }

    /**
     * Built from the root's module like every other retriever; the sub-component adds nothing of
     * its own here.
     */
    public ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl viscusEmvPreAuthorizationLostServerResponseRetrieverImpl(
        ) {
      return new ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Identical to the linked refund mapper of the amount-and-currency and contactless
     * sub-components; a parser change usually needs all of them.
     */
    public LinkedRefundResponseMapper linkedRefundResponseMapper() {
      return new LinkedRefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new LinkedRefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Same argument list as the authorization mapper below; only the mapper class differs.
     */
    public EmvPreAuthorizationResponseMapper emvPreAuthorizationResponseMapper() {
      return new EmvPreAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Refund retriever for the chip refund listener; it is built again on every listener request.
     */
    public ViscusRefundLostServerResponseRetrieverImpl viscusRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Linked refund retriever for the chip linked refund listener.
     */
    public ViscusLinkedRefundLostServerResponseRetrieverImpl viscusLinkedRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusLinkedRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Shared by no one: each chip authorization listener gets its own new mapper from this method.
     */
    public AuthorizationResponseMapper authorizationResponseMapper() {
      return new AuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Needs only the card details; chipTransactionOnFailure and the second-AC listener each get a
     * new instance.
     */
    public TsiUpdater tsiUpdater() {
      return new TsiUpdater(cardDetails);
    }

    /**
     * Both the chip authorization and the tokenized chip authorization listeners use this
     * retriever type.
     */
    public ViscusAuthorizationLostServerResponseRetrieverImpl viscusAuthorizationLostServerResponseRetrieverImpl(
        ) {
      return new ViscusAuthorizationLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Tokenized authorization parsing: the authorization parser set plus CardTokenResponseParser.
     */
    public TokenizedAuthorizationResponseMapper tokenizedAuthorizationResponseMapper() {
      return new TokenizedAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardTokenResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Same as the root-side refund mapper, but bound to this chip read's amount and currency.
     */
    public RefundResponseMapper refundResponseMapper() {
      return new RefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new RefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }
  }

  // Private constructor: only the root's generateContactlessResponseFactory makes one.
  public static final class ContactlessResponseComponentFactory implements ContactlessResponseComponent.Factory {
    private final ResponseComponentImpl responseComponentImpl;

    private ContactlessResponseComponentFactory(ResponseComponentImpl responseComponentImpl) {
      this.responseComponentImpl = responseComponentImpl;
    }

    /**
     * All five arguments pass through checkNotNull, thirdPartyData included, although only the
     * fallback SCA use case reads it.
     */
    @Override
    public ContactlessResponseComponent create(CardDetails cardDetails,
        String amount, Currency currency,
        AID aid, String thirdPartyData) {
      checkNotNull(cardDetails);
      checkNotNull(amount);
      checkNotNull(currency);
      checkNotNull(aid);
      checkNotNull(thirdPartyData);
      return new ContactlessResponseComponentImpl(responseComponentImpl, cardDetails, amount, currency, aid, thirdPartyData);
    }
  }

  // Per-card-read graph for contactless transactions; it mirrors the chip component's mappers and
  // retrievers but adds PIN entry and fallback SCA use cases.
  public static final class ContactlessResponseComponentImpl implements ContactlessResponseComponent {
    private final ResponseComponentImpl responseComponentImpl;

    private final ContactlessResponseComponentImpl contactlessResponseComponentImpl = this;

    private final String amount;

    private final Currency currency;

    private final CardDetails cardDetails;

    private final AID aid;

    private final String thirdPartyData;

    /**
     * Stores the values as given; as elsewhere, parameter and assignment order do not matter.
     */
    public ContactlessResponseComponentImpl(ResponseComponentImpl responseComponentImpl,
        CardDetails cardDetailsParam, String amountParam, Currency currencyParam,
        AID aidParam, String thirdPartyDataParam) {
      this.responseComponentImpl = responseComponentImpl;
      this.currency = currencyParam;
      this.amount = amountParam;
      this.aid = aidParam;
      this.cardDetails = cardDetailsParam;
      this.thirdPartyData = thirdPartyDataParam;

    }

    /**
     * Receives the AID and whatever the module's provideDaggerResponse returns, the same pair the
     * chip transaction-completed listener receives.
     */
    @Override
    public ContactlessAuthorizationResponseUseCase generateContactlessAuthorizationResponseUseCase(
        ) {
      return new ContactlessAuthorizationResponseUseCase(aid, ResponseModule_ProvideDaggerResponseFactory.provideDaggerResponse(responseComponentImpl.responseModule));
    }

    /**
     * Needs only the AID; no module or card details are involved.
     */
    @Override
    public ContactlessTransactionCompleted generateContactlessTransactionCompleted() {
      return new ContactlessTransactionCompleted(aid);
    }

    /**
     * Takes the AID, a new EnterPin and a new CardDetailsUpdater; the PIN prompt and the updater
     * each ask the module for its crypto library state.
     */
    @Override
    public EnterPinScaResponseUseCase generateEnterPinScaResponseUseCase() {
      return new EnterPinScaResponseUseCase(aid, enterPin(), cardDetailsUpdater());
    }

    /**
     * The only consumer of thirdPartyData. The module's provideDaggerResponse result comes first
     * here, unlike ContactlessAuthorizationResponseUseCase, where the AID leads.
     */
    @Override
    public FallbackSCAResponseUseCase generateFallbackSCAResponseUseCase() {
      return new FallbackSCAResponseUseCase(ResponseModule_ProvideDaggerResponseFactory.provideDaggerResponse(responseComponentImpl.responseModule), aid, thirdPartyData);
    }

    /**
     * Same construction as the chip and magstripe partial-approval listeners, bound to this
     * component's card details.
     */
    @Override
    public PartialApprovalAsyncEventListener generatePartialApprovalResponseEventListener() {
      return new PartialApprovalAsyncEventListener(cardDetailsUpdater());
    }

    /**
     * Unlike the chip listeners, every contactless listener uses plain
     * GenericTransactionOnFailure, so no TsiUpdater is wired into its failure handling.
     */
    @Override
    public ContactlessAuthorizationResponseRetrofitListener generateContactlessAuthorizationResponseRetrofitListener(
        ) {
      return new ContactlessAuthorizationResponseRetrofitListener(viscusAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), authorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * EMV pre-authorization variant; it differs from the chip one only in its failure handler.
     */
    @Override
    public ContactlessEmvPreAuthorizationResponseRetrofitListener generateContactlessEmvPreAuthorizationResponseRetrofitListener(
        ) {
      return new ContactlessEmvPreAuthorizationResponseRetrofitListener(viscusEmvPreAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), emvPreAuthorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Linked refund variant, with its own retriever and a mapper that adds
     * LinkedRefundResponseParser.
     */
    @Override
    public ContactlessLinkedRefundResponseRetrofitListener generateContactlessLinkedRefundResponseRetrofitListener(
        ) {
      return new ContactlessLinkedRefundResponseRetrofitListener(viscusLinkedRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), linkedRefundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Refund variant, with a mapper that adds RefundResponseParser.
     */
    @Override
    public ContactlessRefundResponseRetrofitListener generateContactlessRefundResponseRetrofitListener(
        ) {
      return new ContactlessRefundResponseRetrofitListener(viscusRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), refundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Tokenized variant; it shares the authorization retriever type with the plain contactless
     * listener but uses the tokenized mapper.
     */
    @Override
    public TokenizedContactlessAuthorizationResponseRetrofitListener generateTokenizedContactlessAuthorizationResponseRetrofitListener(
        ) {
      return new TokenizedContactlessAuthorizationResponseRetrofitListener(viscusAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), tokenizedAuthorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Same parser set as the chip component's EMV pre-authorization mapper; the two must be
     * changed together.
     */
    public EmvPreAuthorizationResponseMapper emvPreAuthorizationResponseMapper() {
      return new EmvPreAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Combines the card details, the module's crypto library state and the root's dukptMessage();
     * the PIN use case and the partial-approval listener each get their own instance.
     */
    public CardDetailsUpdater cardDetailsUpdater() {
      return new CardDetailsUpdater(cardDetails, ResponseModule_ProvideCryptoLibraryStateFactory.provideCryptoLibraryState(responseComponentImpl.responseModule), responseComponentImpl.dukptMessage());
    }

    /**
     * Built from the root's module; a new retriever on every listener request.
     */
    public ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl viscusEmvPreAuthorizationLostServerResponseRetrieverImpl(
        ) {
      return new ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Used by both the contactless authorization and the tokenized contactless authorization
     * listeners.
     */
    public ViscusAuthorizationLostServerResponseRetrieverImpl viscusAuthorizationLostServerResponseRetrieverImpl(
        ) {
      return new ViscusAuthorizationLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Reads the context, crypto library state and expected PIN length through the module's static
     * factory classes, but the PIN timeout through a direct providePinTimeout() call on the module
     * instance; terminalType comes from the root.
     */
    public EnterPin enterPin() {
      return new EnterPin(ResponseModule_ProvideContextFactory.provideContext(responseComponentImpl.responseModule), ResponseModule_ProvideCryptoLibraryStateFactory.provideCryptoLibraryState(responseComponentImpl.responseModule), ResponseModule_ProvideExpectedPinLengthFactory.provideExpectedPinLength(responseComponentImpl.responseModule), responseComponentImpl.responseModule.providePinTimeout(), responseComponentImpl.terminalType);
    }

    /**
     * Same construction as the chip linked refund mapper, bound to this card read's amount and
     * currency.
     */
    public LinkedRefundResponseMapper linkedRefundResponseMapper() {
      return new LinkedRefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new LinkedRefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Same construction as the chip refund mapper.
     */
    public RefundResponseMapper refundResponseMapper() {
      return new RefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new RefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Refund retriever for the contactless refund listener.
     */
    public ViscusRefundLostServerResponseRetrieverImpl viscusRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Linked refund retriever for the contactless linked refund listener.
     */
    public ViscusLinkedRefundLostServerResponseRetrieverImpl viscusLinkedRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusLinkedRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * A new authorization mapper per listener; currency and amount go in ahead of the parsers.
     */
    public AuthorizationResponseMapper authorizationResponseMapper() {
      return new AuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Adds CardTokenResponseParser to the authorization set for tokenized contactless replies.
     */
    public TokenizedAuthorizationResponseMapper tokenizedAuthorizationResponseMapper() {
      return new TokenizedAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardTokenResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }
  }

  // Private constructor: only the root's generateForceReversalResponseComponentFactory makes one.
  public static final class ForcedReversalResponseComponentFactory implements ForcedReversalResponseComponent.Factory {
    private final ResponseComponentImpl responseComponentImpl;

    private ForcedReversalResponseComponentFactory(ResponseComponentImpl responseComponentImpl) {
      this.responseComponentImpl = responseComponentImpl;
    }

    /**
     * The requestMessage argument is stored as messageType; all four values pass through
     * checkNotNull first.
     */
    @Override
    public ForcedReversalResponseComponent create(String amount,
        Currency currency, ResponseDTO responseDTO,
        MessageType requestMessage) {
      checkNotNull(amount);
      checkNotNull(currency);
      checkNotNull(responseDTO);
      checkNotNull(requestMessage);
      return new ForcedReversalResponseComponentImpl(responseComponentImpl, amount, currency, responseDTO, requestMessage);
    }
  }

  // Graph for a forced reversal: one responseDTO is shared by the error mapper, the status service
  // and the use case built here.
  public static final class ForcedReversalResponseComponentImpl implements ForcedReversalResponseComponent {
    private final ResponseComponentImpl responseComponentImpl;

    private final ForcedReversalResponseComponentImpl forcedReversalResponseComponentImpl = this;

    private final MessageType messageType;

    private final String amount;

    private final Currency currency;

    private final ResponseDTO responseDTO;

    /**
     * Stores the values as given; the request message type is kept under the name messageType.
     */
    public ForcedReversalResponseComponentImpl(ResponseComponentImpl responseComponentImpl,
        String amountParam, Currency currencyParam, ResponseDTO responseDTOParam,
        MessageType messageTypeParam) {
      this.responseComponentImpl = responseComponentImpl;
      this.messageType = messageTypeParam;
      this.responseDTO = responseDTOParam;
      this.currency = currencyParam;
      this.amount = amountParam;

    }

    /**
     * Built from the stored responseDTO rather than terminalType, which separates it from the
     * root's GenericErrorFromViscus.
     */
    public ForcedReversalOperationErrorFromViscus forcedReversalOperationErrorFromViscus() {
      return new ForcedReversalOperationErrorFromViscus(responseDTO);
    }

    /**
     * Also built from responseDTO; it takes the status-service slot that other listeners fill with
     * CommonTransactionStatusServiceError.
     */
    public ForcedReversalTransactionStatusService forcedReversalTransactionStatusService() {
      return new ForcedReversalTransactionStatusService(responseDTO);
    }

    /**
     * Differs from the amount-and-currency reversal listener in the error-mapper and
     * status-service slots, both built from responseDTO; the retriever, mapper, failure handler
     * and scope follow the usual pattern.
     */
    @Override
    public ForcedReversalResponseRetrofitListener generateForcedReversalResponseRetrofitListener(
        ) {
      return new ForcedReversalResponseRetrofitListener(viscusReversalLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), forcedReversalOperationErrorFromViscus(), new GenericTransactionOnFailure(), reversalResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), forcedReversalTransactionStatusService(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Receives the request message type and the response object given to create, in that order.
     */
    @Override
    public ForcedReversalResponseUseCase generateForcedReversalResponseUseCase() {
      return new ForcedReversalResponseUseCase(messageType, responseDTO);
    }

    /**
     * Same parser list as the amount-and-currency generateReversalResponseMapper; change both
     * together.
     */
    public ReversalResponseMapper reversalResponseMapper() {
      return new ReversalResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new TransactionIDResponserParser(), new BaseResponseParser(), new ApprovalCodeResponseParser(), new ReversalResponseParser());
    }

    /**
     * Reversal retriever built from the root's module, the same type the amount-and-currency
     * reversal listener uses.
     */
    public ViscusReversalLostServerResponseRetrieverImpl viscusReversalLostServerResponseRetrieverImpl(
        ) {
      return new ViscusReversalLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }
  }

  // Private constructor: only the root's generateMagstripeResponseComponent makes one.
  public static final class MagstripeResponseComponentFactory implements MagstripeResponseComponent.Factory {
    private final ResponseComponentImpl responseComponentImpl;

    private MagstripeResponseComponentFactory(ResponseComponentImpl responseComponentImpl) {
      this.responseComponentImpl = responseComponentImpl;
    }

    /**
     * Three arguments pass through checkNotNull; magstripe takes no AID, unlike the chip and
     * contactless factories.
     */
    @Override
    public MagstripeResponseComponent create(CardDetails cardDetails,
        String amount, Currency currency) {
      checkNotNull(cardDetails);
      checkNotNull(amount);
      checkNotNull(currency);
      return new MagstripeResponseComponentImpl(responseComponentImpl, cardDetails, amount, currency);
    }
  }

  // Per-card-read graph for magstripe transactions: payment, pre-authorization, refund and linked
  // refund listeners, plus the mappers behind them.
  public static final class MagstripeResponseComponentImpl implements MagstripeResponseComponent {
    private final ResponseComponentImpl responseComponentImpl;

    private final MagstripeResponseComponentImpl magstripeResponseComponentImpl = this;

    private final CardDetails cardDetails;

    private final String amount;

    private final Currency currency;

    /**
     * Stores the values as given; the assignment order has no effect.
     */
    public MagstripeResponseComponentImpl(ResponseComponentImpl responseComponentImpl,
        CardDetails cardDetailsParam, String amountParam, Currency currencyParam) {
      this.responseComponentImpl = responseComponentImpl;
      this.currency = currencyParam;
      this.amount = amountParam;
      this.cardDetails = cardDetailsParam;

    }

    /**
     * Only the partial-approval listener uses this updater in this component; it still builds a
     * new DukptMessage through the root on every call.
     */
    public CardDetailsUpdater cardDetailsUpdater() {
      return new CardDetailsUpdater(cardDetails, ResponseModule_ProvideCryptoLibraryStateFactory.provideCryptoLibraryState(responseComponentImpl.responseModule), responseComponentImpl.dukptMessage());
    }

    /**
     * All magstripe listeners use plain GenericTransactionOnFailure; nothing here builds a
     * TsiUpdater.
     */
    @Override
    public MagstripeLinkedRefundResponseRetrofitListener generateMagstripeLinkedRefundResponseRetrofitListener(
        ) {
      return new MagstripeLinkedRefundResponseRetrofitListener(viscusLinkedRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), linkedRefundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Uses this component's own pre-authorization mapper, which has no EmvDataResponseParser.
     */
    @Override
    public MagstripePreAuthorizationResponseRetrofitListener generateMagstripePreAuthorizationResponseRetrofitListener(
        ) {
      return new MagstripePreAuthorizationResponseRetrofitListener(viscusMagstripePreAuthorizationLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generateMagstripePreAuthorizationResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Refund variant, with its own refund retriever and refund mapper.
     */
    @Override
    public MagstripeRefundResponseRetrofitListener generateMagstripeRefundResponseRetrofitListener(
        ) {
      return new MagstripeRefundResponseRetrofitListener(viscusRefundLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), refundResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * Takes no dependencies; a new instance per call.
     */
    @Override
    public MagstripeTransactionCompletedUseCase generateMagstripeTransactionCompletedUseCase() {
      return new MagstripeTransactionCompletedUseCase();
    }

    /**
     * Bound to this component's card details through cardDetailsUpdater.
     */
    @Override
    public PartialApprovalAsyncEventListener generatePartialApprovalResponseEventListener() {
      return new PartialApprovalAsyncEventListener(cardDetailsUpdater());
    }

    /**
     * Nine arguments: currency, amount and seven parsers, without EmvDataResponseParser.
     */
    @Override
    public PaymentResponseMapper generatePaymentResponseMapper() {
      return new PaymentResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new BaseResponseParser());
    }

    /**
     * Plain payment listener; it shares the payment retriever type with the tokenized payment
     * listener.
     */
    @Override
    public PaymentResponseRetrofitListener generatePaymentResponseRetrofitListener() {
      return new PaymentResponseRetrofitListener(viscusPaymentLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generatePaymentResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * The payment parser set plus CardTokenResponseParser, again without EmvDataResponseParser.
     */
    @Override
    public TokenizedPaymentResponseMapper generateTokenizedPaymentResponseMapper() {
      return new TokenizedPaymentResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new CardTokenResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new BaseResponseParser());
    }

    /**
     * Uses the same payment retriever type as the plain payment listener, with the tokenized
     * payment mapper.
     */
    @Override
    public TokenizedPaymentResponseRetrofitListener generateTokenizedPaymentResponseRetrofitListener(
        ) {
      return new TokenizedPaymentResponseRetrofitListener(viscusPaymentLostServerResponseRetrieverImpl(), responseComponentImpl.transactionData, responseComponentImpl.uniqueMessageIdRetriever(), responseComponentImpl.generateGenericErrorFromViscus(), new GenericTransactionOnFailure(), generateTokenizedPaymentResponseMapper(), responseComponentImpl.generateFailedResponseMapper(), new CommonTransactionStatusServiceError(), ResponseModule_ProvideScopeFactory.provideScope(responseComponentImpl.responseModule));
    }

    /**
     * The magstripe linked refund and refund mappers still include EmvDataResponseParser, unlike
     * the payment and pre-authorization mappers of this component.
     */
    public LinkedRefundResponseMapper linkedRefundResponseMapper() {
      return new LinkedRefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new LinkedRefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Same argument list as generatePaymentResponseMapper; only the mapper class differs.
     */
    @Override
    public MagstripePreAuthorizationResponseMapper generateMagstripePreAuthorizationResponseMapper(
        ) {
      return new MagstripePreAuthorizationResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new BaseResponseParser());
    }

    /**
     * Same construction as the chip and contactless refund mappers.
     */
    public RefundResponseMapper refundResponseMapper() {
      return new RefundResponseMapper(currency, amount, new MonetaryResponseResponseParser(), new BaseFinancialResponseParser(), new CardPresentResponseParser(), new ActionCodeResponseParser(), new RefundResponseParser(), new TransactionIDResponserParser(), new ApprovalCodeResponseParser(), new EmvDataResponseParser(), new BaseResponseParser());
    }

    /**
     * Refund retriever for the magstripe refund listener.
     */
    public ViscusRefundLostServerResponseRetrieverImpl viscusRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Payment retriever shared in type by the plain and tokenized payment listeners; each gets its
     * own instance.
     */
    public ViscusPaymentLostServerResponseRetrieverImpl viscusPaymentLostServerResponseRetrieverImpl(
        ) {
      return new ViscusPaymentLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Linked refund retriever for the magstripe linked refund listener.
     */
    public ViscusLinkedRefundLostServerResponseRetrieverImpl viscusLinkedRefundLostServerResponseRetrieverImpl(
        ) {
      return new ViscusLinkedRefundLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }

    /**
     * Pre-authorization retriever specific to magstripe; chip and contactless pre-authorizations
     * use the EMV pre-authorization retriever instead.
     */
    public ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl viscusMagstripePreAuthorizationLostServerResponseRetrieverImpl(
        ) {
      return new ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl(ResponseModule_ProvideGetTransactionStatusInstanceFactory.provideGetTransactionStatusInstance(responseComponentImpl.responseModule));
    }
  }
}
