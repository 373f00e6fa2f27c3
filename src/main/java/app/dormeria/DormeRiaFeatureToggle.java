/*
 * Reports the temporary price feature as always enabled; the method checks nothing.
 */
package app.dormeria;

public abstract class DormeRiaFeatureToggle {

    public static boolean isDormeRiaEnabled() {
        return true;
    }
}
