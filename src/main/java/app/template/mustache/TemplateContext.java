/*
 * A template with the values it is rendered with. The template marks values as {$NAME}, passes a
 * value through filters with {$NAME|filter} or {$NAME|filter(arg,...)}, and keeps or drops a part
 * with {% if $NAME %}...{% else %}...{% endif %} (a value counts as set unless it is missing, null,
 * false or empty). toString renders the template with the values given so far.
 */
package app.template.mustache;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import templatefilters.FilterArguments;
import templatefilters.TemplateFilter;

public class TemplateContext {
    private static final Pattern VALUE = Pattern.compile("\\{\\$([A-Za-z0-9_.]+)((?:\\|[A-Za-z0-9_]+(?:\\([^)]*\\))?)*)}");
    private static final Pattern FILTER = Pattern.compile("\\|([A-Za-z0-9_]+)(?:\\(([^)]*)\\))?");
    private static final Pattern IF_BLOCK = Pattern.compile(
            "\\{%\\s*if\\s+\\$([A-Za-z0-9_.]+)\\s*%}((?:(?!\\{%\\s*if\\b).)*?)(?:\\{%\\s*else\\s*%}((?:(?!\\{%\\s*if\\b).)*?))?\\{%\\s*endif\\s*%}",
            Pattern.DOTALL);

    private final Map<String, TemplateFilter> filters;
    private final Map<String, Object> values = new HashMap<>();
    private String template = "";

    public TemplateContext(Map<String, TemplateFilter> filters) {
        this.filters = filters;
    }

    public void setTemplate(String template) {
        this.template = template == null ? "" : template;
    }

    /** Adds the values to those the template is rendered with. */
    public void render(Map<String, ?> values) {
        this.values.putAll(values);
    }

    public Object get(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        String text = template;
        // Innermost blocks first, until no block is left.
        while (true) {
            Matcher block = IF_BLOCK.matcher(text);
            if (!block.find()) {
                break;
            }
            StringBuffer out = new StringBuffer();
            do {
                String kept = isSet(values.get(block.group(1))) ? block.group(2) : block.group(3);
                block.appendReplacement(out, Matcher.quoteReplacement(kept == null ? "" : kept));
            } while (block.find());
            block.appendTail(out);
            text = out.toString();
        }
        Matcher value = VALUE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (value.find()) {
            Object result = values.get(value.group(1));
            Matcher filter = FILTER.matcher(value.group(2));
            while (filter.find()) {
                TemplateFilter templateFilter = filters.get(filter.group(1));
                if (templateFilter != null) {
                    String arguments = filter.group(2);
                    String[] split = arguments == null || arguments.trim().isEmpty() ? null : arguments.trim().split("\\s*,\\s*");
                    result = templateFilter.transformObject(this, result, new FilterArguments(split));
                }
            }
            value.appendReplacement(out, Matcher.quoteReplacement(result == null ? "" : result.toString()));
        }
        value.appendTail(out);
        return out.toString();
    }

    private static boolean isSet(Object value) {
        if (value == null || Boolean.FALSE.equals(value)) {
            return false;
        }
        return !value.toString().isEmpty() && !"false".equalsIgnoreCase(value.toString());
    }
}
