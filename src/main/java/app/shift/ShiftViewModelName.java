/*
 * Returns a fixed, fully qualified class name string without loading the class.
 */
package app.shift;

public final class ShiftViewModelName {
    public static String getShiftViewModelClassName() {
        return "com.fensaren.talmero.manage.shift.view_model.ShiftViewModel";
    }
}
