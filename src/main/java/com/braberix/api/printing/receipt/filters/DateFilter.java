/*
 * Receipt template filter named "date" that renders a java.util.Date through I18n.formatDate. Any
 * other input type, including null, returns an inline error string instead of throwing.
 */
package com.braberix.api.printing.receipt.filters;

import com.braberix.api.shared.i18n.I18n;

import java.util.Date;

import app.template.mustache.TemplateContext;

import templatefilters.FilterArguments;
import templatefilters.TemplateFilter;

public class DateFilter extends TemplateFilter {

    @Override
    public String getFilterName() {
        return "date";
    }

    @Override
    public Object transformObject(TemplateContext context, Object input, FilterArguments arguments) {
        if (!(input instanceof Date)) {
            return "ERR: Not a java.util.Date";
        }
        return I18n.formatDate((Date) input);
    }
}
