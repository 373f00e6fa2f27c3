/*
 * Builds EmvPreAuthorizationResponseMapper objects from the same ten wrapped inputs, in the same
 * order, as AuthorizationResponseMapper_Factory: a currency, an amount string and eight response
 * parsers. create() keeps the wrappers without calling them. Each get() resolves all ten and
 * passes them through newInstance() to the mapper's constructor. ApprovalCodeResponseParser and
 * EmvDataResponseParser belong to this package, and the remaining six parsers belong to the
 * responseparser package.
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

public final class EmvPreAuthorizationResponseMapper_Factory implements Factory<EmvPreAuthorizationResponseMapper> {
  /**
   * Currency and amount are wrapped like the parsers, so their values are read afresh on every
   * get(), not fixed when create() runs.
   */
  private final Provider<Currency> currencyProvider;

  private final Provider<String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  private final Provider<EmvDataResponseParser> emvDataResponseParserProvider;

  /**
   * The field order mirrors the constructor, get() and newInstance(). A new input has to be added
   * at the same position in all of them and in create().
   */
  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, leaving create() as the only way to build one. There are no null checks, so a missing
   * wrapper fails with a NullPointerException at the first get().
   */
  private EmvPreAuthorizationResponseMapper_Factory(Provider<Currency> currencyProvider,
      Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    this.currencyProvider = currencyProvider;
    this.amountProvider = amountProvider;
    this.monetaryResponseResponseParserProvider = monetaryResponseResponseParserProvider;
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.emvDataResponseParserProvider = emvDataResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Arguments are evaluated left to right, currency first and base parser last. An exception from
   * any wrapper stops the remaining lookups and no mapper is built. A successful call repeats all
   * ten lookups, so whether mappers share parser objects depends on the wrappers alone.
   */
  @Override
  public EmvPreAuthorizationResponseMapper get() {
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), emvDataResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Each call returns a new factory, unlike the shared instance of the parser factories, because
   * this one must hold the caller's wrappers.
   */
  public static EmvPreAuthorizationResponseMapper_Factory create(
      Provider<Currency> currencyProvider, Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new EmvPreAuthorizationResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, emvDataResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * For callers that already have resolved values. The ten parameter types are all distinct, so a
   * misordered argument in get() is rejected at compile time.
   */
  public static EmvPreAuthorizationResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      EmvDataResponseParser emvDataResponseParser, BaseResponseParser baseResponseParser) {
    return new EmvPreAuthorizationResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, emvDataResponseParser, baseResponseParser);
  }
}
