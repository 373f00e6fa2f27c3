/*
 * Assembles PaymentResponseMapper objects from a Currency, an amount String and seven parser
 * objects. create wraps nine g references in a new factory, since the constructor is private.
 * get() later pulls one value from each reference and forwards them, in newInstance's parameter
 * order, to the mapper constructor. The parameter list and order match the magstripe
 * pre-authorization factory. No state is shared between calls apart from the final fields, which
 * never change after construction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.shared.Currency;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentResponseMapper_Factory implements Factory<PaymentResponseMapper> {
  /**
   * Like the other eight fields, this one is final and set once by the constructor. get() reads it
   * on every call, so the factory keeps no cached currency of its own.
   */
  private final Provider<Currency> currencyProvider;

  private final Provider<String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so instances come only from create. The arguments are stored as given, with no null
   * check.
   */
  private PaymentResponseMapper_Factory(Provider<Currency> currencyProvider, Provider<String> amountProvider, Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider, Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider, Provider<CardPresentResponseParser> cardPresentResponseParserProvider, Provider<ActionCodeResponseParser> actionCodeResponseParserProvider, Provider<TransactionIDResponserParser> transactionIDResponserParserProvider, Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider, Provider<BaseResponseParser> baseResponseParserProvider) {
    this.currencyProvider = currencyProvider;
    this.amountProvider = amountProvider;
    this.monetaryResponseResponseParserProvider = monetaryResponseResponseParserProvider;
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Each argument lands in the field of the same name. Adding a parser means changing this
   * signature, the constructor, newInstance and get() in step.
   */
  public static PaymentResponseMapper_Factory create(Provider<Currency> currencyProvider,
      Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new PaymentResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * Usable without a factory when the caller already has the concrete values. It does not touch
   * the g fields and does no validation.
   */
  public static PaymentResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      BaseResponseParser baseResponseParser) {
    return new PaymentResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, baseResponseParser);
  }

  @Override
  public PaymentResponseMapper get() {
    // Each invocation makes nine g.get() calls, evaluated left to right, and an exception from any
    // of them stops the call before the mapper is constructed. A new PaymentResponseMapper is
    // returned each time, never a cached one.
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), baseResponseParserProvider.get());
  }
}
