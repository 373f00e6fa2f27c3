/*
 * Builds ReversalResponseMapper objects from a Currency, an amount String and six parser objects.
 * Unlike the payment and refund factories, it takes no ActionCodeResponseParser, and its order
 * differs: the base parser comes before the approval code parser, and the ReversalResponseParser
 * comes last. create wraps nine g references in a factory. get() reads each reference once and
 * passes the values through newInstance to the mapper constructor.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ReversalResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.shared.Currency;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReversalResponseMapper_Factory implements Factory<ReversalResponseMapper> {
  private final Provider<Currency> currencyProvider;

  private final Provider<String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  /**
   * Declared, stored and read in the seventh slot, ahead of the approval code source. In the
   * payment and refund factories the base parser comes last instead.
   */
  private final Provider<BaseResponseParser> baseResponseParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  private final Provider<ReversalResponseParser> reversalResponseParserProvider;

  /**
   * Stores the nine sources exactly as given. The order here mirrors create and must stay aligned
   * with it.
   */
  private ReversalResponseMapper_Factory(Provider<Currency> currencyProvider, Provider<String> amountProvider, Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider, Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider, Provider<CardPresentResponseParser> cardPresentResponseParserProvider, Provider<TransactionIDResponserParser> transactionIDResponserParserProvider, Provider<BaseResponseParser> baseResponseParserProvider, Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider, Provider<ReversalResponseParser> reversalResponseParserProvider) {
    this.currencyProvider = currencyProvider;
    this.amountProvider = amountProvider;
    this.monetaryResponseResponseParserProvider = monetaryResponseResponseParserProvider;
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.reversalResponseParserProvider = reversalResponseParserProvider;
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory. No argument is
   * checked for null.
   */
  public static ReversalResponseMapper_Factory create(Provider<Currency> currencyProvider,
      Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<ReversalResponseParser> reversalResponseParserProvider) {
    return new ReversalResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, transactionIDResponserParserProvider, baseResponseParserProvider, approvalCodeResponseParserProvider, reversalResponseParserProvider);
  }

  /**
   * Forwards its nine arguments to the mapper constructor in the same order, with no checks.
   * Callers that already hold the values can use it directly instead of a factory.
   */
  public static ReversalResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      BaseResponseParser baseResponseParser,
      ApprovalCodeResponseParser approvalCodeResponseParser,
      ReversalResponseParser reversalResponseParser) {
    return new ReversalResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, transactionIDResponserParser, baseResponseParser, approvalCodeResponseParser, reversalResponseParser);
  }

  @Override
  public ReversalResponseMapper get() {
    // Calls each of the nine sources once per invocation, left to right, so one get() makes nine
    // g.get() calls and yields one new mapper. If any source throws, the later ones are skipped
    // and nothing is returned.
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), transactionIDResponserParserProvider.get(), baseResponseParserProvider.get(), approvalCodeResponseParserProvider.get(), reversalResponseParserProvider.get());
  }
}
