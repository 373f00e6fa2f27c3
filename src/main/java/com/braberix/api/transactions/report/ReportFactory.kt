/*
 * Builds the text of a transaction summary report for a period. It queries aggregated sums and
 * counts from a transaction feed and turns them into a parameter map for the Report printer.
 * getReport splits the configured terminal serials into two groups and builds one RequestConfig
 * per group with getRequestConfig. It then fetches seven aggregates per group through
 * getDataFromApi. getParamsFromReportResult flattens those responses into translated labels and
 * currency-formatted values, using parseResults, convertKeyToReportResultParsed and
 * convertParsedResultToPrintableMap for the per-card-type rows. The class holds no state besides
 * the two API clients, so each getReport call issues fresh requests and builds a fresh map.
 */
package com.braberix.api.transactions.report

import com.braberix.api.printing.receipt.report.Report
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.ReportConfiguration
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.txnfeed.api.CountApi
import com.braberix.api.txnfeed.api.SumApi
import com.braberix.api.txnfeed.client.ApiException
import com.braberix.api.txnfeed.model.AggregateGroupedSumResult
import com.braberix.api.txnfeed.model.Currency
import com.braberix.api.txnfeed.model.CurrencyOpts
import com.braberix.api.txnfeed.model.Dummy
import com.braberix.api.txnfeed.model.Order
import com.braberix.api.txnfeed.model.RequestConfig
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Holds only the count and sum clients; all report data is fetched per getReport call and passed
 * between the private methods as arguments.
 */
internal class ReportFactory (private val countApi: CountApi, private val sumApi: SumApi) {

    /**
     * Capitalize first letter of each word.
     *
     * @param stringToCapitalize String to capitalize.
     * @return Capitalized string.
     */
    private fun capitalizeWords(stringToCapitalize: String): String {
        var returnText = ""
        // Splitting on a single space keeps empty pieces for consecutive spaces, so inner double
        // spaces survive while trim removes only the trailing space the loop adds and any outer
        // blanks; for example "visa  debit" becomes "Visa  Debit".
        val stringArray = stringToCapitalize.split(" ")
        for (text in stringArray) {
            returnText += "" + text.capitalize() + " "
        }
        return returnText.trim()
    }

    /**
     * @param key   Api response key.
     * @return      ReportResponseParsed
     */
    private fun convertKeyToReportResultParsed(key: String): ReportResponseParsed {
        // Rewrites a map-style key string into JSON before deserializing it. Tracing
        // "{cardTypeId=X, paymentCode=C}": the opening brace gains a quote, each "=" becomes a
        // quoted colon, ", " collapses to "," so no space leaks into the next key, every comma
        // becomes a quoted comma and the closing brace gains a quote, giving
        // {"cardTypeId":"X","paymentCode":"C"}. Every value becomes a JSON string, and the result
        // is valid only when keys and values contain no "=", ",", "{" or "}". The !! throws if the
        // converter returns null.
        return ConverterUtil.getModelObjectFromJSON(key
                .replace("{", "{\"", false)
                .replace("=", "\":\"", false)
                .replace(", ", ",", false)
                .replace(",","\",\"", false)
                .replace("}", "\"}", false)
                , ReportResponseParsed::class.java)!!
    }

    /**
     * Parse cards summary result to printable format.
     *
     * @param results               List of cards type.
     * @param configuration         Report configuration.
     * @return                      Printable docket of cards summary information.
     */
    private fun convertParsedResultToPrintableMap(
            results: List<ReportResponseParsed>,
            configuration: ReportConfiguration
    ): ArrayList<Map<String, String?>> {
        val resultMap = ArrayList<Map<String, String?>>()
        // Rows are ordered by cardTypeId, and compareBy puts a null id first; because the sort is
        // stable, rows that share an id keep the key-string order that parseResults produced.
        val results_sorted = results.sortedWith(compareBy { it.cardTypeId })
        if (results_sorted.isNotEmpty()) {
            for (parsed in results_sorted) {
                val lineMap = HashMap<String, String?>()
                val group =
                    (if (parsed.paymentCode == "C") "credit" else if (parsed.paymentCode == "D") "debit" else "").uppercase()
                // A missing card type becomes an empty string, so the label may start with a space
                // until capitalizeWords trims it. For cardTypeId "ABC" with code "D", and assuming
                // DEBIT translates to "Debit", this gives "Abc debit" and then "Abc Debit".
                val result = (parsed.cardTypeId ?: "").lowercase().capitalize() + " " +
                        I18n.translate(group, I18n.locale.toString()).lowercase()
                lineMap["GROUP"] = capitalizeWords(result)

                // totalCount and totalSum are set by parseResults from the aggregate row; a null
                // in either throws here.
                lineMap["COUNT"] = parsed.totalCount!!.toString()
                // Amounts are formatted in the report's configured currency, not in any currency
                // carried by the row.
                lineMap["AMOUNT"] = I18n.formatAmountForReport(
                        parsed.totalSum!!,
                        configuration.currency
                )
                resultMap.add(lineMap)
            }
            return resultMap
        }
        // With no grouped results the section still gets one row of dashes, so the report keeps a
        // placeholder line instead of an empty table.
        val lineMap = HashMap<String, String?>()
        lineMap["GROUP"] = "-"
        lineMap["COUNT"] = "-"
        lineMap["AMOUNT"] = "-"
        resultMap.add(lineMap)
        return resultMap
    }

    /**
     * Get the transaction history information from the API.
     *
     * @param requestConfig Transaction feed request configuration.
     * @return Report response instance, null if it throws an ApiException.
     */
    private fun getDataFromApi (requestConfig: RequestConfig) : ReportResponse?{
        val reportResponse: ReportResponse
        // The seven calls run in order with the same filter. The first ApiException abandons the
        // rest and the method returns null, discarding any aggregates already fetched. Exceptions
        // of other types are not caught and reach the caller.
        try {
            reportResponse = ReportResponse()
            // CARD SALES BY CARD TYPE
            // SUM from all sales(D,C) payouts
            reportResponse.cardSalesByCardType =
                    sumApi.getGrSumFieldForPayouts("amount", requestConfig, "cardTypeId,paymentCode", null, Order.ASC)

            // TOTAL SALES COUNT
            reportResponse.totalSalesCount =
                countApi.getPayoutsTxnsCount(requestConfig)

            // TOTALS SALES AMOUNT
            // SUM from all sales(D,C) payouts
            reportResponse.totalSalesAmount =
                    sumApi.getSumFieldForPayouts("amount", requestConfig)

            // CARD REFUND AND REVERSAL BY CARD TYPE
            // SUM from all refunds(D,C) and reversals
            reportResponse.cardRefundReversalByCardType =
                    sumApi.getGrSumFieldForRefsAndRevs("amount", requestConfig, "cardTypeId,paymentCode", null, Order.ASC)

            // TOTAL REFUND AND REVERSAL COUNT
            reportResponse.totalRefundReversalCount =
                    countApi.getRefsAndRevsTxnsCount(requestConfig)

            // TOTALS REFUND AND REVERSAL AMOUNT
            // SUM from all refunds(D,C) and reversals
            reportResponse.totalRefundReversalAmount =
                    sumApi.getSumFieldForRefsAndRevs("amount", requestConfig)

            //Total tips
            reportResponse.totalTipsAmount =
                    sumApi.getSumFieldForPayouts("tipAmount", requestConfig);

        } catch (e: ApiException) {
            Logger.error("ERROR getting transactions report: $e")
            return null
        }
        return reportResponse
    }

    /**
     * Parse report results and get a printable map.
     *
     * @param response Response result from the API.
     * @param configuration Report configuration.
     * @return Printable params map.
     */
    private fun getParamsFromReportResult(
        response: ReportResponse?,
        moToResponse: ReportResponse?,
        configuration: ReportConfiguration
    ): Map<String, Any> {

        val params = HashMap<String, Any>()
        // Every translation uses the current I18n locale, so the labels follow whichever locale is
        // set when the report is built.
        params["TITLE"] = I18n.translate(I18nStrings.REPORT, I18n.locale.toString())
        // DATETIME records when the report is generated, not any value from the API.
        params["DATETIME"] = Date()
        params["PERIOD"] = I18n.translate(I18nStrings.PERIOD, I18n.locale.toString())
        params["FROM_LABEL"] = I18n.translate(I18nStrings.FROM_LABEL, I18n.locale.toString())
        params["TO_LABEL"] = I18n.translate(I18nStrings.TO_LABEL, I18n.locale.toString())
        // Both period bounds must parse in getValidDatetime; otherwise building the params throws
        // before any section is filled.
        params["START_DATE"] = getValidDatetime(configuration.startDate)
        params["END_DATE"] = getValidDatetime(configuration.endDate)
        //card titles
        params["CARD_SALES_TITLE"] = I18n.translate(I18nStrings.CARD_SALES_TITLE, I18n.locale.toString())
        params["CARD_REFUND_REVERSAL_TITLE"] = I18n.translate(I18nStrings.CARD_REFUND_REVERSAL_TITLE, I18n.locale.toString())
        params["NET_SALES_TITLE"] = I18n.translate(I18nStrings.NET_SALES_TITLE, I18n.locale.toString())

        //labels
        params["CARD_TYPE_LABEL"] = I18n.translate(I18nStrings.CARD_TYPE, I18n.locale.toString())
        // The amount header carries the currency code in parentheses, so a label "Amount" with
        // alpha "EUR" gives "Amount(EUR)".
        params["AMOUNT_LABEL"] = I18n.translate(I18nStrings.AMOUNT_LABEL, I18n.locale.toString())+"("+configuration.currency.alpha+")"

        params["TIP_AMOUNT_LABEL"] = I18n.translate(I18nStrings.TIP_AMOUNT_LABEL, I18n.locale.toString())

        // These hold each section's net result for the combined total, which is computed only when
        // both sections are present.
        var allTotalNetSales = BigDecimal.ZERO
        var motoTotalNetSales = BigDecimal.ZERO
        val ZERO = BigDecimal.ZERO

        // The card-not-present section is filled only when a second response exists. getReport
        // passes null when no serial went into that group or when its API call failed.
        if (moToResponse != null) {
            params["CARD_NOT_PRESENT_TITLE"] = I18n.translate(I18nStrings.CARD_NOT_PRESENT_TITLE, I18n.locale.toString())
            // CARD SALES BY CARD TYPE
            var parsedResultList = moToResponse.cardSalesByCardType?.let { parseResults(it) }
            // A null grouped result leaves parsedResultList null and the !! throws, so any
            // non-null response is expected to carry both grouped results.
            params["MOTO_CARD_SALES_BY_CARD_TYPE"] = convertParsedResultToPrintableMap(parsedResultList!!, configuration)
            // CARD REFUND AND REVERSAL BY CARD TYPE
            parsedResultList = moToResponse.cardRefundReversalByCardType?.let { parseResults(it) }
            params["MOTO_CARD_REFS_AND_REVS_BY_CARD_TYPE"] =
                convertParsedResultToPrintableMap(parsedResultList!!, configuration)
            // MOTO NET SALES
            val totalCardSalesAmount: BigDecimal =  if (moToResponse.totalSalesAmount != null && moToResponse.totalSalesAmount!!.totalSum != null)  moToResponse.totalSalesAmount!!.totalSum  else ZERO
            val totalCardRefundReversalAmount: BigDecimal = if (moToResponse.totalRefundReversalAmount != null && moToResponse.totalRefundReversalAmount!!.totalSum != null) moToResponse.totalRefundReversalAmount!!.totalSum  else ZERO

            motoTotalNetSales = totalCardSalesAmount.subtract(totalCardRefundReversalAmount)
            params["MOTO_NET_SALES"] = I18n.formatAmountForReport(motoTotalNetSales, configuration.currency)
            //TOTAL SALES
            params["TOTAL_MOTO_CARD_SALES_AMOUNT"] = I18n.formatAmountForReport(totalCardSalesAmount, configuration.currency)
            // Counts are stored as returned rather than formatted, with a BigDecimal zero when
            // absent.
            params["TOTAL_MOTO_CARD_SALES_COUNT"] = if (moToResponse.totalSalesCount != null && moToResponse.totalSalesCount!!.totalCount != null) moToResponse.totalSalesCount!!.totalCount else ZERO
            //TOTAL REFUNDS AND REVERSALS
            params["TOTAL_MOTO_REFUNDS_AND_REVERSALS_AMOUNT"] = I18n.formatAmountForReport (totalCardRefundReversalAmount, configuration.currency)
            params["TOTAL_MOTO_REFUNDS_AND_REVERSALS_COUNT"] = if (moToResponse.totalRefundReversalCount != null && moToResponse.totalRefundReversalCount!!.totalCount != null) moToResponse.totalRefundReversalCount!!.totalCount else ZERO
            // TOTALS SALES
            params["TOTAL_MOTO_CARD_SALES_AMOUNT"] = I18n.formatAmountForReport (totalCardSalesAmount, configuration.currency)
            params["TOTAL_MOTO_CARD_SALES_COUNT"] = if (moToResponse.totalSalesCount != null && moToResponse.totalSalesCount!!.totalCount != null) moToResponse.totalSalesCount!!.totalCount else ZERO
            // TOTALS REFUNDS AND REVERSALS
            params["TOTAL_MOTO_REFUNDS_AND_REVERSALS_AMOUNT"] = I18n.formatAmountForReport (totalCardRefundReversalAmount, configuration.currency)
            params["TOTAL_MOTO_REFUNDS_AND_REVERSALS_COUNT"] = if (moToResponse.totalRefundReversalCount != null && moToResponse.totalRefundReversalCount!!.totalCount != null) moToResponse.totalRefundReversalCount!!.totalCount else ZERO
        }

        // The card-present section is filled only when the main request returned data.
        if (response != null) {
            params["CARD_PRESENT_TITLE"] = I18n.translate(I18nStrings.CARD_PRESENT_TITLE, I18n.locale.toString())
            // CARD SALES BY CARD TYPE
            var parsedResultList = response.cardSalesByCardType?.let { parseResults(it) }
            params["CARD_SALES_BY_CARD_TYPE"] = convertParsedResultToPrintableMap(parsedResultList!!, configuration)
            // CARD REFUND AND REVERSAL BY CARD TYPE
            parsedResultList = response.cardRefundReversalByCardType?.let { parseResults(it) }
            params["CARD_REFS_AND_REVS_BY_CARD_TYPE"] =
                convertParsedResultToPrintableMap(parsedResultList!!, configuration)
            // Total net label
            params["TOTAL_LABEL"] = I18n.translate(I18nStrings.TOTAL_AMOUNT_LABEL, I18n.locale.toString())

            //Net sales
            val totalCardSalesAmount: BigDecimal = if (response.totalSalesAmount != null && response.totalSalesAmount!!.totalSum != null) response.totalSalesAmount!!.totalSum  else ZERO
            val totalCardRefundReversalAmount: BigDecimal = if (response.totalRefundReversalAmount != null &&  response.totalRefundReversalAmount!!.totalSum != null)  response.totalRefundReversalAmount!!.totalSum  else ZERO

            // The same rule as the other section applies: with sales of 90.00 and refunds and
            // reversals of 0.00, the net is 90.00.
            val totalNetSales = totalCardSalesAmount.subtract(totalCardRefundReversalAmount)
            params["NET_SALES"] = I18n.formatAmountForReport(totalNetSales, configuration.currency)

            //total sales
            params["TOTAL_CARD_SALES_AMOUNT"] = I18n.formatAmountForReport (totalCardSalesAmount, configuration.currency)
            params["TOTAL_CARD_SALES_COUNT"] = if (response.totalSalesCount != null && response.totalSalesCount!!.totalCount != null)  response.totalSalesCount!!.totalCount else ZERO
            //total refund and reversals
            params["TOTAL_REFUNDS_AND_REVERSALS_AMOUNT"] = I18n.formatAmountForReport (totalCardRefundReversalAmount, configuration.currency)
            params["TOTAL_REFUNDS_AND_REVERSALS_COUNT"] = if (response.totalRefundReversalCount != null && response.totalRefundReversalCount!!.totalCount != null)  response.totalRefundReversalCount!!.totalCount else ZERO
            //total tips
            val tipsAmount: BigDecimal = if (response.totalTipsAmount != null && response.totalTipsAmount!!.totalSum != null) response.totalTipsAmount!!.totalSum else ZERO
            params["TIPS_AMOUNT"] = I18n.formatAmountForReport (tipsAmount, configuration.currency)
            // TOTALS SALES
            params["TOTAL_CARD_SALES_AMOUNT"] = I18n.formatAmountForReport (totalCardSalesAmount, configuration.currency)
            params["TOTAL_CARD_SALES_COUNT"] = if (response.totalSalesCount != null && response.totalSalesCount!!.totalCount != null)  response.totalSalesCount!!.totalCount else ZERO
            // TOTALS REFUNDS AND REVERSALS
            params["TOTAL_REFUNDS_AND_REVERSALS_AMOUNT"] = I18n.formatAmountForReport (totalCardRefundReversalAmount, configuration.currency)
            params["TOTAL_REFUNDS_AND_REVERSALS_COUNT"] = if (response.totalRefundReversalCount != null && response.totalRefundReversalCount!!.totalCount != null) response.totalRefundReversalCount!!.totalCount else ZERO
            //Total tips
            var totaltips : BigDecimal = ZERO
            if (response.totalTipsAmount != null && response.totalTipsAmount!!.totalSum != null)
                totaltips = response.totalTipsAmount!!.totalSum

            params["TIPS_AMOUNT"] = I18n.formatAmountForReport (totaltips, configuration.currency)

            //Total without tip label
            params["CURRENCY"] = configuration.currency
            params["TOTAL_WITHOUT_TIP_AMOUNT_LABEL"] =  I18n.translate(I18nStrings.TOTAL_WITHOUT_TIP_AMOUNT_LABEL, I18n.locale.toString())
            // Total without tips is sales minus tips, so sales of 150.00 with tips of 10.00 give
            // 140.00; refunds are not subtracted here.
            val totalWithoutTips = totalCardSalesAmount.subtract(totaltips)
            //Total without tip amount
            params["TOTAL_WITHOUT_TIP_AMOUNT"] = I18n.formatAmountForReport (totalWithoutTips,
                    configuration.currency)
            // Keeps this section's net result so the combined total can add it to the other
            // section's net.
            allTotalNetSales = totalNetSales

        }

        // The combined net adds both sections, so a card-present net of 130.00 and a
        // card-not-present net of 40.00 give 170.00.
        if (moToResponse != null && response != null) {
            params["TOTAL_NET_SALES_TITLE"] = I18n.translate(I18nStrings.TOTAL_NET_SALES_TITLE, I18n.locale.toString())

            val allNetSales = allTotalNetSales.add(motoTotalNetSales)
            params["ALL_TOTAL_NET_SALES"] = I18n.formatAmountForReport(allNetSales, configuration.currency)
        }

        // The error text is added only when both responses are missing; a single missing section
        // just leaves its keys out of the map.
        if (moToResponse == null && response == null) {
            params["ERROR"] = I18n.translate(I18nStrings.TXN_REPORT_ERROR, I18n.locale.toString())
        }

        return params
    }

    /**
     * Get request configuration to get transactions summary information.
     *
     * @param configuration         Report configuration.
     * @param currencyOpt           Currency format to calculate the total transaction summary values.
     * @param terminalSerialNumber  Terminal serial number to show filtered total.
     * @return                      Transaction request configuration.
     */
    private fun getRequestConfig(
            configuration: ReportConfiguration,
            currencyOpt: CurrencyOpts,
            terminalSerialNumber: List<String>
    ): RequestConfig {
        // Both requests built by getReport share these dates, time zone, currency options and
        // flags, and differ only in their serial list.
        val requestConfig = RequestConfig()
        requestConfig.startDate = configuration.startDate
        requestConfig.endDate = configuration.endDate
        requestConfig.timeZone = configuration.timeZone
        requestConfig.currencyOpts = currencyOpt
        // Dummy.INCLUDE and the three boolean flags decide which transactions the feed aggregates;
        // every count and sum in the report is taken under these same filters.
        requestConfig.dummy = Dummy.INCLUDE
        requestConfig.onlySuccessful = true
        requestConfig.discardDeclineCancellations = true
        requestConfig.discardAutoCancellations = true
        requestConfig.terminalSerialNumbers = terminalSerialNumber
        return requestConfig
    }

    /**
     * Get valid datetime from the API.
     *
     * @param date      String date from the API
     * @return          Date.
     */
    private fun getValidDatetime(date: String): Date {
        // Expects a digit string of at least 14 characters, laid out as year(4) month(2) day(2)
        // hour(2) minute(2) second(2). A shorter string throws StringIndexOutOfBoundsException and
        // non-digits throw NumberFormatException. The calendar uses the default time zone, not
        // configuration.timeZone.
        val cal = Calendar.getInstance()

        cal.set(Calendar.YEAR, date.substring(0, 4).toInt())
        // Calendar months count from zero, so "01" is stored as 0.
        cal.set(Calendar.MONTH, date.substring(4, 6).toInt() - 1)
        cal.set(Calendar.DATE, date.substring(6, 8).toInt())
        // A lenient Calendar rolls out-of-range fields over, so an hour of "24" moves the result
        // to the next day instead of failing.
        cal.set(Calendar.HOUR_OF_DAY, date.substring(8, 10).toInt())
        cal.set(Calendar.MINUTE, date.substring(10, 12).toInt())
        cal.set(Calendar.SECOND, date.substring(12, 14).toInt())
        // Milliseconds are cleared so the result does not carry the current time's fraction from
        // getInstance.
        cal.set(Calendar.MILLISECOND, 0)

        return cal.time
    }

    /**
     * Parse totalSum and totalCount of the giving Aggregate result.
     *
     * @param cardSalesByCardType       Calculated aggregate card transactions.
     * @return                          Parsed values list.
     */
    private fun parseResults(cardSalesByCardType: AggregateGroupedSumResult): List<ReportResponseParsed> {
        val results = ArrayList<ReportResponseParsed>()

        // Sorting by the key string gives a fixed order, which the stable re-sort by cardTypeId in
        // convertParsedResultToPrintableMap keeps for equal ids.
        for (result in cardSalesByCardType.results.sortedWith(compareBy {it.key.toString()})) {
            val parsed = convertKeyToReportResultParsed(result.key.toString())
            // The sum and count come from the aggregate row rather than the decoded key, so the
            // key supplies only the grouping fields.
            parsed.totalSum = result.totalSum
            parsed.totalCount = result.count
            results.add(parsed)
        }

        return results
    }

    /**
     * Generate payments report printable file.
     *
     * @param configuration Report configuration.
     * @return Payments report printable file.
     */
    fun getReport(
            configuration: ReportConfiguration
    ): String {
        val terminalSerials = ArrayList<String>()
        val motoTerminalSerials = ArrayList<String>()

        // Separate MOTO devices by their serial number
        if (configuration.terminalSerialNumber != null) {
            for (serial in configuration.terminalSerialNumber!!) {
                // Serials starting with "VT" go to the card-not-present group and all others to
                // the main group; when no serials are configured both lists stay empty.
                if (serial.startsWith("VT")) {
                    motoTerminalSerials.add(serial)
                } else {
                    terminalSerials.add(serial)
                }
            }
        }
        // Add currency options for the request configuration
        val currencyOpt = CurrencyOpts()
        // Currency.valueOf throws IllegalArgumentException when the alpha code is not a constant
        // name in the Currency enum. The same CurrencyOpts instance is shared by both requests.
        currencyOpt.currency = Currency.valueOf(configuration.currency.alpha)
        currencyOpt.nullCurrency = false
        //Get other transaction information
        val requestConfig = getRequestConfig(configuration, currencyOpt, terminalSerials)
        // The main request always runs, even when every serial went to the other group, in which
        // case its serial list is empty.
        val response = getDataFromApi(requestConfig)

        // Get moto devices transaction information
        val allResultsMap = if (motoTerminalSerials.isNotEmpty()) {
            // The second request runs only when at least one serial went to that group; otherwise
            // null is passed and the card-not-present section is left out entirely.
            val motoRequestConfig = getRequestConfig(configuration, currencyOpt, motoTerminalSerials)
            val moToResponse = getDataFromApi(motoRequestConfig)
            getParamsFromReportResult(response, moToResponse, configuration)
        } else {
            getParamsFromReportResult(response, null, configuration)
        }

        // Start the print report process.
        val reportFormat = Report(allResultsMap)
        // A null report string is returned as an empty string, so callers never receive null.
        return reportFormat.reportStr ?: ""
    }
}
