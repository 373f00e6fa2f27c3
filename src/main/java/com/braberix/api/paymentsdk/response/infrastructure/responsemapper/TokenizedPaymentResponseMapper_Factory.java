/*
 * Builds a TokenizedPaymentResponseMapper from ten inputs: a Currency, an amount string and eight
 * response parsers. create() wraps one g per input in a new factory. Each get() reads every g and
 * forwards the results to newInstance, which passes them in the same order to the mapper's
 * constructor. Its inputs match the authorization factory in this package except that no
 * EmvDataResponseParser is taken, so the approval-code parser sits directly before the base
 * parser. newInstance can also be called on its own with values already in hand.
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

public final class TokenizedPaymentResponseMapper_Factory implements Factory<TokenizedPaymentResponseMapper> {
  private final Provider<com.braberix.api.shared.Currency> currencyProvider;

  /**
   * The amount travels as a String, not a number; this factory neither parses nor validates it,
   * and reads it afresh from amountProvider on each get().
   */
  private final Provider<java.lang.String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<CardTokenResponseParser> cardTokenResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  /**
   * Ninth input; in the authorization factory the EmvDataResponseParser follows it, but here the
   * base parser comes straight after.
   */
  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so instances come only from create(). Every g is kept as given, and a null one fails
   * only when get() calls it.
   */
  private TokenizedPaymentResponseMapper_Factory(
      Provider<com.braberix.api.shared.Currency> currencyProvider,
      Provider<java.lang.String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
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
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Each call reads all ten g fields left to right, currency first, and returns a new mapper; if
   * one get() throws, those after it are skipped and nothing is built.
   */
  @Override
  public TokenizedPaymentResponseMapper get() {
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), cardTokenResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Creates the factory without touching any g, so failures in the inputs show up at get() time,
   * not here.
   */
  public static TokenizedPaymentResponseMapper_Factory create(
      Provider<com.braberix.api.shared.Currency> currencyProvider,
      Provider<java.lang.String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new TokenizedPaymentResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, cardTokenResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * Static path that needs no g: the values go straight into the mapper's constructor, unchecked,
   * in this order.
   */
  public static TokenizedPaymentResponseMapper newInstance(
      com.braberix.api.shared.Currency currency, java.lang.String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      CardTokenResponseParser cardTokenResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser approvalCodeResponseParser, BaseResponseParser baseResponseParser) {
    // Uses new, so every call yields a distinct mapper even when the inputs are the same objects.
    return new TokenizedPaymentResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, cardTokenResponseParser, actionCodeResponseParser, transactionIDResponserParser, approvalCodeResponseParser, baseResponseParser);
  }
}
