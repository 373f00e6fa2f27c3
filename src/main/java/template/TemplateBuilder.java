/*
 * Sets up templates: registers the filters they may use and makes contexts to render them in.
 */
package template;

import java.util.LinkedHashMap;
import java.util.Map;

import app.template.mustache.TemplateContext;
import templatefilters.TemplateFilter;

public class TemplateBuilder {
    private final Map<String, TemplateFilter> filters = new LinkedHashMap<>();

    /** Registers a filter under its name; a later filter of the same name replaces the earlier. */
    public TemplateBuilder addFilter(TemplateFilter filter) {
        filters.put(filter.getFilterName(), filter);
        return this;
    }

    /** A new, empty context that knows the registered filters. */
    public TemplateContext makeChunk() {
        return new TemplateContext(filters);
    }
}
