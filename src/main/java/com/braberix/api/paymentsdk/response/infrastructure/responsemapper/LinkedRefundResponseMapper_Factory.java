/*
 * Builds LinkedRefundResponseMapper objects from eleven wrapped inputs: a currency, an amount
 * string and nine response parsers. It takes the same inputs as
 * AuthorizationResponseMapper_Factory plus a LinkedRefundResponseParser, placed between the
 * action-code and transaction-ID parsers. create() stores the wrappers. Each get() resolves all
 * eleven and passes them through newInstance() to the mapper's constructor.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.LinkedRefundResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.shared.Currency;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkedRefundResponseMapper_Factory implements Factory<LinkedRefundResponseMapper> {
  /**
   * Adding an input means changing the field list, the constructor, get(), create() and
   * newInstance() together, keeping the same position in each.
   */
  private final Provider<Currency> currencyProvider;

  private final Provider<String> amountProvider;

  /**
   * Holds the MonetaryResponseResponseParser wrapper, the same type that the authorization and
   * pre-authorization factories keep under monetaryResponseResponseParserProvider.
   */
  private final Provider<MonetaryResponseResponseParser> amountAndCurrencyResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  /**
   * The only input not shared with AuthorizationResponseMapper_Factory. It is resolved seventh in
   * get(), right after the action-code parser.
   */
  private final Provider<LinkedRefundResponseParser> linkedRefundResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  private final Provider<EmvDataResponseParser> emvDataResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so create() is the sole entry. Nothing is checked here, and a null wrapper surfaces
   * as a NullPointerException only when get() reaches it.
   */
  private LinkedRefundResponseMapper_Factory(Provider<Currency> currencyProvider,
      Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> amountAndCurrencyResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<LinkedRefundResponseParser> linkedRefundResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    this.currencyProvider = currencyProvider;
    this.amountProvider = amountProvider;
    this.amountAndCurrencyResponseParserProvider = amountAndCurrencyResponseParserProvider;
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.linkedRefundResponseParserProvider = linkedRefundResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.emvDataResponseParserProvider = emvDataResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Arguments are evaluated left to right, so the eleven wrappers are asked in field order, and a
   * throw from any of them skips the rest and builds no mapper. Each call asks them all again, so
   * a mapper's currency and amount are whatever those wrappers return at that moment.
   */
  @Override
  public LinkedRefundResponseMapper get() {
    return newInstance(currencyProvider.get(), amountProvider.get(), amountAndCurrencyResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), linkedRefundResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), emvDataResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Returns a fresh factory per call, since it must hold the caller's wrappers; nothing is
   * resolved until get().
   */
  public static LinkedRefundResponseMapper_Factory create(
      Provider<Currency> currencyProvider, Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> amountAndCurrencyResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<LinkedRefundResponseParser> linkedRefundResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new LinkedRefundResponseMapper_Factory(currencyProvider, amountProvider, amountAndCurrencyResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, linkedRefundResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, emvDataResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * A direct route for callers with resolved values. All eleven parameter types differ, so an
   * argument misplaced in get() fails to compile instead of mixing up parsers.
   */
  public static LinkedRefundResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser amountAndCurrencyResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      LinkedRefundResponseParser linkedRefundResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      EmvDataResponseParser emvDataResponseParser, BaseResponseParser baseResponseParser) {
    // The argument order follows this method's parameter list, with the linked-refund parser
    // seventh, and must match the mapper's constructor.
    return new LinkedRefundResponseMapper(currency, amount, amountAndCurrencyResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, linkedRefundResponseParser, transactionIDResponserParser, approvalCodeResponseParser, emvDataResponseParser, baseResponseParser);
  }
}
