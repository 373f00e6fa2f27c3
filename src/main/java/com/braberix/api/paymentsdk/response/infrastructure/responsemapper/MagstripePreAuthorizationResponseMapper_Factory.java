/*
 * Builds MagstripePreAuthorizationResponseMapper objects from a Currency, an amount String and
 * seven parser objects. The constructor is private, so the static create method is the only way to
 * obtain a factory, and it stores one g per dependency in a final field. Each call to get() asks
 * every stored g for its value, in the fixed order of newInstance's parameters, and hands the
 * results to newInstance, which calls the mapper constructor. newInstance can also be called
 * directly when the caller already holds the nine values and does not need the g fields.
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

public final class MagstripePreAuthorizationResponseMapper_Factory
    implements Factory<MagstripePreAuthorizationResponseMapper> {
  /**
   * get() reads the currency and amount sources again on every call. Each mapper therefore
   * receives whatever these g fields return at that moment, not a value captured when the factory
   * was built.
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
   * Stores the nine references without null checks. A null g is only noticed when get() calls it,
   * and then fails with a NullPointerException.
   */
  private MagstripePreAuthorizationResponseMapper_Factory(Provider<Currency> currencyProvider, Provider<String> amountProvider, Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider, Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider, Provider<CardPresentResponseParser> cardPresentResponseParserProvider, Provider<ActionCodeResponseParser> actionCodeResponseParserProvider, Provider<TransactionIDResponserParser> transactionIDResponserParserProvider, Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider, Provider<BaseResponseParser> baseResponseParserProvider) {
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
   * This is the static entry point for building the factory, and its parameter order matches the
   * constructor's. A new dependency therefore has to be added to create, the constructor, the
   * fields, newInstance and get() together.
   */
  public static MagstripePreAuthorizationResponseMapper_Factory create(
      Provider<Currency> currencyProvider, Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new MagstripePreAuthorizationResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * Passes all nine values straight to the mapper constructor with no check or conversion, so a
   * null or malformed amount reaches the mapper unchanged.
   */
  public static MagstripePreAuthorizationResponseMapper newInstance(Currency currency,
      String amount, MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      BaseResponseParser baseResponseParser) {
    return new MagstripePreAuthorizationResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, baseResponseParser);
  }

  @Override
  public MagstripePreAuthorizationResponseMapper get() {
    // Java evaluates arguments left to right, so the nine g.get() calls run in field order, and if
    // one throws, the later ones never run and no mapper is made. Every call builds a new mapper
    // object: two get() calls return two distinct mappers after eighteen g.get() calls.
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), baseResponseParserProvider.get());
  }
}
