/*
 * Builds a TokenizedAuthorizationResponseMapper from eleven inputs: a Currency, an amount string
 * and nine response parsers. create() stores one g for each input in a final field. Each later
 * call to get() reads every g in turn and hands the results to newInstance, which calls the
 * mapper's constructor with them in the same order. newInstance can also be called directly with
 * ready values, skipping the stored g fields. Unlike the payment factory in this package, this one
 * also supplies an EmvDataResponseParser.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.shared.Currency;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizedAuthorizationResponseMapper_Factory implements Factory<TokenizedAuthorizationResponseMapper> {
  /**
   * Currency and amount are held as g fields like the parsers, so their values are read at each
   * get() call rather than fixed when create() runs.
   */
  private final Provider<com.braberix.api.shared.Currency> currencyProvider;

  private final Provider<java.lang.String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<CardTokenResponseParser> cardTokenResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  /**
   * EmvDataResponseParser is the one input this factory has that the payment factory lacks; it
   * goes tenth, just before the base parser, in every argument list here.
   */
  private final Provider<EmvDataResponseParser> emvDataResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so create() is the only way to obtain a factory. Each argument is stored as given
   * with no null check, so a null g surfaces only later, as a NullPointerException when get()
   * dereferences it.
   */
  private TokenizedAuthorizationResponseMapper_Factory(
      Provider<com.braberix.api.shared.Currency> currencyProvider,
      Provider<java.lang.String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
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
    this.cardTokenResponseParserProvider = cardTokenResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.emvDataResponseParserProvider = emvDataResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Builds a fresh mapper on every call, since newInstance always uses new; nothing is cached in
   * this factory between calls.
   */
  @Override
  public TokenizedAuthorizationResponseMapper get() {
    // Java evaluates these arguments left to right, so currencyProvider is read first and
    // baseResponseParserProvider last; if any get() throws, the g fields after it are not read and
    // no mapper is built.
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), cardTokenResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), emvDataResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Static entry point that wraps the eleven g arguments in a new factory without reading any of
   * them; reading is deferred until get().
   */
  public static TokenizedAuthorizationResponseMapper_Factory create(
      Provider<com.braberix.api.shared.Currency> currencyProvider,
      Provider<java.lang.String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new TokenizedAuthorizationResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, cardTokenResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, emvDataResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * Takes already-resolved values, so callers that hold them can build a mapper without any g; the
   * parameter order here is the one get() must follow when forwarding.
   */
  public static TokenizedAuthorizationResponseMapper newInstance(
      com.braberix.api.shared.Currency currency, java.lang.String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      CardTokenResponseParser cardTokenResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      EmvDataResponseParser emvDataResponseParser, BaseResponseParser baseResponseParser) {
    // Passes all eleven values through unchanged and unchecked, so any null argument reaches the
    // mapper's constructor as is.
    return new TokenizedAuthorizationResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, cardTokenResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, emvDataResponseParser, baseResponseParser);
  }
}
