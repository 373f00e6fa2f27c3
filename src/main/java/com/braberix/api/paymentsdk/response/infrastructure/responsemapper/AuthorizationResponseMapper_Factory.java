/*
 * Builds AuthorizationResponseMapper objects from ten wrapped inputs: a currency, an amount string
 * and eight response parsers. create() only stores the wrappers. Each get() then calls get() on
 * every one of them and passes the results, in a fixed order, to newInstance(), which calls the
 * mapper's constructor. ApprovalCodeResponseParser and EmvDataResponseParser sit in this package
 * and need no import, while the other six parsers come from the responseparser package.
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

public final class AuthorizationResponseMapper_Factory implements Factory<AuthorizationResponseMapper> {
  /**
   * Currency and amount are held the same way as the parsers, so a mapper gets whatever values
   * these wrappers return at the moment get() runs, not when the factory was created.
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

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so create() is the only way in. The wrappers are stored as given with no null check,
   * so a null wrapper only shows up as a NullPointerException when get() reaches it.
   */
  private AuthorizationResponseMapper_Factory(Provider<Currency> currencyProvider,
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
   * Java evaluates the arguments left to right, so the wrappers are asked in field order, from
   * currency to the base parser. If one of them throws, the later ones are never asked and no
   * mapper is built. Every call repeats all ten lookups, so whether two mappers share a parser
   * depends only on what the wrappers return.
   */
  @Override
  public AuthorizationResponseMapper get() {
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), emvDataResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Unlike the parser factories, this returns a new factory on each call rather than a shared one,
   * because it has to hold the caller's wrappers; nothing is resolved yet.
   */
  public static AuthorizationResponseMapper_Factory create(
      Provider<Currency> currencyProvider, Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new AuthorizationResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, emvDataResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * Lets a caller that already has resolved values skip the wrappers. All ten parameters here have
   * distinct types, so an argument swapped in get() would be rejected at compile time.
   */
  public static AuthorizationResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      EmvDataResponseParser emvDataResponseParser, BaseResponseParser baseResponseParser) {
    return new AuthorizationResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, emvDataResponseParser, baseResponseParser);
  }
}
