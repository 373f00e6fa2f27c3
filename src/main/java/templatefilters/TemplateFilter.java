/*
 * A filter a template applies to a value, named in the template after a pipe: {$AMOUNT|currency(EUR)}.
 */
package templatefilters;

import app.template.mustache.TemplateContext;

public abstract class TemplateFilter {

    /** The name the template calls the filter by. */
    public abstract String getFilterName();

    /** The value to write instead of the input. */
    public abstract Object transformObject(TemplateContext context, Object input, FilterArguments arguments);
}
