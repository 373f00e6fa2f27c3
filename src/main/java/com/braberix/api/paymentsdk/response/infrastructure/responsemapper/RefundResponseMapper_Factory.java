/*
 * Produces RefundResponseMapper objects from a Currency, an amount String and nine parser objects.
 * That is two more than the payment factory: a RefundResponseParser placed after the action code
 * parser, and an EmvDataResponseParser placed after the approval code parser. The constructor is
 * private, so create is the only way in, and it stores eleven g references. get() reads each
 * reference once and passes the eleven results to newInstance, which forwards them to the mapper
 * constructor in the same order.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper;

import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.RefundResponseParser;
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser;
import com.braberix.api.shared.Currency;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefundResponseMapper_Factory implements Factory<RefundResponseMapper> {
  private final Provider<Currency> currencyProvider;

  private final Provider<String> amountProvider;

  private final Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider;

  private final Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider;

  private final Provider<CardPresentResponseParser> cardPresentResponseParserProvider;

  private final Provider<ActionCodeResponseParser> actionCodeResponseParserProvider;

  /**
   * Sits between the action code and transaction ID sources in every parameter list of this class.
   * Keeping that position matters because values are passed purely by position.
   */
  private final Provider<RefundResponseParser> refundResponseParserProvider;

  private final Provider<TransactionIDResponserParser> transactionIDResponserParserProvider;

  private final Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider;

  /**
   * Read after the approval code source and before the base parser source, which matches its slot
   * in newInstance and in the mapper constructor.
   */
  private final Provider<EmvDataResponseParser> emvDataResponseParserProvider;

  private final Provider<BaseResponseParser> baseResponseParserProvider;

  /**
   * Takes the eleven sources in the same order as create and stores them unchanged. Nothing checks
   * for null here, so a null g fails only when get() is called.
   */
  private RefundResponseMapper_Factory(Provider<Currency> currencyProvider, Provider<String> amountProvider, Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider, Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider, Provider<CardPresentResponseParser> cardPresentResponseParserProvider, Provider<ActionCodeResponseParser> actionCodeResponseParserProvider, Provider<RefundResponseParser> refundResponseParserProvider, Provider<TransactionIDResponserParser> transactionIDResponserParserProvider, Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider, Provider<EmvDataResponseParser> emvDataResponseParserProvider, Provider<BaseResponseParser> baseResponseParserProvider) {
    this.currencyProvider = currencyProvider;
    this.amountProvider = amountProvider;
    this.monetaryResponseResponseParserProvider = monetaryResponseResponseParserProvider;
    this.baseFinancialResponseParserProvider = baseFinancialResponseParserProvider;
    this.cardPresentResponseParserProvider = cardPresentResponseParserProvider;
    this.actionCodeResponseParserProvider = actionCodeResponseParserProvider;
    this.refundResponseParserProvider = refundResponseParserProvider;
    this.transactionIDResponserParserProvider = transactionIDResponserParserProvider;
    this.approvalCodeResponseParserProvider = approvalCodeResponseParserProvider;
    this.emvDataResponseParserProvider = emvDataResponseParserProvider;
    this.baseResponseParserProvider = baseResponseParserProvider;
  }

  /**
   * Returns a new factory on each call. The factory holds no state beyond these final references.
   */
  public static RefundResponseMapper_Factory create(Provider<Currency> currencyProvider,
      Provider<String> amountProvider,
      Provider<MonetaryResponseResponseParser> monetaryResponseResponseParserProvider,
      Provider<BaseFinancialResponseParser> baseFinancialResponseParserProvider,
      Provider<CardPresentResponseParser> cardPresentResponseParserProvider,
      Provider<ActionCodeResponseParser> actionCodeResponseParserProvider,
      Provider<RefundResponseParser> refundResponseParserProvider,
      Provider<TransactionIDResponserParser> transactionIDResponserParserProvider,
      Provider<ApprovalCodeResponseParser> approvalCodeResponseParserProvider,
      Provider<EmvDataResponseParser> emvDataResponseParserProvider,
      Provider<BaseResponseParser> baseResponseParserProvider) {
    return new RefundResponseMapper_Factory(currencyProvider, amountProvider, monetaryResponseResponseParserProvider, baseFinancialResponseParserProvider, cardPresentResponseParserProvider, actionCodeResponseParserProvider, refundResponseParserProvider, transactionIDResponserParserProvider, approvalCodeResponseParserProvider, emvDataResponseParserProvider, baseResponseParserProvider);
  }

  /**
   * The approval code parser arrives here under the name codeResponseParser and goes to the mapper
   * in ninth position, between the transaction ID parser and the EMV data parser. No value is
   * checked or converted before the constructor call.
   */
  public static RefundResponseMapper newInstance(Currency currency, String amount,
      MonetaryResponseResponseParser monetaryResponseResponseParser,
      BaseFinancialResponseParser baseFinancialResponseParser,
      CardPresentResponseParser cardPresentResponseParser,
      ActionCodeResponseParser actionCodeResponseParser,
      RefundResponseParser refundResponseParser,
      TransactionIDResponserParser transactionIDResponserParser,
      ApprovalCodeResponseParser codeResponseParser,
      EmvDataResponseParser emvDataResponseParser,
      BaseResponseParser baseResponseParser) {
    return new RefundResponseMapper(currency, amount, monetaryResponseResponseParser, baseFinancialResponseParser, cardPresentResponseParser, actionCodeResponseParser, refundResponseParser, transactionIDResponserParser, codeResponseParser, emvDataResponseParser, baseResponseParser);
  }

  @Override
  public RefundResponseMapper get() {
    // Each call makes eleven g.get() calls, left to right, and returns a fresh
    // RefundResponseMapper, so three calls give three separate mappers and thirty-three g.get()
    // calls. An exception from any source aborts the call before the mapper is built.
    return newInstance(currencyProvider.get(), amountProvider.get(), monetaryResponseResponseParserProvider.get(), baseFinancialResponseParserProvider.get(), cardPresentResponseParserProvider.get(), actionCodeResponseParserProvider.get(), refundResponseParserProvider.get(), transactionIDResponserParserProvider.get(), approvalCodeResponseParserProvider.get(), emvDataResponseParserProvider.get(), baseResponseParserProvider.get());
  }
}
