/*
 * Declares a single operation that merges two strings into one result.
 */
package app.text;

public interface StringCombiner {
    String combine(String str, String str2);
}
