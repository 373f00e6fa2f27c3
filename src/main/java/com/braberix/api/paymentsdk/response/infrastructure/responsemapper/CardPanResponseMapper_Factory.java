/*
 * Builds CardPanResponseMapper objects from six wrapped response parsers, all imported from the
 * responseparser package. create() stores the wrappers, and get() resolves each one and hands the
 * results to newInstance(), which calls the mapper's constructor. Unlike the authorization and
 * pre-authorization factories in this package, it takes no currency, amount, approval-code or
 * EMV-data input, and it adds a CardPanResponseParser.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPanResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardPanResponseMapper_Factory implements Factory<CardPanResponseMapper> {
  /**
   * The field order matches the constructor parameters and the get() arguments, so adding a parser
   * means changing all of them, plus create() and newInstance(), at the same position.
   */
  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<CardPanResponseParser> cardPanResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so instances come only from create(). The wrappers are kept as given, and a null one
   * fails only when get() calls it.
   */
  private CardPanResponseMapper_Factory(
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardPanResponseParser> cardPanResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.cardPanResponseParserProvider = cardPanResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Arguments are evaluated left to right, so the wrappers are asked in field order. An exception
   * from one stops the rest and no mapper is returned. Each call asks all six again.
   */
  @Override
  public CardPanResponseMapper get() {
    return newInstance(baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), cardPanResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), baseResponseParserProvider.get());
  }

  /**
   * Returns a new factory per call because it must keep the caller's wrappers; no parser is
   * resolved until get().
   */
  public static CardPanResponseMapper_Factory create(
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardPanResponseParser> cardPanResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new CardPanResponseMapper_Factory(baseFinancialResponseParserProvider, cardPresentResponseParserProvider, cardPanResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, baseResponseParserProvider);
  }

  /**
   * A direct path for callers that already hold the parsers. The six parameter types all differ,
   * so a misordered argument in get() is rejected at compile time rather than silently mixing up
   * parsers.
   */
  public static CardPanResponseMapper newInstance(
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      CardPanResponseParser cardPanResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      BaseResponseParser baseResponseParser) {
    return new CardPanResponseMapper(baseFinancialResponseParser, cardPresentResponseParser, cardPanResponseParser, actionCodeResponseParser, transactionIDResponserParser, baseResponseParser);
  }
}
