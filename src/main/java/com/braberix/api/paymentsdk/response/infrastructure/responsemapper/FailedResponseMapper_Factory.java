/*
 * Builds FailedResponseMapper objects from only two wrapped parsers, the base financial parser and
 * the base response parser, which every other mapper factory here also takes. create() stores the
 * two wrappers, and each get() resolves both and passes them to newInstance().
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;

import ng.c;
import ng.g;

public final class FailedResponseMapper_Factory implements c<FailedResponseMapper> {
  private final g<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final g<BaseResponseParser> baseResponseParserProvider;

  private FailedResponseMapper_Factory(
      g<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      g<BaseResponseParser> baseResponseParserProvider) {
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
      g<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      g<BaseResponseParser> baseResponseParserProvider) {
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
