/*
 * Renders the transaction report by loading transaction_report.html from the classpath and filling
 * it with the caller's parameters through the template engine. Currency, date, time and
 * translation filters are registered first. Rendering runs once in the constructor, so reportStr
 * already holds the finished text when construction returns.
 */
package com.braberix.api.printing.receipt.report

import com.braberix.api.printing.receipt.filters.CurrencyFilter
import com.braberix.api.printing.receipt.filters.DateFilter
import com.braberix.api.printing.receipt.filters.TimeFilter
import com.braberix.api.printing.receipt.filters.TranslateFilter
import com.braberix.api.shared.i18n.I18n
import template.TemplateBuilder

class Report(params: Map<String, Any>) {

    /**
     * Dereferenced with !! in renderReport, so a null loader makes construction throw.
     */
    private var classLoader: ClassLoader? = Report::class.java.classLoader
    var reportStr: String? = ""

    init {
        reportStr = renderReport(params)
    }

    private fun renderReport(params: Map<String, Any>): String {
        // If the resource cannot be found, the chained call on the stream fails and construction
        // throws; use closes the reader either way.
        return classLoader!!.getResourceAsStream("transaction_report.html")
            .bufferedReader()
            .use {
                val template = it.readText()
                val templateBuilder = TemplateBuilder().apply {
                    // The locale is read from I18n at render time, so currency formatting follows
                    // whatever locale is current when the Report is built.
                    addFilter(CurrencyFilter(I18n.locale))
                    addFilter(DateFilter())
                    addFilter(TimeFilter())
                    addFilter(TranslateFilter())
                }
                val templateContext = templateBuilder.makeChunk()
                templateContext.setTemplate(template)
                templateContext.render(params)
                // The rendered output is read back through toString after render has filled the
                // chunk.
                templateContext.toString()
            }
    }
}
