/*
 * Tells whether a string holds real text, meaning it is not null, not blank, and not the word null
 * in any case.
 */
package app.config2;

public abstract class TextChecks {

    public static boolean hasText(String value) {
        boolean result = false;
        if (value != null && !value.trim().equalsIgnoreCase("")) {
            // This comparison uses the trimmed value, so " null" is rejected and the method returns
            // false.
            if (!value.trim().equalsIgnoreCase("null") && !value.isEmpty())
                result = true;
        }
        return result;
    }
}
