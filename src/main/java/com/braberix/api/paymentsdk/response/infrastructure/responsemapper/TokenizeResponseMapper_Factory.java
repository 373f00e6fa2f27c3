/*
 * Builds TokenizeResponseMapper objects from six parser objects, one of them a
 * CardTokenResponseParser. Unlike the other mapper factories here, it takes no Currency and no
 * amount String. create stores a g for each parser, and get() reads each one once and forwards the
 * values through newInstance to the mapper constructor.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizeResponseMapper_Factory implements Factory<TokenizeResponseMapper> {
  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  /**
   * Read third, between the card present and action code sources, which matches its slot in
   * newInstance and in the mapper constructor.
   */
  private final Provider<CardTokenResponseParser> cardTokenResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Private, so create is the only way in. The six references are stored as given and never
   * reassigned.
   */
  private TokenizeResponseMapper_Factory(Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider, Provider<CardPresentResponseParser> cardPresentResponseParserProvider, Provider<CardTokenResponseParser> cardTokenResponseParserProvider, Provider<ActionCodeResponseParser> actionCodeResponseParserProvider, Provider<TransactionIDResponserParser> transactionIDResponserParserProvider, Provider<BaseResponseParser> baseResponseParserProvider) {
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.cardTokenResponseParserProvider = cardTokenResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * No null check is done here, so a null g only fails later, when get() calls it.
   */
  public static TokenizeResponseMapper_Factory create(
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new TokenizeResponseMapper_Factory(baseFinancialResponseParserProvider, cardPresentResponseParserProvider, cardTokenResponseParserProvider, actionCodeResponseParserProvider, transactionIDResponserParserProvider, baseResponseParserProvider);
  }

  /**
   * Passes its six arguments on unchanged. It can be called without a factory when the parsers are
   * already at hand.
   */
  public static TokenizeResponseMapper newInstance(
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      CardTokenResponseParser cardTokenResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      BaseResponseParser baseResponseParser) {
    return new TokenizeResponseMapper(baseFinancialResponseParser, cardPresentResponseParser, cardTokenResponseParser, actionCodeResponseParser, transactionIDResponserParser, baseResponseParser);
  }

  @Override
  public TokenizeResponseMapper get() {
    // One call runs six g.get() calls left to right and returns a new mapper, so calling it twice
    // gives two distinct mappers. An exception from any source stops the call before the mapper
    // exists.
    return newInstance(baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), cardTokenResponseParserProvider.get(), actionCodeResponseParserProvider.get(), transactionIDResponserParserProvider.get(), baseResponseParserProvider.get());
  }
}
