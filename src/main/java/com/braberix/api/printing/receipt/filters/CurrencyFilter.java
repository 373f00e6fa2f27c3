/*
 * Receipt template filter named "currency" that formats a string amount with a currency code,
 * using the merchant locale fixed at construction.
 */
package com.braberix.api.printing.receipt.filters;

import com.braberix.api.shared.Util;
import com.braberix.api.shared.i18n.I18n;

import java.util.Locale;

import app.template.mustache.TemplateContext;

import templatefilters.FilterArguments;
import templatefilters.TemplateFilter;

public class CurrencyFilter extends TemplateFilter {

    private Locale merchantLocale;

    public CurrencyFilter(Locale merchantLocale){
        this.merchantLocale = merchantLocale;
    }

    @Override
    public String getFilterName() {
        return "currency";
    }

    @Override
    public Object transformObject(TemplateContext context, Object input, FilterArguments arguments) {
        // Non-string input, including null, yields an inline error text instead of throwing, so
        // rendering continues with that text as the value.
        if (!(input instanceof String)) {
            return "ERR: Not a java.lang.String";
        }
        String[] args = arguments.evaluate(context);
        // The argument is used only when exactly one non-blank value is given. No arguments, two
        // arguments or a blank one all fall back to USD.
        String currency = (args != null && args.length == 1 && Util.isNotBlank(args[0])) ? args[0] : "USD";
        return I18n.formatCurrencyCodeUsingLocale(input.toString(), currency, merchantLocale);
    }
}
