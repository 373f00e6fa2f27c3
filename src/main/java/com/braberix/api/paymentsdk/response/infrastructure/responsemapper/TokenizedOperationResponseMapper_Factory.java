/*
 * Builds a TokenizedOperationResponseMapper from just three parsers (base, card token, card
 * present), with no currency or amount. create() stores a g for each in a final field. get() reads
 * all three in that order and passes the values to newInstance, which calls the mapper's
 * constructor.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizedOperationResponseMapper_Factory implements Factory<TokenizedOperationResponseMapper> {
  private final Provider<BaseResponseParser> baseResponseParserProvider;

  private final Provider<CardTokenResponseParser> cardTokenResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private TokenizedOperationResponseMapper_Factory(
      Provider<BaseResponseParser> baseResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider) {
    this.baseResponseParserProvider = baseResponseParserProvider;
    this.cardTokenResponseParserProvider = cardTokenResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
  }

  @Override
  public TokenizedOperationResponseMapper get() {
    // Arguments are evaluated left to right, so the base parser is read first; a new mapper
    // results from every call.
    return newInstance(baseResponseParserProvider.get(), cardTokenResponseParserProvider.get(), cardPresentResponseParserProvider.get());
  }

  public static TokenizedOperationResponseMapper_Factory create(
      Provider<BaseResponseParser> baseResponseParserProvider,
      Provider<CardTokenResponseParser> cardTokenResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider) {
    return new TokenizedOperationResponseMapper_Factory(baseResponseParserProvider, cardTokenResponseParserProvider, cardPresentResponseParserProvider);
  }

  /**
   * Here card token comes before card present, the reverse of the payment and authorization
   * factories, so keep argument positions aligned when editing.
   */
  public static TokenizedOperationResponseMapper newInstance(
      BaseResponseParser baseResponseParser, CardTokenResponseParser cardTokenResponseParser,
      CardPresentResponseParser cardPresentResponseParser) {
    return new TokenizedOperationResponseMapper(baseResponseParser, cardTokenResponseParser, cardPresentResponseParser);
  }
}
