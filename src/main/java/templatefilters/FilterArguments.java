/*
 * The arguments written in parentheses after a filter's name, such as EUR in currency(EUR). An
 * argument that starts with $ names a value of the template instead.
 */
package templatefilters;

import app.template.mustache.TemplateContext;

public class FilterArguments {
    private final String[] arguments;

    public FilterArguments(String[] arguments) {
        this.arguments = arguments;
    }

    /** The arguments, with $names replaced by their values in the context (null when absent). */
    public String[] evaluate(TemplateContext context) {
        if (arguments == null) {
            return null;
        }
        String[] values = new String[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            String argument = arguments[i];
            if (argument.startsWith("$")) {
                Object value = context.get(argument.substring(1));
                values[i] = value == null ? null : value.toString();
            } else {
                values[i] = argument;
            }
        }
        return values;
    }
}
