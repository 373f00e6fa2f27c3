/*
 * Receipt template filter named "i18n" that passes a string through I18n.translate. Non-string or
 * null input returns an inline error string rather than a translation.
 */
package com.braberix.api.printing.receipt.filters;

import com.braberix.api.shared.i18n.I18n;

import app.template.mustache.TemplateContext;

import templatefilters.FilterArguments;
import templatefilters.TemplateFilter;

public class TranslateFilter extends TemplateFilter {

    @Override
    public String getFilterName() {
        return "i18n";
    }

    @Override
    public Object transformObject(TemplateContext context, Object input, FilterArguments arguments) {
        if (!(input instanceof String)) {
            return "ERR: Not a java.lang.String";
        }
        return I18n.translate((String) input);
    }
}
