/*
 * Receipt template filter named "time" that renders a java.util.Date through I18n.formatTime. Any
 * other input type, including null, returns an inline error string instead of throwing.
 */
package com.braberix.api.printing.receipt.filters;

import com.braberix.api.shared.i18n.I18n;

import java.util.Date;

import app.template.mustache.TemplateContext;

import templatefilters.FilterArguments;
import templatefilters.TemplateFilter;

public class TimeFilter extends TemplateFilter {

    @Override
    public String getFilterName() {
        return "time";
    }

    @Override
    public Object transformObject(TemplateContext context, Object input, FilterArguments arguments) {
        if (!(input instanceof Date)) {
            return "ERR: Not a java.util.Date";
        }
        return I18n.formatTime((Date) input);
    }
}
