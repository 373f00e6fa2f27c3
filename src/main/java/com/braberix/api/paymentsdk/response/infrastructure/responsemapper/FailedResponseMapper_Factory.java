/*
 * Builds FailedResponseMapper objects from only two wrapped parsers, the base financial parser and
 * the base response parser, which every other mapper factory here also takes. create() stores the
 * two wrappers, and each get() resolves both and passes them to newInstance().
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FailedResponseMapper_Factory implements Factory<FailedResponseMapper> {
  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  private FailedResponseMapper_Factory(
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * The base financial wrapper is asked first; if it throws, the base wrapper is never asked and
   * no mapper is built.
   */
  @Override
  public FailedResponseMapper get() {
    return newInstance(baseFinancialResponseParserProvider.get(), baseResponseParserProvider.get());
  }

  public static FailedResponseMapper_Factory create(
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new FailedResponseMapper_Factory(baseFinancialResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * For callers already holding both parsers. The two parameters differ in type, so swapping them
   * fails to compile.
   */
  public static FailedResponseMapper newInstance(
      BaseFinancialResponseParser baseFinancialResponseParser,
      BaseResponseParser baseResponseParser) {
    return new FailedResponseMapper(baseFinancialResponseParser, baseResponseParser);
  }
}
