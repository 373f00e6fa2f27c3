/*
 * Supplies one view model's fully qualified class name as a fixed string.
 */
package app.brinorex;

public final class PrinterTypeListViewModelName {
    public static String getClassName() {
        return "com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel";
    }
}
